/*
 * Shows one poll row: an optional cover image sized from the screen width, a title, and a ListView
 * of options backed by a PollAdapter. bind sets up the cover and then calls bindOptions, which
 * builds a new adapter and stretches the list to fit every option. When the adapter reports a
 * submitted option, the holder passes it to the outer listener and then refreshes the adapter with
 * the poll after that selection.
 */
package app.layout.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import app.network.getScreenWidth
import app.network.setHeight
import app.poll.ui.PollAdapter
import app.poll.ui.PollOptionViewHolder
import com.solverex.app.R
import com.solverex.app.common.ui.KinnImageView
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.layout.model.PollOption
import com.solverex.app.poll.model.Poll

class PollViewHolder(
    container: View,
    private val listener: PollOptionListener,
) : RecyclerView.ViewHolder(container) {
    interface PollOptionListener {
        fun onOptionSelected(pollOption: PollOption, poll: Poll)
    }

    val context: Context = container.context
    val coverImage: KinnImageView = container.findViewById(R.id.cover_image)
    val title: KinnTextView = container.findViewById(R.id.title)
    val optionsList: ListView = container.findViewById(R.id.poll_options)
    /**
     * Screen width less four large paddings; a 1080px screen with 32px padding gives 952px, and
     * coverHeight then becomes 535px.
     */
    val coverWidth: Int = getScreenWidth(context) - context.resources.getDimensionPixelSize(R.dimen.padding_large) * 4
    val coverHeight: Int = (coverWidth / 1.7777778f).toInt()

    private val optionListener = object : PollOptionViewHolder.OptionSubmitListener {
        override fun onOptionSubmitted(pollOption: PollOption, poll: Poll) {
            val label = pollOption.title
            // Options with an empty title are dropped without notifying the listener or updating
            // the adapter.
            if (label.isEmpty()) return
            listener.onOptionSelected(pollOption, poll)
            pollAdapter.updatePoll(poll.selectOption(pollOption), pollOption.isCustomerCreatedOption)
        }
    }

    /**
     * Assigned anew in bindOptions on every bind, so a bind must happen before optionListener can
     * use it.
     */
    lateinit var pollAdapter: PollAdapter

    init {
        coverImage.setHeight(coverHeight)
    }

    fun bind(poll: Poll) {
        if (poll.coverImageUrl != null) {
            coverImage.loadImage(poll.coverImageUrl, coverWidth, coverHeight)
            val horizontalMargin = context.resources.getDimensionPixelSize(R.dimen.padding_large)
            val params = coverImage.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(horizontalMargin, params.topMargin, horizontalMargin, params.bottomMargin)
            coverImage.layoutParams = params
            val cornerRadius = context.resources.getDimensionPixelSize(R.dimen.corner_radius_small)
            coverImage.shapeAppearanceModel = coverImage.shapeAppearanceModel.toBuilder()
                .setAllCornerSizes(cornerRadius.toFloat())
                .build()
            coverImage.visibility = View.VISIBLE
        } else {
            coverImage.visibility = View.GONE
        }

        bindOptions(poll)
    }

    fun bindOptions(poll: Poll) {
        title.text = poll.title

        pollAdapter = PollAdapter(context, optionListener, this)
        pollAdapter.updatePoll(poll, false)
        optionsList.adapter = pollAdapter
        val optionsHeight = poll.options.size * context.resources.getDimensionPixelSize(R.dimen.poll_item_height)
        // Layout params are reassigned only when the height differs, so a rebind with the same
        // option count asks for no new layout; three options of 60px each need 180px, and a poll
        // with no options gets height 0.
        if (optionsList.height != optionsHeight) {
            val layoutParams = optionsList.layoutParams
            layoutParams.height = optionsHeight
            optionsList.layoutParams = layoutParams
        }
    }

    companion object {
        const val TYPE = 0
    }
}
