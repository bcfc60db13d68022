package app.forum.ui;

import android.view.View;

/**
 * Each click toggles the like of the topic's first post.
 */
public final class ReloadClickListener implements View.OnClickListener {
    public final ForumTopicFragment owner;

    public ReloadClickListener(ForumTopicFragment forumTopicFragment) {
        this.owner = forumTopicFragment;
    }

    @Override
    public final void onClick(View view) {
        ForumTopicFragment forumTopicFragment = this.owner;
        ToggleAuthorPostLikeCoroutineKt.toggleAuthorPostLike(forumTopicFragment);
    }
}
