/*
 * Reads the default animation duration from resources on first use and caches it in a field that
 * AnimationDurationCache also exposes. animateScale and resetAlpha both run their view animations
 * for that duration.
 */
package app.animation

import android.view.View
import app.network.HideAfterAnimation
import com.solverex.app.R

object AnimationDefaults {
    /**
     * R.integer.default_animation_duration, read once and kept.
     */
    var defaultAnimationDuration: Long? = null

    fun duration(view: View): Long {
        if (defaultAnimationDuration == null) {
            // Whichever view asks first decides the cached value; later views get it even if their
            // resources differ.
            defaultAnimationDuration = view.resources.getInteger(R.integer.default_animation_duration).toLong()
        }
        return defaultAnimationDuration!!
    }

    /**
     * Pops the view from the given scale up to full size.
     */
    fun animateScale(view: View, fromScale: Float) {
        view.scaleX = fromScale
        view.scaleY = fromScale
        view.animate().scaleX(1f).scaleY(1f).setDuration(duration(view)).start()
    }

    /**
     * Fades the view out and hides it.
     */
    fun resetAlpha(view: View) {
        // HideAfterAnimation receives the view, so it can hide it when the fade ends.
        view.animate().alpha(0f).setDuration(duration(view)).setListener(HideAfterAnimation(view)).start()
    }
}
