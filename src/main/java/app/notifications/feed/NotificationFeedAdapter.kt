/*
 * Renders a mixed feed of headers, notifications and a loading spinner from the list that an
 * AsyncListDiffer holds. Each item's type supplies its view type, onCreateViewHolder maps that
 * number back to a holder class, and onBindViewHolder fills that holder from the item's metadata.
 * New lists go through differ.submitList, which diffs them off the main thread and dispatches the
 * changes to this adapter.
 */
package app.notifications.feed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.widget.LoadingViewHolder
import com.bumptech.glide.Glide
import com.solverex.app.R
import com.solverex.app.notifications.model.NotificationFeedItem
import com.solverex.app.notifications.model.NotificationFeedItemType
import com.solverex.app.notifications.model.NotificationFeedItemType.HEADER
import com.solverex.app.notifications.model.NotificationFeedItemType.LOADING_SPINNER
import com.solverex.app.notifications.model.NotificationFeedItemType.NOTIFICATION

class NotificationFeedAdapter(
  val context: Context,
  val notificationItemDelegate: NotificationViewHolder.NotificationClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  /**
   * Every count, type lookup and bind reads differ.currentList, which changes only after a
   * submitted list's diff finishes.
   */
  val differ = AsyncListDiffer(this, NotificationDiffCallback())

  override fun getItemCount() = differ.currentList.size
  override fun getItemViewType(position: Int) = differ.currentList[position].type.viewType
  /**
   * fromViewType must give back the enum whose viewType getItemViewType returned, and the when
   * covers all three types without an else.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
    when (NotificationFeedItemType.fromViewType(viewType)) {
      HEADER -> HeaderViewHolder(
          LayoutInflater.from(context).inflate(
              R.layout.layout_notification_feed_item_header, 
              parent, 
              false
      ))
      NOTIFICATION -> NotificationViewHolder(
          LayoutInflater.from(context).inflate(
              R.layout.layout_notification_feed_item_notification, 
              parent, 
              false
      ))
      LOADING_SPINNER -> LoadingViewHolder.Factory.create(
          context, 
          parent
      )
    }
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val feedItem = differ.currentList[position]

    when (feedItem.type) {
      NOTIFICATION -> with(holder as NotificationViewHolder) {
        // Notification items must carry notificationMetadata, or the !! throws
        // NullPointerException.
        feedItem.notificationMetadata!!.let { notif ->
          itemView.setBackgroundColor(notif.backgroundColor)

          // The listener is replaced on every bind, so a recycled row never reports the
          // notification it showed before.
          itemView.setOnClickListener(NotificationClickAction(notif, notificationItemDelegate))

          // A null or empty thumbnailUri hides the container. Both branches set visibility,
          // because a recycled row may still show a previous thumbnail.
          if (!notif.thumbnailUri.isNullOrEmpty()) {
            val size = context.resources.getDimensionPixelSize(R.dimen.notification_item_thumbnail_size)

            Glide.with(context)
              .load(notif.thumbnailUri)
              .override(size, size)
              .into(thumbnail)

            thumbnailContainer.visibility = View.VISIBLE
          } else {
            thumbnailContainer.visibility = View.GONE
          }

          if (notif.overflowText != null) {
            overlayText.text = notif.overflowText

            overlay.visibility = View.VISIBLE
            overlayText.visibility = View.VISIBLE
          } else {
            overlay.visibility = View.GONE
            overlayText.visibility = View.GONE
          }

          title.text = notif.title
          body.text = notif.body
          timestamp.text = notif.timestampString
        }
      }
      HEADER -> with(holder as HeaderViewHolder) {
        feedItem.headerMetadata!!.let { header ->
          headerText.text = header.headerText
        }
      }
      // Spinner rows have nothing to bind.
      LOADING_SPINNER -> {}
    }
  }

  class NotificationDiffCallback : DiffUtil.ItemCallback<NotificationFeedItem>() {
    /**
     * Both checks compare with ==, so if equals covers every field, an edited item reads as a
     * removal plus an insertion rather than a change in place.
     */
    override fun areItemsTheSame(oldItem: NotificationFeedItem, newItem: NotificationFeedItem) =
      oldItem == newItem

    override fun areContentsTheSame(oldItem: NotificationFeedItem, newItem: NotificationFeedItem) =
      oldItem == newItem
  }
}
