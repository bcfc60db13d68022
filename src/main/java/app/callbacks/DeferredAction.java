/*
 * Runnable that, whatever its type value, treats the target as the forum composer fragment and
 * shows the soft keyboard for that fragment's edit text.
 */
package app.callbacks;

import android.widget.EditText;

import app.forum.ui.ForumComposerFragment;
import app.network.UiUtils;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runs the action chosen by type: it shows the composer's keyboard.
 */
public final class DeferredAction implements Runnable {

    /**
     * The switch in run has only a default branch, so every value runs the same action.
     */
    public final int type;

    public final Object target;

    public DeferredAction(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int kind = this.type;
        Object obj = this.target;
        switch (kind) {
            default:
                ForumComposerFragment this$0 = (ForumComposerFragment) obj;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                EditText editText = this$0.editText;
                // The edit text is a late-initialized property, so running this before the
                // fragment sets it throws UninitializedPropertyAccessException.
                if (editText != null) {
                    UiUtils.INSTANCE.showKeyboard(editText);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("editText");
                    throw null;
                }
        }
    }
}
