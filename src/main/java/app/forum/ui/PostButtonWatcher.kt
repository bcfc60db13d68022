/*
 * Restyles the topic fragment's post button after every text change: a blank field gives a gray
 * rounded shape with black text, while any non-blank text gives a black shape with white text.
 * Only afterTextChanged does work, and each call builds a new drawable.
 */
package app.forum.ui

import android.text.Editable
import android.text.TextWatcher
import app.graphics.ShapeFactory
import app.theme.ThemeColors
import com.solverex.app.R
import com.solverex.app.common.ui.KinnEditText

class PostButtonWatcher(
    private val fragment: ForumTopicFragment,
    private val editText: KinnEditText,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
    override fun afterTextChanged(s: Editable?) {
        // Checks the watched field's current text rather than the callback argument;
        // whitespace-only text such as two spaces counts as blank, so the button stays gray.
        fragment.postButton.background = if (editText.text.isNullOrBlank()) {
            ShapeFactory.createShape(0).apply {
                cornerRadius = fragment.requireContext().resources.getDimensionPixelSize(R.dimen.corner_radius_infinity)
                    .toFloat()
                setColor(ThemeColors.gray)
            }
        } else {
            ShapeFactory.createShape(0).apply {
                cornerRadius = fragment.requireContext().resources.getDimensionPixelSize(R.dimen.corner_radius_infinity)
                    .toFloat()
                setColor(ThemeColors.black)
            }
        }
        fragment.postButton.setTextColor(
            if (editText.text.isNullOrBlank()) {
                ThemeColors.black
            } else {
                ThemeColors.white
            }
        )
    }
}
