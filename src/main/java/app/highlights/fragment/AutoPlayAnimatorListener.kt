/*
 * Forwards the end of the autoplay animation to the parent host, but only while the fragment is
 * still attached. Start, repeat and cancel events are ignored.
 */
package app.highlights.fragment

import android.animation.Animator

internal class AutoPlayAnimatorListener(private val fragment: PhotoHighlightFragment) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animator: Animator) {}

    override fun onAnimationEnd(animator: Animator) {
        if (fragment.isAdded) {
            fragment.autoPlayHost.onScrollFinished()
        }
    }

    override fun onAnimationCancel(animator: Animator) {}

    override fun onAnimationStart(animator: Animator) {}
}
