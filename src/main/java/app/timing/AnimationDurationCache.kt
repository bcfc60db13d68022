/*
 * Holds no state of its own: both get and set go straight to AnimationDefaults, so the two always
 * agree.
 */
package app.timing

import app.animation.AnimationDefaults

/** The default animation duration, read once and kept in AnimationDefaults. */
object AnimationDurationCache {
    var defaultAnimationDuration: Long?
        get() = AnimationDefaults.defaultAnimationDuration
        set(value) {
            AnimationDefaults.defaultAnimationDuration = value
        }
}
