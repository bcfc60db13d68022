/*
 * Reads and writes go straight to AnimationDefaults.defaultAnimationDuration, so setting null
 * makes the next duration call read resources again.
 */
package app.animation

/** The default animation duration, read once and kept in AnimationDefaults. */
object AnimationDurationCache {
    var defaultDuration: Long?
        get() = AnimationDefaults.defaultAnimationDuration
        set(value) {
            AnimationDefaults.defaultAnimationDuration = value
        }
}
