/*
 * Waits three seconds, then calls handleBack on the confirmation fragment.
 */
package app.onboarding.fragments

import kotlinx.coroutines.delay

internal suspend fun SignUpConfirmationFragment.SignUpAutoDismissCoroutine() {
    delay(3000L)
    handleBack()
}
