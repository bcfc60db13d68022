/*
 * Holds the views of one poll option row and draws its selected and unselected states. The
 * constructor stores the holder in the row's tag, which PollAdapter reads back to reuse rows, and
 * styles the indicator and the text field. fraction and titleWatcher carry per-row state between
 * binds. submitCustomOption turns a typed custom answer into a selected option, adds a fresh blank
 * field behind it, and refreshes both the adapter and the enclosing poll view.
 */
package app.poll.ui

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.network.UiUtils
import app.support.ResourceHelper
import app.layout.adapter.PollViewHolder
import app.theme.FontCache
import app.theme.ThemeColors
import com.solverex.app.R
import com.solverex.app.common.ui.KinnEditText
import com.solverex.app.common.ui.KinnImageView
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.layout.model.PollOption
import com.solverex.app.poll.model.Poll

class PollOptionViewHolder(val container: View) {
    val context = container.context
    val divider = container.findViewById<View>(R.id.divider)
    val checkbox = container.findViewById<ImageView>(R.id.checkbox)
    val label = container.findViewById<KinnTextView>(R.id.label)
    val editText = container.findViewById<KinnEditText>(R.id.edit_text)
    val percentage = container.findViewById<KinnTextView>(R.id.percentage)
    val thumbnail = container.findViewById<KinnImageView>(R.id.thumbnail)
    val indicator = container.findViewById<View>(R.id.indicator)
    val indicatorComplement = container.findViewById<View>(R.id.indicator_complement)
    /**
     * Last fraction shown, from 0 to 1, used by PollAdapter as the start of the next animation.
     */
    var fraction = 0f
    /**
     * Kept so PollAdapter can detach it before attaching a watcher for a different option.
     */
    var titleWatcher: OptionTitleWatcher? = null

    init {
        container.tag = this
        indicator.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // A radius this large rounds the short sides fully, giving a pill shape.
            cornerRadius = Float.MAX_VALUE
            setColor(ThemeColors.primaryColor)
        }
        editText.typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC)
        editText.setSingleLine()
        editText.onFocusChangeListener = OptionFocusChangeListener(this)
    }

    /**
     * Draws an outlined checkbox with no check mark and regular fonts on a transparent background.
     */
    fun renderUnselected() {
        container.setBackgroundColor(ThemeColors.transparent)
        val resources = context.resources
        checkbox.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = Float.MAX_VALUE
            shape = GradientDrawable.RECTANGLE
            cornerRadius = resources.getDimensionPixelSize(R.dimen.corner_radius_xsmall).toFloat()
            setStroke(resources.getDimensionPixelSize(R.dimen.stroke_medium), ThemeColors.black)
        }
        checkbox.setImageDrawable(null)
        label.typeface = FontCache.bodyRegularTypeface
        percentage.typeface = FontCache.bodyRegularTypeface
    }

    fun submitCustomOption(
        option: PollOption,
        optionsSet: Set<String>,
        poll: Poll,
        delegate: OptionSubmitListener,
        pollAdapter: PollAdapter,
        pollItemViewHolder: PollViewHolder,
    ) {
        UiUtils.hideKeyboard(editText)
        editText.clearFocus()
        // An empty title or one already in the bind-time title set stops here, after the keyboard
        // is hidden and focus cleared.
        if (option.title.isEmpty() || optionsSet.contains(option.title)) {
            return
        }
        // The listener is told before the poll's option list is changed.
        delegate.onOptionSubmitted(option, poll)
        poll.popOption()
        // The submitted option itself becomes the new entry, so the id that the create call
        // returns lands on it. Marked customer-created, so it counts as zero votes and never shows
        // a percentage.
        val newOption = option.apply {
            isSelected = true
            isCustomerCreatedOption = true
            isCustomField = false
        }
        poll.addOption(newOption)
        // A blank custom field is appended after newOption, so it keeps its place behind the new
        // entry.
        poll.addOption(PollOption("", "", false, 0, null, true, true))
        // isCustomerCreatedOption was just set to true, so updatePoll keeps the current
        // percentages and only redraws.
        pollAdapter.updatePoll(poll, option.isCustomerCreatedOption)
        pollItemViewHolder.bind(poll)
        renderSelected()
    }

    /**
     * Draws a filled checkbox with a check icon, a tinted background and bold fonts.
     */
    fun renderSelected() {
        container.setBackgroundColor(
            ContextCompat.getColor(context, R.color.black_3)
        )
        val resources = context.resources
        checkbox.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = Float.MAX_VALUE
            shape = GradientDrawable.RECTANGLE
            cornerRadius = resources.getDimensionPixelSize(R.dimen.corner_radius_xsmall).toFloat()
            setColor(ThemeColors.primaryButtonBackground)
        }
        val check = ResourceHelper.loadResourceDrawable(context, R.drawable.icon_check, ThemeColors.primaryButtonForeground, 2)
        checkbox.setImageDrawable(check)
        label.typeface = FontCache.bodyBoldTypeface
        percentage.typeface = FontCache.bodyBoldTypeface
    }

    /**
     * Called once for each custom answer that passes the empty and duplicate checks.
     */
    interface OptionSubmitListener {
        fun onOptionSubmitted(noneOption: PollOption, poll: Poll)
    }
}
