/*
 * Click listener with two behaviours chosen by kind: 0 clears MainActivity's loading state, and
 * any other value asks ForumComposerFragment to dismiss itself. The owner must be the type its
 * kind expects, or the cast throws on click.
 */
package app.ui2;

import android.view.View;

import com.solverex.app.MainActivity;

import app.forum.ui.ForumComposerFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ViewClickListener implements View.OnClickListener {
    /**
     * Every value other than 0 selects the composer dismiss branch.
     */
    public final int kind;
    public final Object owner;

    public ViewClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.owner;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.setLoading(false);
                return;
            default:
                ForumComposerFragment forumComposerFragment = (ForumComposerFragment) this.owner;
                int composerFlag = ForumComposerFragment.defaultValue;
                Intrinsics.checkNotNullParameter(forumComposerFragment, "this$0");
                forumComposerFragment.onDismissRequested();
                return;
        }
    }
}
