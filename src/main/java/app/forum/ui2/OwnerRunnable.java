/*
 * When run, starts the shared default animation on the cover post view holder's like button.
 */
package app.forum.ui2;

import animation.AnimationDefaults;

import runtime.NullChecks;

public final class OwnerRunnable implements Runnable {
    public final CoverPostViewHolder owner;

    public OwnerRunnable(CoverPostViewHolder coverPostViewHolder) {
        this.owner = coverPostViewHolder;
    }

    @Override
    public final void run() {
        CoverPostViewHolder coverPostViewHolder = this.owner;
        NullChecks.checkNotNullParameter(coverPostViewHolder, "this$0");
        // Passes three zero floats and 3 unchanged to startAnimation.
        AnimationDefaults.startAnimation(coverPostViewHolder.coverLikeButton, 0.0f, 0.0f, 0.0f, 3);
    }
}
