/*
 * The custom field's look follows focus: gaining focus always selects it, and losing focus while
 * it still has text keeps it selected.
 */
package app.poll.ui

import android.view.View

/**
 * The custom field looks selected while it has focus, and unselected when it loses focus empty.
 */
class OptionFocusChangeListener(private val holder: PollOptionViewHolder) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            holder.renderSelected()
        } else if (holder.editText.text.isNullOrEmpty()) {
            holder.renderUnselected()
        }
    }
}
