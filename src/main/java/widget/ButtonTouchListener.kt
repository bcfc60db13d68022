/*
 * Acts only while the button is enabled: touch down sets alpha 0.6, and release or cancel sets it
 * back to 1. The alpha is changed on the button given at construction, not on the view the event
 * arrives at.
 */
package widget

import android.view.MotionEvent
import android.view.View

/**
 * Dims the button while it is pressed; the touch is not consumed, so clicks still fire.
 */
class ButtonTouchListener(private val button: View) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> if (button.isEnabled) button.alpha = PRESSED_ALPHA
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (button.isEnabled) button.alpha = 1f
        }
        return false
    }

    private companion object {
        const val PRESSED_ALPHA = 0.6f
    }
}
