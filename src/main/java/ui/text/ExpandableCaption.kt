package ui.text

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import app.common.ClickAction
import app.core.MenuClickHandler
import app.network.EllipsizeLayoutListener
import app.network.FontSpan
import app.theme.ThemeColors
import com.solverex.app.R
import com.solverex.app.common.ui.KinnTextView

/**
 * A caption shown truncated with a "see more" marker in one view and in full with a "see less" prefix in another.
 */
class ExpandableCaption(
    @JvmField val truncatedCaption: KinnTextView,
    @JvmField val expandedCaption: KinnTextView,
    @JvmField val toggleView: View,
    caption: String,
) {
    init {
        //Truncated text code below
        val context: Context = truncatedCaption.context

        // Set text color
        truncatedCaption.setTextColor(ThemeColors.defaultWhite())

        val seeMoreText = context.getString(R.string.see_more)

        // This action, built with code 2 and this caption, is what runs when the see-more marker
        // is tapped.
        val onEllipsisClick = ClickAction(2, this)
        truncatedCaption.text = caption
        // The listener gets the full caption and the see-more text, and it runs again on every
        // layout change of the truncated view.
        truncatedCaption.addOnLayoutChangeListener(
            EllipsizeLayoutListener(truncatedCaption, seeMoreText, caption, onEllipsisClick),
        )


        // Apply link movement method to truncatedCaption
        truncatedCaption.post(
            MovementEnabler(truncatedCaption, this),
        )

        // Add See less at the start of the text
        val lessText = expandedCaption.context.getString(R.string.see_less)

        val spannableString = SpannableString(lessText + caption)
        // The see-less text is prepended, so the search finds it at index 0. A result of -1 would
        // leave the prefix unstyled.
        val startIndex = spannableString.indexOf(lessText).takeIf { it != -1 }
        if (startIndex != null) {
            // Only the see-less prefix gets the FontSpan. With the inclusive flags, text inserted
            // at either edge of the prefix also takes the span.
            spannableString.setSpan(
                FontSpan(),
                startIndex,
                startIndex + lessText.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE,
            )
        }
        expandedCaption.text = spannableString

        // Set text color
        expandedCaption.setTextColor(ThemeColors.defaultWhite())

        // Set up the toggle view
        toggleView.setOnClickListener(
            MenuClickHandler(2, this),
        )
    }

    /**
     * The scheduled runnable sets the link movement method on the truncated caption.
     */
    class MovementEnabler(
        view: View,
        private val expandableCaption: ExpandableCaption,
    ) : Runnable {
        override fun run() {
            expandableCaption.truncatedCaption.setMovementMethod(LinkMovementMethod.getInstance())
        }
    }
}
