/*
 * Renders a topic's posts, showing the item at position 0 as a cover post and every later item as
 * a reply. submitList hands each new list to an AsyncListDiffer, which diffs it in the background
 * with PostDiffCallback and then notifies this adapter. The count and both bind methods read
 * differ.currentList, so they always match the last list the differ applied. onCreateViewHolder
 * inflates one layout per view type and onBindViewHolder fills it. The payload overload refreshes
 * only the cover post's like gesture on partial updates.
 */
package app.forum.ui2

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.network.UiUtils
import app.support.AppDrawableUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.j_2
import com.google.common.collect.n0_2
import com.solverex.app.R
import com.solverex.app.forum.model.ForumConfig
import com.solverex.app.forum.model.ForumPost
import java.time.Instant

internal class ForumPostAdapter(
    private val context: Context,
    private val authorPostDelegate: CoverPostViewHolder.CoverPostActionListener,
    private val postDelegate: PostViewHolder.PostActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the list now on screen; reading through it keeps positions in step with the
     * notifications the differ has already dispatched.
     */
    private val differ = AsyncListDiffer(this, PostDiffCallback())

    /**
     * The diff runs off the main thread, so the new posts appear after this call returns, not
     * during it.
     */
    fun submitList(posts: List<ForumPost>) = differ.submitList(posts)

    // The first post is shown as the topic's cover post (type 0), all others as replies (type 1)
    override fun getItemViewType(position: Int): Int {
        // Only 0 and 1 are produced, and these are the two types onCreateViewHolder accepts.
        return if (position == 0) 0 else 1
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val element = differ.currentList[position] as ForumPost
        when (getItemViewType(position)) {
            0 -> {
                val authorPostViewHolder = holder as CoverPostViewHolder
                val authorPostDelegate = this.authorPostDelegate

                // bind data
                val body = element.body
                authorPostViewHolder.body.text = n0_2.b(body)
                // Only the first link becomes the cover; a null or empty links list leaves
                // coverSrc null and hides the photo.
                val coverSrc = element.links?.firstOrNull()?.url
                if (coverSrc != null) {
                    // Glide.with(View) scopes the request to whatever hosts the row, and the
                    // loaded image replaces anything a recycled holder showed before.
                    Glide.with(authorPostViewHolder.container)
                        .load(coverSrc)
                        .into(authorPostViewHolder.coverPhoto)
                    // Set again on every bind, so a recycled holder opens this post's link rather
                    // than one from an earlier post.
                    authorPostViewHolder.coverPhoto.setOnClickListener {
                        authorPostDelegate.onLinkClicked(coverSrc)
                    }
                    authorPostViewHolder.coverPhoto.visibility = View.VISIBLE
                } else {
                    authorPostViewHolder.coverPhoto.visibility = View.GONE
                }
                // The payload overload calls this same method on its own to refresh likes without
                // rebinding the body or cover.
                authorPostViewHolder.bindLikeGesture(element, authorPostDelegate)
            }
            1 -> {
                val postViewHolder = holder as PostViewHolder
                val postDelegate = this.postDelegate
                val avatar = postViewHolder.avatar
                val context = postViewHolder.context
                val avatarSize = postViewHolder.avatarSize
                var avatarTemplate = element.avatarTemplate
                // A template that is not already a full URL is treated as relative and prefixed
                // with the forum's base url; j_2.l must return a config here, or the !! throws.
                if (!URLUtil.isValidUrl(avatarTemplate)) {
                    // relative templates are resolved against the forum's base url
                    val config: ForumConfig = j_2.l(context)!!
                    avatarTemplate = config.discourseUrl + avatarTemplate
                }
                // Every {size} placeholder becomes the holder's avatar size; with avatarSize 96
                // each {size} turns into 96, and the same 96 is passed as both width and height of
                // the load.
                val avatarUrl = avatarTemplate.replace("{size}", avatarSize.toString())
                avatar.loadImage(avatarUrl, avatarSize, avatarSize)

                postViewHolder.authorName.text = element.name
                postViewHolder.authorName.maxWidth = UiUtils.getVisibleWidth(context) / 2

                // Both branches set visibility because holders are reused: a non-admin post bound
                // into a holder that showed a badge must hide it again.
                if (element.isAdmin) {
                    postViewHolder.adminBadge.setImageDrawable(
                        AppDrawableUtils.createBadgeDrawable(
                            postViewHolder.context
                        )
                    )
                    postViewHolder.adminBadge.visibility = View.VISIBLE
                } else {
                    postViewHolder.adminBadge.visibility = View.GONE
                }

                val displayBody = element.body
                val parsedHtml = n0_2.b(displayBody)
                postViewHolder.body.text = parsedHtml
                val creationTimestamp = postViewHolder.timestamp
                // createdAt must be ISO-8601 instant text; Instant.parse throws
                // DateTimeParseException otherwise.
                val creationTimeRange = Instant.parse(element.createdAt).toEpochMilli()
                val timestamp: String =
                    if (System.currentTimeMillis() - creationTimeRange <= DateUtils.MINUTE_IN_MILLIS) {
                        postViewHolder.context.getString(R.string.just_now)
                    } else {
                        DateUtils.getRelativeTimeSpanString(
                            creationTimeRange,
                            System.currentTimeMillis(),
                            DateUtils.MINUTE_IN_MILLIS,
                            DateUtils.FORMAT_ABBREV_ALL
                        ).toString()
                    }
                creationTimestamp.text = timestamp

                // Replaced on each bind so the long press acts on the post now shown in this
                // holder.
                postViewHolder.moreButton.setOnLongClickListener(
                    ForumPostLongClickListener(
                        element,
                        postDelegate
                    )
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // No payloads means a full rebind is requested, so this defers to the two-argument
        // overload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val element = differ.currentList[position] as ForumPost
            (holder as? CoverPostViewHolder)?.apply {
                bindLikeGesture(element, authorPostDelegate)
            }
        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the view itself; any type
     * other than 0 or 1 throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_forum_author_post, parent, false)
                CoverPostViewHolder(view)
            }

            1 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_forum_post, parent, false)
                PostViewHolder(view)
            }

            else -> throw IllegalArgumentException("Unsupported view type $viewType")
        }
    }
}
