package app.forum.ui;

import android.widget.EditText;

import app.network.UiUtils;

/**
 * Shows the keyboard for the edit composer's text field. editText must be assigned before this
 * runs, otherwise run throws.
 */
public final class FocusEditTextRunnable implements Runnable {
    public final ForumEditComposerFragment owner;

    public FocusEditTextRunnable(ForumEditComposerFragment forumEditComposerFragment) {
        this.owner = forumEditComposerFragment;
    }

    @Override
    public final void run() {
        ForumEditComposerFragment forumEditComposerFragment = this.owner;
        EditText editText = forumEditComposerFragment.editText;
        if (editText != null) {
            UiUtils.INSTANCE.showKeyboard(editText);
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("editText");
            throw null;
        }
    }
}
