/*
 * Forwards to the app.animation scale helper, making the view visible first so the scale-up can be
 * seen.
 */
package app.motion

import android.view.View
import androidx.core.view.isVisible

object AnimationDefaults {
    /**
     * Pops the view in: shows it and grows it from the given scale to full size. The mask is not
     * used.
     */
    fun animateScale(view: View, fromScale: Float, mask: Int) {
        view.isVisible = true
        app.animation.AnimationDefaults.animateScale(view, fromScale)
    }
}
