/*
 * Pops the top entry of the fragment's parent fragment manager on every click; an empty back stack
 * leaves everything as it is.
 */
package app.animation

import android.view.View
import androidx.fragment.app.Fragment

/**
 * Header back button of a nested list: returns to the list it was opened from.
 */
class BackClickListener(private val kind: Int, private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.parentFragmentManager.popBackStack()
    }
}
