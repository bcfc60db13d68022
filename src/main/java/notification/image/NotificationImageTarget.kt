/*
 * Glide target that turns an image load into a notification. The service shows the original
 * message with the loaded bitmap on success and with no image on failure, so the notification
 * appears either way. Clearing the load does nothing.
 */
package notification.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.messaging.RemoteMessage
import com.solverex.app.notifications.utils.KinnFirebaseMessagingService

/**
 * Target to be used when loading a notification image
 */
class NotificationImageTarget(val messagingService: KinnFirebaseMessagingService, val request: RemoteMessage) :
    CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) {
        // no-op
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        messagingService.showNotification(request, null)
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        messagingService.showNotification(request, resource)
    }
}
