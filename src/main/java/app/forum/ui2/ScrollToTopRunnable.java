/*
 * When run, starts the shared default animation on the topic view holder's like button.
 */
package app.forum.ui2;

import animation.AnimationDefaults;

import runtime.NullChecks;

public final class ScrollToTopRunnable implements Runnable {
    public final TopicViewHolder owner;

    public ScrollToTopRunnable(TopicViewHolder topicViewHolder) {
        this.owner = topicViewHolder;
    }

    @Override
    public final void run() {
        TopicViewHolder topicViewHolder = this.owner;
        NullChecks.checkNotNullParameter(topicViewHolder, "this$0");
        // Passes the same fixed arguments as OwnerRunnable, only on a different holder.
        AnimationDefaults.startAnimation(topicViewHolder.coverLikeButton, 0.0f, 0.0f, 0.0f, 3);
    }
}
