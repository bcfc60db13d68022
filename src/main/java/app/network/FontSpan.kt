/*
 * A character span that draws its text in the cached bold body typeface.
 */
package app.network

import android.text.TextPaint
import android.text.style.CharacterStyle
import app.theme.FontCache

class FontSpan : CharacterStyle() {
    override fun updateDrawState(tp: TextPaint) {
        tp.typeface = FontCache.bodyBoldTypeface
    }
}
