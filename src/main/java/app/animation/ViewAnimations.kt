/*
 * Starts property animations on views, each timed by AnimationDefaults.duration for that view, so
 * showing, hiding and sliding share one speed.
 */
package app.animation

import android.view.View

/**
 * Shows the view: fades it in to full opacity while it slides to [translationX].
 */
fun View.animateAlpha(translationX: Float = 0f) {
    // The view is made visible first so that the fade-in can be seen at all.
    visibility = View.VISIBLE
    // setListener(null) drops any listener that an earlier animation left on the view's shared
    // animator.
    animate()
        .alpha(1f)
        .translationX(translationX)
        .setDuration(AnimationDefaults.duration(this))
        .setListener(null)
        .start()
}

/**
 * Hides the view: fades it out while it slides to [translationX]/[translationY] and rises to
 * [translationZ]. The view stays laid out, only transparent.
 */
fun View.animateTransform(translationX: Float = 0f, translationY: Float = 0f, translationZ: Float = 0f) {
    // Clearing the listener here too keeps an earlier animation's callbacks from firing when this
    // one ends.
    animate()
        .alpha(0f)
        .translationX(translationX)
        .translationY(translationY)
        .translationZ(translationZ)
        .setDuration(AnimationDefaults.duration(this))
        .setListener(null)
        .start()
}

/**
 * Slides [view] horizontally to [x] without changing its opacity.
 */
fun animateTranslationX(x: Float, view: View) {
    view.animate()
        .translationX(x)
        .setDuration(AnimationDefaults.duration(view))
        .start()
}
