/*
 * Copies each edit of a poll option's text field into the option's title as it happens. When a
 * custom field is cleared, the row is drawn unselected and the option's selection flag is dropped,
 * so an empty custom answer cannot stay chosen.
 */
package app.poll.ui

import android.text.Editable
import android.text.TextWatcher
import com.solverex.app.layout.model.PollOption

class OptionTitleWatcher(
    private val option: PollOption,
    private val holder: PollOptionViewHolder,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val title = s.toString()
        option.title = title
        if (option.isCustomField && title.isEmpty()) {
            holder.renderUnselected()
            option.isSelected = false
        }
    }
}
