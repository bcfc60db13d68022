/*
 * setPosition fills every segment before the index and empties the rest; setProgress then changes
 * only the segment at the stored index, so setPosition must come first.
 */
package com.solverex.app.common.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.indicator.IndicatorSegmentView

/**
 * A row of segments, one per page: segments before the current one are full, the current one is
 * filled to the progress given, and the rest are empty.
 */
class PositionIndicator(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var position = 0

    init {
        orientation = HORIZONTAL
    }

    fun setPosition(position: Int) {
        this.position = position
        // Children that are not IndicatorSegmentView are skipped; for example, position 2 over
        // four segments gives 1, 1, 0, 0, leaving index 2 for setProgress.
        for (index in 0 until childCount) {
            (getChildAt(index) as? IndicatorSegmentView)?.setProgress(if (index < position) 1f else 0f)
        }
    }

    fun setProgress(progress: Float) {
        (getChildAt(position) as? IndicatorSegmentView)?.setProgress(progress)
    }
}
