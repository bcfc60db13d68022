package app.onboarding.fragments

import app.network.UiUtils

class ContinueButtonAction(private val fragment: PasswordlessNameFragment) : Function0<Unit> {
    override fun invoke() {
        // Submits through the continue button when it is enabled, otherwise only hides the keyboard.
        when (fragment.continueButton.isEnabled) {
            // callOnClick runs the button's own click listener, so the keyboard path and a tap
            // share one submit.
            true -> fragment.continueButton.callOnClick()
            false -> UiUtils.hideKeyboard(fragment.requireView())
        }
    }
}
