/*
 * Hides the view when an animation ends and resets its alpha to fully opaque.
 */
package app.network

import android.animation.Animator
import android.view.View
import android.animation.AnimatorListenerAdapter

class HideAfterAnimation(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
        view.alpha = 1f
    }
}
