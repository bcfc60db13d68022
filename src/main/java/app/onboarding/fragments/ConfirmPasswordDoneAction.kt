/*
 * Handles the confirm-password field's done action: hides the keyboard, then attempts sign-up.
 */
package app.onboarding.fragments

import app.network.UiUtils

class ConfirmPasswordDoneAction(private val fragment: SignUpFragment) : () -> Unit {

    override fun invoke() {
        UiUtils.hideKeyboard(fragment.confirmPasswordEditText)
        fragment.maybeSignUp()
    }
}
