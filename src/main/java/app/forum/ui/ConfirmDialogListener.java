/*
 * Dialog button handler that forwards any button press to the composer fragment's static confirm
 * handler; neither the dialog nor the button index is inspected.
 */
package app.forum.ui;

import android.content.DialogInterface;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final ForumComposerFragment fragment;

    public ConfirmDialogListener(ForumComposerFragment forumComposerFragment) {
        this.fragment = forumComposerFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ForumComposerFragment.handleConfirm(this.fragment);
    }
}
