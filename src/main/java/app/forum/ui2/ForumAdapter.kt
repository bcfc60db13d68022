/*
 * Feeds a RecyclerView from a list that holds an optional ForumUser row followed by ForumTopic
 * rows, kept in an AsyncListDiffer. setUser and setTopics each store their part and resubmit the
 * combined list. Counts, view types and binds all read differ.currentList, not the stored fields.
 * A user row becomes the composer or the profile entry point depending on a MobileConfigFlags
 * flag, and topic rows become TopicViewHolder. Like-only changes flagged by MixedItemDiffCallback
 * reach the payload overload, which reruns only TopicViewHolder.bind.
 */
package app.forum.ui2

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.network.UiUtils
import app.support.AppDrawableUtils
import app.theme.MobileConfigFlags
import com.bumptech.glide.Glide
import com.bumptech.glide.j_2
import com.solverex.app.R
import com.solverex.app.forum.model.ForumTopic
import com.solverex.app.forum.model.ForumUser
import java.time.Instant

internal class ForumAdapter(
    private val context: Context,
    private val composerEntryPointDelegate: ComposerEntryPointViewHolder.ComposerEntryPointListener,
    private val profileEntryPointDelegate: ProfileEntryPointViewHolder.ProfileEntryPointListener,
    private val topicDelegate: TopicViewHolder.TopicDelegate,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Diffing runs on a background thread and the results are dispatched to this adapter. Until a
     * submitted list lands, currentList still holds the previous one.
     */
    private val differ = AsyncListDiffer(this, MixedItemDiffCallback())

    private var user: ForumUser? = null
    private var topics: List<ForumTopic> = emptyList()

    /** Row 0 is the user, when known; the topics follow. */
    fun setUser(user: ForumUser) {
        this.user = user
        differ.submitList(listOfNotNull(user) + topics)
    }

    fun setTopics(topics: List<ForumTopic>) {
        this.topics = topics
        // Rebuilding from both fields lets setUser and setTopics arrive in any order. With no user
        // yet, listOfNotNull gives an empty prefix, so the topics start at row 0.
        differ.submitList(listOfNotNull(user) + topics)
    }

    override fun getItemCount(): Int = differ.currentList.size

    /**
     * The flag is read on every call, including the one onBindViewHolder makes. Example: a user
     * row gives 0 when the flag is true and 1 when it is false; any other item gives 2.
     */
    override fun getItemViewType(position: Int): Int {
        return when (differ.currentList[position]) {
            is ForumUser ->
                if (MobileConfigFlags.getBooleanParameter("forum", "is_composer_enabled")) {
                    0
                } else {
                    1
                }
            else -> 2
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val data = differ.currentList[position] as ForumUser
                (holder as ComposerEntryPointViewHolder).run {
                    val delegate = composerEntryPointDelegate
                    // The same avatarSize sets both load dimensions and fills the URL's {size}
                    // slot.
                    avatar.load(avatarUrl(context, data.avatarTemplate, avatarSize), avatarSize, avatarSize)
                    avatar.setOnClickListener { delegate.onAvatarClick() }
                    container.setOnClickListener { delegate.onClick() }
                }
            }
            1 -> {
                val data = differ.currentList[position] as ForumUser
                (holder as ProfileEntryPointViewHolder).run {
                    val delegate = profileEntryPointDelegate
                    avatar.load(avatarUrl(context, data.avatarTemplate, avatarSize), avatarSize, avatarSize)
                    // The user's name is formatted into the forum_profile_entry_point_label
                    // string.
                    label.text = context.getString(R.string.forum_profile_entry_point_label, data.name)
                    container.setOnClickListener { delegate.onClick() }
                }
            }
            2 -> {
                val data = differ.currentList[position] as ForumTopic
                (holder as TopicViewHolder).run {
                    val delegate = topicDelegate

                    // USER DATA
                    avatarView.load(avatarUrl(context, data.author.avatarTemplate, avatarSize), avatarSize, avatarSize)
                    nameView.text = data.author.name
                    // Caps the name at half of UiUtils.getVisibleWidth; for example, 1080 px gives
                    // a maximum of 540 px.
                    nameView.setMaxWidth(UiUtils.getVisibleWidth(context) / 2)
                    // Both branches set visibility because a recycled holder may still show the
                    // previous author's badge.
                    if (data.author.isAdmin) {
                        adminBadge.setImageDrawable(AppDrawableUtils.createBadgeDrawable(context))
                        adminBadge.visibility = View.VISIBLE
                    } else {
                        adminBadge.visibility = View.GONE
                    }
                    // createdAt must be an ISO-8601 instant, or Instant.parse throws. Anything up
                    // to 60 000 ms old shows just_now, and so does a future time, since its
                    // difference is negative. A topic 90 s old goes to getRelativeTimeSpanString
                    // with minute resolution and the abbreviated form.
                    timestampView.text = Instant.parse(data.createdAt).toEpochMilli().let { timestamp ->
                        if (System.currentTimeMillis() - timestamp <= DateUtils.MINUTE_IN_MILLIS) {
                            context.getString(R.string.just_now)
                        } else {
                            DateUtils
                                .getRelativeTimeSpanString(
                                    timestamp,
                                    System.currentTimeMillis(),
                                    DateUtils.MINUTE_IN_MILLIS,
                                    DateUtils.FORMAT_ABBREV_RELATIVE,
                                ).toString()
                        }
                    }
                    moreButton.setOnClickListener {
                        delegate.onSelectTopic(data)
                    }

                    // TOPIC DATA
                    bodyView.text = data.title
                    // Both the present and the absent case set visibility, since a recycled holder
                    // may keep the last state. With a URL, Glide loads the image at coverWidth by
                    // coverWidth and the view's width is set to match.
                    data.imageUrl?.let { imageUrl ->
                        // Load image into cover photo.
                        Glide
                            .with(context)
                            .load(imageUrl)
                            .override(coverWidth, coverWidth)
                            .into(coverPhoto)
                        UiUtils.setWidth(coverPhoto, coverWidth)
                        coverPhoto.visibility = View.VISIBLE
                    } ?: run {
                        // Remove image.
                        coverPhoto.visibility = View.GONE
                    }

                    // TOPIC ACTIONS
                    coverPhoto.setOnClickListener {
                        delegate.onUnpinCommunity(data)
                    }
                    // The payload overload calls only this, so a like-only change skips everything
                    // else in this branch.
                    bind(data, delegate)
                    // Shows postCount minus one: a postCount of 3 shows 2, and a postCount of 1 or
                    // less hides the view.
                    replyCountView.visibility =
                        if (data.postCount > 1) {
                            replyCountView.text = (data.postCount - 1).toString()
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    commentBox.background = GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        cornerRadius = Float.MAX_VALUE
                        setColor(ContextCompat.getColor(context, R.color.black_5))
                    }
                    commentBox.setTextColor(ContextCompat.getColor(context, R.color.black_40))
                    commentBox.setOnClickListener {
                        delegate.onAddCommunity(data)
                    }
                    itemView.setOnClickListener {
                        delegate.onHideCommunity(data)
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // Within this adapter, payloads come only from MixedItemDiffCallback.getChangePayload,
        // which returns one only for two ForumTopic items, so the casts below match the row.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val data = differ.currentList[position] as ForumTopic
            (holder as TopicViewHolder).bind(data, topicDelegate)
        }
    }

    /**
     * Types 0, 1 and 2 mirror getItemViewType, and any other value throws
     * IllegalArgumentException. Inflating with attachToRoot false takes layout params from parent
     * but leaves attaching to RecyclerView.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder =
        when (viewType) {
            0 -> ComposerEntryPointViewHolder(
                LayoutInflater
                    .from(context)
                    .inflate(R.layout.layout_forum_composer_entry_point, parent, false),
            )
            1 -> ProfileEntryPointViewHolder(
                LayoutInflater
                    .from(context)
                    .inflate(R.layout.layout_forum_profile_entry_point, parent, false),
            )
            2 -> TopicViewHolder(
                LayoutInflater.from(context).inflate(R.layout.layout_forum_topic, parent, false),
            )
            else -> throw IllegalArgumentException("Unsupported view type $viewType")
        }

    // Relative avatar templates are resolved against the forum's Discourse URL, then sized.
    private fun avatarUrl(context: Context, avatarTemplate: String, size: Int): String {
        var template = avatarTemplate
        if (!URLUtil.isValidUrl(template)) {
            // !! turns a null result into a NullPointerException.
            val config = j_2.l(context)!!
            template = config.discourseUrl + template
        }
        // Every {size} is replaced. For example, the template /a/{size}/1.png with size 96 becomes
        // the base URL followed by /a/96/1.png.
        return template.replace("{size}", size.toString())
    }
}
