/*
 * A callable that repeats the floating button's closing setup steps: animateAlpha on both layers,
 * then re-enabling it.
 */
package app.core

import app.animation.animateAlpha

class FloatingButtonResetAction(
    private val floatingButton: FloatingButton,
) : () -> Unit {

    override fun invoke() {
        floatingButton.background.animateAlpha()
        floatingButton.foreground.animateAlpha()
        floatingButton.button.isEnabled = true
    }
}
