/*
 * Feeds a poll's options to a list view, one recycled row per option. updatePoll stores the poll,
 * turns vote counts into whole percentages that add up to 100, and triggers a redraw; getView then
 * binds each row through a PollOptionViewHolder and animates its fraction once a regular option is
 * selected. Rows pass the adapter, its delegate and the outer PollViewHolder to their click and
 * submit handlers, which call back into updatePoll. updatePoll must run before any row is drawn,
 * because getView and getItem read the poll and percentages without null checks.
 */
package app.poll.ui

import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.BaseAdapter
import app.animation.AlphaProgressListener
import app.animation.AnimationDefaults
import app.animation.ScaleProgressListener
import app.layout.adapter.PollViewHolder
import com.solverex.app.R
import com.solverex.app.poll.model.Poll
import sorting.ReverseFloatComparator
import kotlin.math.floor

class PollAdapter(
    private val context: Context,
    private val delegate: PollOptionViewHolder.OptionSubmitListener,
    private val pollItemViewHolder: PollViewHolder,
) : BaseAdapter() {
    private var poll: Poll? = null
    /**
     * One whole percentage per option, indexed by row position.
     */
    private var percentages: MutableList<Int>? = null

    fun updatePoll(poll: Poll, isCustomerCreated: Boolean?) {
        this.poll = poll
        // When isCustomerCreated is true, percentages is left as it was and only the poll and the
        // redraw change.
        if (isCustomerCreated != true) {
            val options = poll.options
            // Custom fields and customer-created options count as zero votes, so they never take a
            // share of the 100.
            val counts = options.map {
                if (!it.isCustomField && it.isCustomerCreatedOption != true) {
                    it.count
                } else {
                    0
                }
            }
            // All-zero counts, including an empty option list, give all-zero percentages and avoid
            // dividing by a zero vote count.
            percentages = if (counts.all { it == 0 }) {
                counts.map { 0 }.toMutableList()
            } else {
                val totalVotes = counts.sum()
                val votesPerPercent = totalVotes.toFloat() / 100
                // Each count is floored to whole percent; for counts [1, 1, 1], votesPerPercent is
                // 0.03 and each gives floor(33.33) = 33.
                val percents = counts.map { floor(it / votesPerPercent).toInt() }.toMutableList()
                // Pairs each option index with the fraction its floor dropped, such as 0.33 for
                // each entry in the example.
                val partials = counts.mapIndexed { index, count -> index to count / votesPerPercent }
                    .map { it.first to it.second - floor(it.second) }
                    .sortedWith(ReverseFloatComparator())
                // The floors lose less than one percent each, so remaining is smaller than the
                // option count; in the example 100 − 99 = 1, and the first entry in the
                // comparator's order gets 34.
                val remaining = 100 - percents.sum()
                repeat(remaining) {
                    val index = partials[it].first
                    percents[index] = percents[index] + 1
                }
                percents
            }
        }
        notifyDataSetChanged()
    }

    override fun getCount(): Int = poll?.options?.size ?: 0

    /**
     * Throws if updatePoll has not set a poll yet.
     */
    override fun getItem(position: Int) = poll!!.options[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun hasStableIds() = true

    override fun getViewTypeCount() = 1

    override fun getItemViewType(position: Int) = 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Recycled rows carry their holder in the view tag, which the holder's constructor sets.
        val holder = if (convertView != null) {
            convertView.tag as PollOptionViewHolder
        } else {
            val inflater = LayoutInflater.from(context)
            val containerView = inflater.inflate(R.layout.layout_poll_option, parent, false)
            PollOptionViewHolder(containerView)
        }

        val poll = this.poll!!
        // Converts a whole percent into the 0..1 fraction the holder stores, such as 34 into 0.34.
        val percent = percentages!![position].toFloat() / 100
        val options = poll.options
        val option = options[position]
        // Titles are captured at bind time and later used to reject a custom answer that repeats
        // an existing title.
        val optionsSet = options.map { it.title }.toSet()

        if (poll.customResponsesEnabled == true) {
            // The old watcher is removed first, or a recycled row would keep writing typed text
            // into the option it showed before.
            holder.titleWatcher?.let { holder.editText.removeTextChangedListener(it) }
            val titleWatcher = OptionTitleWatcher(poll.options[position], holder)
            holder.titleWatcher = titleWatcher
            holder.editText.addTextChangedListener(titleWatcher)
            holder.editText.setOnDoneClickListener {
                holder.submitCustomOption(option, optionsSet, poll, delegate, this, pollItemViewHolder)
            }
        }
        if (option.isSelected) {
            holder.renderSelected()
        } else {
            holder.renderUnselected()
        }

        val regularOptions = options.filter { it.isCustomerCreatedOption != true }
        // Results animate in only once a non-customer-created option is selected; otherwise every
        // row animates back to zero.
        if (regularOptions.any { o -> o.isSelected }) {
            ValueAnimator().apply {
                // Starts from the fraction this holder last showed, so a rebind moves smoothly
                // from the previous value.
                setFloatValues(holder.fraction, percent)
                // The default animation duration is read from resources once and then cached.
                if (AnimationDefaults.defaultAnimationDuration == null) {
                    AnimationDefaults.defaultAnimationDuration =
                        holder.context.resources.getInteger(R.integer.default_animation_duration).toLong()
                }
                duration = AnimationDefaults.defaultAnimationDuration!!
                interpolator = LinearInterpolator()
                addUpdateListener(ScaleProgressListener(1, holder))
            }.start()
            if (option.isCustomerCreatedOption != true) {
                holder.percentage.visibility = View.VISIBLE
            }
            // Stored as the starting point for the next bind's animation.
            holder.fraction = percent
        } else {
            ValueAnimator().apply {
                setFloatValues(holder.fraction, 0f)
                if (AnimationDefaults.defaultAnimationDuration == null) {
                    AnimationDefaults.defaultAnimationDuration =
                        holder.context.resources.getInteger(R.integer.default_animation_duration).toLong()
                }
                duration = AnimationDefaults.defaultAnimationDuration!!
                interpolator = LinearInterpolator()
                addUpdateListener(AlphaProgressListener(1, holder))
            }.start()
            holder.percentage.visibility = View.GONE
            holder.fraction = 0f
        }
        // Rows without a thumbnail stay INVISIBLE rather than GONE when any option has one, so
        // their space is kept and the rows line up.
        if (options.isNotEmpty() && options.any { it.thumbnailUrl != null }) {
            option.thumbnailUrl?.let {
                val thumbnailSize = holder.context.resources.getDimensionPixelSize(R.dimen.poll_thumbnail_size)
                holder.thumbnail.loadImage(it, thumbnailSize, thumbnailSize)
                holder.thumbnail.visibility = View.VISIBLE
            } ?: run {
                holder.thumbnail.visibility = View.INVISIBLE
            }
        } else {
            holder.thumbnail.visibility = View.GONE
        }
        holder.label.text = option.title
        // These later visibility steps override the percentage visibility set in the animation
        // branch.
        if (option.isCustomerCreatedOption == true) {
            holder.percentage.visibility = View.GONE
        }
        if (!option.isCustomField) {
            holder.editText.visibility = View.GONE
            holder.label.visibility = View.VISIBLE
        } else {
            holder.editText.visibility = View.VISIBLE
            holder.label.visibility = View.GONE
            holder.percentage.visibility = View.GONE
        }
        // The first row has no divider above it.
        holder.divider.visibility = if (position == 0) View.GONE else View.VISIBLE
        // The click listener is replaced on every bind so it refers to the option currently in
        // this row.
        holder.container.setOnClickListener(
            OptionClickListener(
                holder,
                option,
                optionsSet,
                poll,
                delegate,
                this,
                pollItemViewHolder
            )
        )
        return holder.container
    }
}
