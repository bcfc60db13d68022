/*
 * Keeps the clear icon shown only while the onboarding field has text, re-checking the field
 * itself after every edit rather than the edited text.
 */
package app.onboarding.input

import android.text.Editable
import android.view.View
import android.widget.ImageView
import app.widget.EmptyTextWatcher
import com.solverex.app.onboarding.ui.OnboardingEditText

class ClearButtonVisibilityWatcher(
    private val clearIcon: ImageView,
    private val input: OnboardingEditText
) : EmptyTextWatcher() {
    override fun afterTextChanged(s: Editable) {
        clearIcon.visibility = if (input.hasText()) View.VISIBLE else View.GONE
    }
}
