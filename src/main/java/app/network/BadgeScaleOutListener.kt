/*
 * Restores the badge to full scale when the preceding animation ends, taking half of the given
 * duration.
 */
package app.network

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.solverex.app.common.ui.KinnBadge

class BadgeScaleOutListener(private val badgeView: KinnBadge, private val duration: Long) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        // Setting the listener to null removes any listener still attached to the view's reused
        // animator.
        badgeView.animate().scaleX(1f).scaleY(1f).setDuration(duration / 2)
            .setListener(null).start()
    }
}
