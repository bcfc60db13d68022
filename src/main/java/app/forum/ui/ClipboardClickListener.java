/*
 * Single click listener shared by three sheet fragments, with the action code given at
 * construction choosing the behavior. Action 0 saves or closes the avatar editor, action 1 copies
 * the stored notification token to the clipboard, and any other value closes the notification
 * opt-in sheet. Each branch casts owner to its own fragment type, so owner and action must be
 * passed as a matching pair or the click throws ClassCastException.
 */
package app.forum.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.view.View;

import app.notifications.ui.NotificationOptInSheetFragment;
import app.settings.InternalSettingsFragment;
import app.sheet.LayoutSheetDialogFragment;
import kotlin.jvm.internal.Intrinsics;

public final class ClipboardClickListener implements View.OnClickListener {
    public final int action;
    public final LayoutSheetDialogFragment owner;

    public ClipboardClickListener(LayoutSheetDialogFragment layoutSheetDialogFragment, int i) {
        this.owner = layoutSheetDialogFragment;
        this.action = i;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                EditAvatarFragment editAvatarFragment = (EditAvatarFragment) this.owner;
                int i = EditAvatarFragment.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(editAvatarFragment, "this$0");
                // With a chosen avatar URI the save runs as a coroutine in the fragment's
                // lifecycle scope, so it is cancelled if that lifecycle is destroyed; with none
                // the editor just closes.
                if (editAvatarFragment.getAvatarUri().getValue() != null) {
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(editAvatarFragment), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> SaveAvatarContinuationKt.saveAvatar(editAvatarFragment, c));
                    return;
                } else {
                    editAvatarFragment.onDismissRequested();
                    return;
                }
            case 1:
                InternalSettingsFragment internalSettingsFragment = (InternalSettingsFragment) this.owner;
                int i2 = InternalSettingsFragment.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(internalSettingsFragment, "this$0");
                // Mode 0 is Context.MODE_PRIVATE, as the null-check message below also shows.
                SharedPreferences sharedPreferences = internalSettingsFragment.requireContext().getSharedPreferences("KINN_SHARED_PREFERENCES", 0);
                Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(FIL\u2026ES, Context.MODE_PRIVATE)");
                // If no token was stored, getString returns null and the clip carries null text.
                ClipData newPlainText = ClipData.newPlainText("FCM Token", sharedPreferences.getString("FIREBASE_NOTIFICATION_TOKEN", null));
                ClipboardManager clipboardManager = (ClipboardManager) internalSettingsFragment.getClipboardManager();
                // Without a clipboard service nothing is copied and the click is silently ignored.
                if (clipboardManager == null) {
                    return;
                }
                clipboardManager.setPrimaryClip(newPlainText);
                return;
            default:
                NotificationOptInSheetFragment notificationOptInSheetFragment = (NotificationOptInSheetFragment) this.owner;
                int i3 = NotificationOptInSheetFragment.placeholder;
                Intrinsics.checkNotNullParameter(notificationOptInSheetFragment, "this$0");
                notificationOptInSheetFragment.onDismissRequested();
                return;
        }
    }
}
