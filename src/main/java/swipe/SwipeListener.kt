/*
 * Forwards a swipe-down from SwipeListenerFrameLayout to the fragment's onDismissRequested and
 * handles nothing else.
 */
package swipe

import app.sheet.ExpandedSheetFragment
import com.solverex.app.common.ui.SwipeListenerFrameLayout

/**
 * A downward swipe asks the sheet to close.
 */
class SwipeListener(private val fragment: ExpandedSheetFragment) : SwipeListenerFrameLayout.Listener {
    override fun onSwipeDown() {
        fragment.onDismissRequested()
    }
}
