/*
 * Touches reach the children until a move goes down past the touch slop and further down than
 * sideways; this layout then intercepts, and its onTouchEvent calls the listener when the finger
 * lifts far enough below the down point.
 */
package com.solverex.app.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Watches its children's touches for a downward swipe and reports it; taps and sideways drags
 * stay with the children.
 */
class SwipeListenerFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    interface Listener {
        fun onSwipeDown()
    }

    private var listener: Listener? = null
    /**
     * The slop is scaled to screen density, so the intercept threshold is the same physical
     * distance on every device.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The down point is recorded even though the down event is not intercepted,
                // because onTouchEvent measures the swipe from it.
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = event.y - downY
                // A mostly vertical drag downwards is taken over from the children.
                return dy > touchSlop && dy > abs(event.x - downX)
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // For example, a 600 px view needs the lift more than 100 px below downY; the division is
        // on integers, so a view under 6 px tall makes any downward lift count.
        if (event.actionMasked == MotionEvent.ACTION_UP && event.y - downY > height / SWIPE_FRACTION) {
            listener?.onSwipeDown()
        }
        // Returning true keeps the rest of the gesture here, including when no child took the down
        // event.
        return true
    }

    companion object {
        /** A swipe counts once it covers this fraction (1/n) of the view's height. */
        const val SWIPE_FRACTION = 6
    }
}
