/*
 * Forwards each touch on a view to a gesture detector and reports the event as consumed exactly
 * when the detector handled it.
 */
package app.network;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class GestureTouchListener implements View.OnTouchListener {

    public final GestureDetector gestureDetector;

    public GestureTouchListener(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        GestureDetector gestureDetector = this.gestureDetector;
        // Returning false leaves the touch to the view's own handling.
        return gestureDetector.onTouchEvent(event);
    }
}
