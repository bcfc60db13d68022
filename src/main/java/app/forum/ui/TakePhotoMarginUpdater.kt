package app.forum.ui

import android.view.ViewGroup
import android.widget.ImageView

/**
 * Sets the bottom margin of the take-photo button when it differs from the given value.
 */
class TakePhotoMarginUpdater(val takePhotoButton: ImageView) :
    (Int) -> Unit {

    override fun invoke(margin: Int) {
        val lp = takePhotoButton.layoutParams as? ViewGroup.MarginLayoutParams
        // Missing margin params count as a bottom margin of 0. The params are reassigned only when
        // the value changes, which avoids a needless relayout.
        if (lp?.bottomMargin ?: 0 != margin) {
            val lp = takePhotoButton.layoutParams as ViewGroup.MarginLayoutParams
            lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, margin)
            takePhotoButton.layoutParams = lp
        }
    }
}
