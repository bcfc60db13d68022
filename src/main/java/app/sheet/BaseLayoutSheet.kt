/*
 * Fragment that inflates the constructor's layout without attaching it, leaving that to the
 * fragment manager, and paints the root with the theme background; subclasses cannot replace the
 * inflation.
 */
package app.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.theme.ThemeColors

open class BaseLayoutSheet(private val layoutResId: Int) : Fragment() {

	final override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(layoutResId, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		view.setBackgroundColor(ThemeColors.primaryBackgroundColor())
	}
}
