package app.forum.ui2;

import android.view.View;
import android.widget.ImageView;

/**
 * Runs the like button animation on the owning holder when posted. A null owner throws at run
 * time.
 */
public final class OwnerRunnable implements Runnable {
    public final CoverPostViewHolder owner;

    public OwnerRunnable(CoverPostViewHolder coverPostViewHolder) {
        this.owner = coverPostViewHolder;
    }

    @Override
    public final void run() {
        CoverPostViewHolder coverPostViewHolder = this.owner;
        ImageView likeButton = coverPostViewHolder.getCoverLikeButton();
        likeButton.animate().scaleX(0.0f).scaleY(0.0f).withEndAction(() -> likeButton.setVisibility(View.GONE)).start();
    }
}
