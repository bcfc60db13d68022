/*
 * Forwards the done action as a click on the fragment's sign-in button.
 */
package app.onboarding.fragments

class SignInButtonAction(private val fragment: PasswordlessEnterCodeFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.signInButton.callOnClick()
    }
}
