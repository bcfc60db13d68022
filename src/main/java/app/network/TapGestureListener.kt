package app.network

import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.ImageView

/**
 * Single taps become clicks on the view, while double taps go to tapCallback instead.
 */
class TapGestureListener(private val view: ImageView, private val tapCallback: () -> Unit) :
    GestureDetector.SimpleOnGestureListener() {
    override fun onDown(e: MotionEvent): Boolean {
        // Consume the down event so the detector keeps reporting taps.
        return true
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        // Invoke the callback on a double tap.
        tapCallback()
        return true
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        // Forward a confirmed single tap as a click on the view.
        view.callOnClick()
        // The base implementation returns false, so the tap is not reported as consumed.
        return super.onSingleTapConfirmed(e)
    }
}
