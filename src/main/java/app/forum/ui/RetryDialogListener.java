/*
 * Dialog button handler that sends any button press to the edit composer's static confirm handler,
 * ignoring which dialog or button fired it.
 */
package app.forum.ui;

import android.content.DialogInterface;

public final class RetryDialogListener implements DialogInterface.OnClickListener {
    public final ForumEditComposerFragment fragment;

    public RetryDialogListener(ForumEditComposerFragment forumEditComposerFragment) {
        this.fragment = forumEditComposerFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ForumEditComposerFragment.handleConfirm(this.fragment);
    }
}
