/*
 * Segment view that fills by scaling a child view horizontally.
 */
package app.indicator

import android.content.Context
import android.view.View
import android.widget.FrameLayout

/**
 * One segment of a position indicator: the segment's own background is the track, and
 * progressView covers the filled share of it from the start edge.
 */
class IndicatorSegmentView(context: Context) : FrameLayout(context) {
    val progressView: View = View(context)

    init {
        addView(progressView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // A pivot at the left edge makes the scaling grow from there instead of from the centre.
        progressView.pivotX = 0f
        setProgress(0f)
    }

    /**
     * Fills the segment to the given fraction, clamped to 0..1.
     */
    fun setProgress(progress: Float) {
        // For example 0.25 covers a quarter of the width; 1.5 clamps to full and -1 to empty.
        progressView.scaleX = progress.coerceIn(0f, 1f)
    }
}
