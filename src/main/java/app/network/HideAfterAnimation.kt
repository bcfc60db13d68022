package app.network

import android.animation.Animator
import android.view.View
import app.widget.NoOpAnimatorListener

class HideAfterAnimation(private val view: View) : NoOpAnimatorListener() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
        // Alpha is reset so the view is opaque when made visible again.
        view.alpha = 1f
    }
}
