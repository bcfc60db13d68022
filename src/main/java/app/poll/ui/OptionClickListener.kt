/*
 * Carries everything a custom-option submission needs, so a single tap can either send a regular
 * option straight to the delegate or hand the custom entry to the holder's submitCustomOption.
 */
package app.poll.ui

import android.view.View
import app.layout.adapter.PollViewHolder
import com.solverex.app.layout.model.PollOption
import com.solverex.app.poll.model.Poll

/**
 * A tap on a regular option submits it. A tap on the custom field focuses its edit text and
 * submits the typed title, if there is one.
 */
class OptionClickListener(
    private val holder: PollOptionViewHolder,
    private val option: PollOption,
    private val optionsSet: Set<String>,
    private val poll: Poll,
    private val delegate: PollOptionViewHolder.OptionSubmitListener,
    private val pollAdapter: PollAdapter,
    private val pollItemViewHolder: PollViewHolder,
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (option.isCustomField) {
            holder.editText.requestFocus()
            // The check is on the option's stored title, not the edit text's current text, so a
            // tap on a custom field with no title only gives it focus.
            if (option.title.isNotEmpty()) {
                holder.submitCustomOption(option, optionsSet, poll, delegate, pollAdapter, pollItemViewHolder)
            }
        } else {
            delegate.onOptionSubmitted(option, poll)
        }
    }
}
