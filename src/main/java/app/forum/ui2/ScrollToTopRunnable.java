package app.forum.ui2;

import android.view.View;
import android.widget.ImageView;

/**
 * Runs the like button animation on the owning topic holder. A null owner throws when run.
 */
public final class ScrollToTopRunnable implements Runnable {
    public final TopicViewHolder owner;

    public ScrollToTopRunnable(TopicViewHolder topicViewHolder) {
        this.owner = topicViewHolder;
    }

    @Override
    public final void run() {
        TopicViewHolder topicViewHolder = this.owner;
        ImageView likeButton = topicViewHolder.getCoverLikeButton();
        likeButton.animate().scaleX(0.0f).scaleY(0.0f).withEndAction(() -> likeButton.setVisibility(View.GONE)).start();
    }
}
