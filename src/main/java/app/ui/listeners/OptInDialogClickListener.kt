/*
 * Starts the platform's notification-permission request from the dialog's hosting activity and
 * routes the granted flag back to the dialog through its callback.
 */
package app.ui.listeners

import android.view.View
import androidx.activity.result.ActivityResultCallback
import app.notifications.ui.NotificationOptInDialogFragment
import app.notifications.ui.PermissionResultCallback
import notification.image.NotificationHelper

/**
 * Opt-in button of the full-screen notification opt-in: asks for the notification permission, and
 * the result goes to the dialog's PermissionResultCallback.
 */
class OptInDialogClickListener(
    private val kind: Int,
    private val fragment: NotificationOptInDialogFragment,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // This uses the dialog's activity, so the click must come while the fragment is attached,
        // because requireActivity throws otherwise.
        NotificationHelper.requestNotificationPermission(
            fragment.requireActivity(),
            @Suppress("UNCHECKED_CAST")
            (PermissionResultCallback(fragment) as ActivityResultCallback<Boolean>),
        )
    }
}
