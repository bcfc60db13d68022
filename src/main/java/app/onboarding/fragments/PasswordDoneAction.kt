/*
 * Done-key action for the password field: it hides the keyboard, then runs the same sign-in
 * attempt as the button.
 */
package app.onboarding.fragments

import app.network.UiUtils

class PasswordDoneAction(val fragment: SignInFragment) : () -> Unit {
    override fun invoke() {
        UiUtils.hideKeyboard(fragment.passwordEditText)
        fragment.attemptSignIn()
    }
}
