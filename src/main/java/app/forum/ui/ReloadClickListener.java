/*
 * Click listener that, on any click, calls toggleAuthorPostLike for the topic fragment it was
 * built with; the clicked view is ignored.
 */
package app.forum.ui;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class ReloadClickListener implements View.OnClickListener {
    public final ForumTopicFragment owner;

    public ReloadClickListener(ForumTopicFragment forumTopicFragment) {
        this.owner = forumTopicFragment;
    }

    @Override
    public final void onClick(View view) {
        ForumTopicFragment forumTopicFragment = this.owner;
        int i = ForumTopicFragment.ZERO;
        Intrinsics.checkNotNullParameter(forumTopicFragment, "this$0");
        ToggleAuthorPostLikeCoroutineKt.toggleAuthorPostLike(forumTopicFragment);
    }
}
