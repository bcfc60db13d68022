/*
 * On the next layout change, rewrites an ellipsized TextView as fullText up to the last line, then
 * that last line shortened word by word until label fits, then label as a clickable span. It does
 * nothing if the last line is not ellipsized. Line offsets index into fullText, so fullText must
 * be the text the layout was built from.
 */
package app.network

import android.graphics.Rect
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.TextView

class EllipsizeLayoutListener(
    private val textView: TextView,
    private val label: String,
    private val fullText: String,
    private val onEllipsisClick: Runnable
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
    ) {
        // Removed first so that setting the text below, which lays the view out again, does not
        // rerun this listener.
        v.removeOnLayoutChangeListener(this)

        val layout = textView.layout ?: return
        val lastLineIndex = layout.lineCount - 1
        if (0 == layout.getEllipsisCount(lastLineIndex)) {
            return
        }

        val textBounds = Rect().also { textView.paint.getTextBounds(label, 0, label.length, it) }
        val labelWidth = textBounds.width()

        // offset is where the last line starts in fullText, and ellipsisStart is counted from that
        // start.
        val offset = layout.getLineStart(lastLineIndex)
        val ellipsisStart = layout.getEllipsisStart(lastLineIndex)

        // visible part of the last line
        var ellipsizedText = fullText.substring(offset, offset + ellipsisStart)
        // drop trailing words until the label fits on the last line
        while (labelWidth + Rect().also { textView.paint.getTextBounds(ellipsizedText, 0, ellipsizedText.length, it) }
                        .width() > layout.width
        ) {
            // Cuts the text from its last space to the end; with no space left, the line becomes
            // empty. For example, "see the full" becomes "see the", then "see", then "".
            var lastSpaceIndex = ellipsizedText.lastIndex
            while (lastSpaceIndex >= 0 && ellipsizedText[lastSpaceIndex] != ' ') {
                lastSpaceIndex--
            }
            ellipsizedText = when (lastSpaceIndex) {
                -1 -> ""
                else -> ellipsizedText.removeRange(lastSpaceIndex, ellipsizedText.length)
            }
        }

        // text before the last line
        val textStart = fullText.substring(0, offset)

        // text before the last line + shortened last line + label
        val finalText = textStart + ellipsizedText + label
        val spannableFinalText = SpannableString(finalText)
        val labelColor = textView.currentTextColor
        val onEllipsisClickAction = onEllipsisClick
        // The span covers the first occurrence of label in finalText.
        val spanStart = spannableFinalText.indexOf(label)
        if (spanStart != -1) {
            spannableFinalText.setSpan(
                    UiUtils.LinkSpan(onEllipsisClickAction, labelColor),
                    spanStart,
                    spanStart + label.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }

        textView.text = spannableFinalText
    }

}
