package app.onboarding.fragments

import androidx.lifecycle.r_2

internal suspend fun SignUpConfirmationFragment.SignUpAutoDismissCoroutine() {
    // handleBack runs only after r_2.b(3000L) returns.
    r_2.b(3000L)
    handleBack()
}
