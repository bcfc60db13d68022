/*
 * Handles the result of the notification permission request for NotificationOptInDialogFragment.
 * When notifications end up enabled, it registers the device and opens the wishlist through the
 * fragment's NavigationController.
 */
package app.notifications.ui;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.app.NotificationManagerCompat;

import app.core.NavigationController;

import notification.image.NotificationHelper;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionResultCallback implements ActivityResultCallback {
    public final NotificationOptInDialogFragment fragment;

    public PermissionResultCallback(NotificationOptInDialogFragment notificationOptInDialogFragment) {
        this.fragment = notificationOptInDialogFragment;
    }

    @Override
    public final void onActivityResult(Object obj) {
        NotificationOptInDialogFragment notificationOptInDialogFragment = this.fragment;
        Boolean bool = (Boolean) obj;
        int placeholder = NotificationOptInDialogFragment.placeholder;
        Intrinsics.checkNotNullParameter(notificationOptInDialogFragment, "this$0");
        // Reads the current notification setting instead of the Boolean result; if notifications
        // are still off, nothing else happens.
        if (NotificationManagerCompat.from(notificationOptInDialogFragment.requireContext()).areNotificationsEnabled()) {
            NotificationHelper.registerDevice(notificationOptInDialogFragment.requireContext());
            notificationOptInDialogFragment.getNavigationController().openWishlist();
        }
    }
}
