/*
 * Passes each animation frame's value, from 0 to 1, to the parent host as its scroll offset.
 */
package app.highlights.fragment

import android.animation.ValueAnimator

internal class HighlightAnimatorUpdateListener(private val fragment: PhotoHighlightFragment) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        fragment.autoPlayHost.onScrollOffset(animation.animatedValue as Float)
    }
}
