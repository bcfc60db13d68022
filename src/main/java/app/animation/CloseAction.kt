/*
 * Forwards every click to onDismissRequested of the sheet it was given, which decides how it
 * closes.
 */
package app.animation

import android.view.View
import app.sheet.LayoutSheetDialogFragment

/**
 * Header close button of a sheet: asks the sheet to dismiss itself.
 */
class CloseAction(private val kind: Int, private val sheet: LayoutSheetDialogFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        sheet.onDismissRequested()
    }
}
