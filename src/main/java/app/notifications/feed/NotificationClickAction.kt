/*
 * Each row gets its own instance, fixed to that row's metadata, so a tap reports its own
 * notification through the shared delegate.
 */
package app.notifications.feed

import android.view.View
import com.solverex.app.notifications.model.NotificationMetadata

/**
 * Row click of a notification: hands the row's metadata to the feed's delegate.
 */
class NotificationClickAction(
  private val notification: NotificationMetadata,
  private val delegate: NotificationViewHolder.NotificationClickListener
) : View.OnClickListener {
  override fun onClick(view: View) {
    delegate.onClick(notification)
  }
}
