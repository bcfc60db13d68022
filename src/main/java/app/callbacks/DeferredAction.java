package app.callbacks;

import android.widget.EditText;

import app.forum.ui.ForumComposerFragment;
import app.network.UiUtils;
import app.callbacks.j0_2;
import ui.i;

/**
 * Runs one action chosen by type: 0 sets P on a j0_2 target, 1 calls f(false) on a b_2 target, and
 * any other value shows the composer's keyboard.
 */
public final class DeferredAction implements Runnable {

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
            case 0:
                ((j0_2) obj).P = true;
                return;
            case 1:
                com.google.android.exoplayer2.ui.b_2 bus = (com.google.android.exoplayer2.ui.b_2) obj;
                int ignored = com.google.android.exoplayer2.ui.b_2.c0;
                bus.f(false);
                return;
            default:
                ForumComposerFragment this$0 = (ForumComposerFragment) obj;
                int defaultValue = ForumComposerFragment.defaultValue;
                i.f(this$0, "this$0");
                EditText editText = this$0.editText;
                if (editText != null) {
                    UiUtils.showKeyboard(editText);
                    return;
                } else {
                    i.l("editText");
                    throw null;
                }
        }
    }
}
