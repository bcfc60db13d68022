/*
 * Moves its view by translation, measured from the raw screen position of the down event, and
 * clamps it inside the parent's bounds. A gesture stays undecided until it passes the system touch
 * slop. Only a drag consumes events, so taps still reach the view's own click handling.
 */
package app.widget

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

/** Lets a view be dragged within its parent; a touch that does not move far enough stays a tap. */
class DraggableTouchListener : View.OnTouchListener {
    /**
     * Finger position at the down event. Raw screen coordinates are used so that the view's own
     * movement during the drag does not shift them.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * Translation at the down event, so each new drag adds to where earlier drags left the view.
     */
    private var startX = 0f
    private var startY = 0f
    private var dragging = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                startX = view.translationX
                startY = view.translationY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                val dy = event.rawY - downY
                // Once the slop is passed, the gesture stays a drag until up or cancel, even if
                // the finger moves back near where it started.
                if (!dragging && Math.hypot(dx.toDouble(), dy.toDouble()) > ViewConfiguration.get(view.context).scaledTouchSlop) {
                    dragging = true
                }
                if (dragging) {
                    val parent = view.parent as? View
                    // Limits are in translation units. For example, a view with left 100 and right
                    // 300 in a 500-wide parent may move from -100 to 200. With no parent view, the
                    // right and bottom limits fall to zero.
                    val maxLeft = -view.left.toFloat()
                    val maxTop = -view.top.toFloat()
                    val maxRight = ((parent?.width ?: view.right) - view.right).toFloat()
                    val maxBottom = ((parent?.height ?: view.bottom) - view.bottom).toFloat()
                    view.translationX = (startX + dx).coerceIn(maxLeft, maxRight)
                    view.translationY = (startY + dy).coerceIn(maxTop, maxBottom)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Consuming the up event that ends a drag keeps it from registering as a click.
                if (dragging) {
                    dragging = false
                    return true
                }
            }
        }
        return dragging
    }
}
