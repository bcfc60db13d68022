/*
 * Handles the result of the notification permission request for NotificationOptInSheetFragment. If
 * notifications are enabled afterwards, it registers the device through NotificationHelper and
 * dismisses the sheet.
 */
package app.notifications.ui;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.app.NotificationManagerCompat;

import notification.image.NotificationHelper;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationPermissionCallback implements ActivityResultCallback {
    public final NotificationOptInSheetFragment fragment;

    public NotificationPermissionCallback(NotificationOptInSheetFragment notificationOptInSheetFragment) {
        this.fragment = notificationOptInSheetFragment;
    }

    @Override
    public final void onActivityResult(Object obj) {
        NotificationOptInSheetFragment notificationOptInSheetFragment = this.fragment;
        Boolean bool = (Boolean) obj;
        int placeholder = NotificationOptInSheetFragment.placeholder;
        Intrinsics.checkNotNullParameter(notificationOptInSheetFragment, "this$0");
        // The outcome comes from NotificationManagerCompat, not the Boolean result, so the sheet
        // stays open while notifications remain disabled.
        if (NotificationManagerCompat.from(notificationOptInSheetFragment.requireContext()).areNotificationsEnabled()) {
            NotificationHelper.registerDevice(notificationOptInSheetFragment.requireContext());
            notificationOptInSheetFragment.dismiss();
        }
    }
}
