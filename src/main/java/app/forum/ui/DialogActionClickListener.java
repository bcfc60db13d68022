/*
 * Click listener shared by three sheet fragments, with the action code choosing which type owner
 * is. Action 0 asks the edit composer to dismiss, action 1 sends the notification opt-in dialog
 * back, and any other value dismisses the account recovery screen. Owner is cast to the type tied
 * to the action, so a mismatched pair throws ClassCastException on click.
 */
package app.forum.ui;

import android.view.View;

import app.notifications.ui.NotificationOptInDialogFragment;
import app.onboarding.fragments.RecoverAccountFragment;
import app.sheet.ExpandedSheetFragment;
import kotlin.jvm.internal.Intrinsics;

public final class DialogActionClickListener implements View.OnClickListener {
    public final int action;
    public final ExpandedSheetFragment owner;

    public DialogActionClickListener(ExpandedSheetFragment expandedSheetFragment, int i) {
        this.owner = expandedSheetFragment;
        this.action = i;
    }

    @Override
    public final void onClick(View view) {
        // Any code other than 0 or 1, negatives included, falls to the recovery screen branch.
        switch (this.action) {
            case 0:
                ForumEditComposerFragment forumEditComposerFragment = (ForumEditComposerFragment) this.owner;
                int i = ForumEditComposerFragment.ZERO;
                Intrinsics.checkNotNullParameter(forumEditComposerFragment, "this$0");
                forumEditComposerFragment.onDismissRequested();
                return;
            case 1:
                NotificationOptInDialogFragment notificationOptInDialogFragment = (NotificationOptInDialogFragment) this.owner;
                int i2 = NotificationOptInDialogFragment.placeholder;
                Intrinsics.checkNotNullParameter(notificationOptInDialogFragment, "this$0");
                notificationOptInDialogFragment.handleBack();
                return;
            default:
                RecoverAccountFragment recoverAccountFragment = (RecoverAccountFragment) this.owner;
                Intrinsics.checkNotNullParameter(recoverAccountFragment, "this$0");
                recoverAccountFragment.onDismissRequested();
                return;
        }
    }
}
