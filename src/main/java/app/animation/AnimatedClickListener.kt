/*
 * Forwards every click to onDismissRequested of the sheet it was created with.
 */
package app.animation

import android.view.View
import app.sheet.ExpandedSheetFragment

/**
 * The back arrow of a pushed sheet (kind 4): closes the sheet, uncovering the one below.
 */
class AnimatedClickListener(private val kind: Int, private val sheet: ExpandedSheetFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        sheet.onDismissRequested()
    }
}
