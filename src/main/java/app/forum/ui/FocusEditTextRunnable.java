package app.forum.ui;

import android.widget.EditText;

import app.network.UiUtils;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows the keyboard for the edit composer's text field. editText must be assigned before this
 * runs, otherwise Intrinsics.throwUninitializedPropertyAccessException is called and run
 * throws.
 */
public final class FocusEditTextRunnable implements Runnable {
    public final ForumEditComposerFragment owner;

    public FocusEditTextRunnable(ForumEditComposerFragment forumEditComposerFragment) {
        this.owner = forumEditComposerFragment;
    }

    @Override
    public final void run() {
        ForumEditComposerFragment forumEditComposerFragment = this.owner;
        int i = ForumEditComposerFragment.ZERO;
        Intrinsics.checkNotNullParameter(forumEditComposerFragment, "this$0");
        EditText editText = forumEditComposerFragment.editText;
        if (editText != null) {
            UiUtils.INSTANCE.showKeyboard(editText);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("editText");
            throw null;
        }
    }
}
