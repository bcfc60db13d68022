/*
 * Forwards a long press on a forum post to the post listener's onPostClick with the stored post.
 */
package app.forum.ui2;

import android.view.View;

import com.solverex.app.forum.model.ForumPost;

import runtime.NullChecks;

public final class ForumPostLongClickListener implements View.OnLongClickListener {
    public final PostViewHolder.PostActionListener delegate;
    public final ForumPost post;

    /**
     * Takes the post first and the listener second.
     */
    public ForumPostLongClickListener(ForumPost forumPost, PostViewHolder.PostActionListener postActionListener) {
        this.delegate = postActionListener;
        this.post = forumPost;
    }

    @Override
    public final boolean onLongClick(View view) {
        PostViewHolder.PostActionListener postActionListener = this.delegate;
        ForumPost forumPost = this.post;
        NullChecks.checkNotNullParameter(postActionListener, "$delegate");
        NullChecks.checkNotNullParameter(forumPost, "$post");
        postActionListener.onPostClick(forumPost);
        // Returning true tells Android the long press was consumed, so no further handling of it
        // follows.
        return true;
    }
}
