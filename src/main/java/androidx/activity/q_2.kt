/*
 * Wires a reveal button to a PasswordVisibilityToggle built from the field, the button and the
 * button's context; calling q again for the same button replaces its earlier listener.
 */
package androidx.activity

import android.widget.ImageView
import app.onboarding.input.PasswordVisibilityToggle
import com.solverex.app.onboarding.ui.OnboardingEditText

/**
 * The app's password reveal buttons: a tap shows or hides the password of the field beside it.
 */
object q_2 {
    fun q(revealButton: ImageView, passwordField: OnboardingEditText) {
        revealButton.setOnClickListener(PasswordVisibilityToggle(passwordField, revealButton, revealButton.context))
    }
}
