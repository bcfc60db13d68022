/*
 * Toggles a password field between masked and plain text on each click, swapping the eye icon to
 * match.
 */
package app.onboarding.input

import android.content.Context
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageView
import app.support.ResourceHelper
import app.theme.ThemeColors
import com.solverex.app.R
import com.solverex.app.onboarding.ui.OnboardingEditText

class PasswordVisibilityToggle(
    private val editText: OnboardingEditText,
    private val toggleIcon: ImageView,
    private val context: Context
) : View.OnClickListener {
    private var passwordVisible = false

    /**
     * Tapping the icon flips the state, so the first tap reveals the password because
     * passwordVisible starts false.
     */
    override fun onClick(v: View) {
        // Swapping the transformation method resets the cursor, so its end position is saved here
        // and restored at the end of onClick.
        val pos = editText.selectionEnd
        passwordVisible = !passwordVisible
        if (passwordVisible) {
            // While the text is visible the icon shows the crossed-out eye, i.e. the action a tap
            // would now take.
            toggleIcon.setImageDrawable(
                ResourceHelper.loadResourceDrawable(
                    context,
                    R.drawable.icon_eye_off,
                    ThemeColors.onboardingForegroundColor(),
                    2
                )
            )
            editText.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            toggleIcon.setImageDrawable(
                ResourceHelper.loadResourceDrawable(
                    context,
                    R.drawable.icon_eye,
                    ThemeColors.onboardingForegroundColor(),
                    2
                )
            )
            // Masking again uses the standard dot transformation.
            editText.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        editText.setSelection(pos)
    }
}
