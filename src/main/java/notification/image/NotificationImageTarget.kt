package notification.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.core2.NotificationPayload
import com.solverex.app.notifications.utils.KinnFirebaseMessagingService
import imageload.ImageTarget

/**
 * Target to be used when loading a notification image
 */
class NotificationImageTarget(val messagingService: KinnFirebaseMessagingService, val request: NotificationPayload) :
    ImageTarget<Bitmap>() {
    /**
     * Clearing needs no action here, because the bitmap is only handed on in onLoaded.
     */
    override fun onCleared(placeholder: Drawable?) {
        // no-op
    }

    /**
     * A failed image load still posts the notification, just without a picture.
     */
    override fun onError(errorDrawable: Drawable?) {
        messagingService.showNotification(request, null)
    }

    override fun onLoaded(resource: Bitmap?) {
        messagingService.showNotification(request, resource)
    }
}
