/*
 * Runs the fragment's primary button click handler as if it were tapped.
 */
package app.onboarding.fragments

class PrimaryCtaClickAction(private val fragment: PasswordlessSignInFragment) : () -> Unit {
    override fun invoke() {
        fragment.primaryCtaButton.callOnClick()
    }
}
