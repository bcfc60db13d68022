/*
 * Bottom sheet dialog fragment that inflates a given layout, with only its top corners rounded
 * over a transparent sheet container. Back key releases go to handleBack. onDismissRequested
 * invokes the controller's dismissAction before dismissing, and only while the fragment is added.
 * show keeps one instance per class unless reload is asked for.
 */
package app.sheet

import android.app.Dialog
import android.graphics.Outline
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solverex.app.R
import app.theme.ThemeColors
import app.network.bottomSheet

open class LayoutSheetDialogFragment(private val layoutResId: Int) : BottomSheetDialogFragment() {

	var controller: SheetDismissController? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
	}

	final override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(layoutResId, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		view.setBackgroundColor(ThemeColors.primaryBackgroundColor())

		view.outlineProvider = object : ViewOutlineProvider() {
			override fun getOutline(view: View, outline: Outline) {
				val radius = requireContext().resources.getDimensionPixelSize(R.dimen.corner_radius_xlarge).toFloat()
				// The rectangle runs radius pixels below the view, so its bottom corners fall
				// outside it; e.g. a 1000px view with radius 24 gets a 0..1024 rect, rounding only
				// the top.
				outline.setRoundRect(0, 0, view.width, (view.height + radius).toInt(), radius)
			}
		}
		// Clips the children to that outline as well as the background.
		view.clipToOutline = true

		// The sheet container is made transparent so the area outside the rounded corners shows
		// through.
		bottomSheet.setBackgroundColor(ThemeColors.transparent())
	}

	fun onDismissRequested() {
		if (isAdded) {
			controller?.dismissAction?.invoke()
			dismiss()
		}
	}

	final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = super.onCreateDialog(savedInstanceState)
		dialog.setOnKeyListener { _, keyCode, event ->
			if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
				handleBack()
				true
			} else {
				false
			}
		}
		return dialog
	}

	/**
	 * Subclasses override this to change what back does. By default it calls onDismissRequested.
	 */
	open fun handleBack() {
		onDismissRequested()
	}

	fun show(fragmentManager: FragmentManager, reload: Boolean = false) {
		// Skips the IllegalStateException that a commit after onSaveInstanceState would raise.
		if (fragmentManager.isStateSaved) return
		
		val tag = javaClass.name
		// The tag is the runtime class name; with reload false, a second show is skipped while a
		// fragment with that tag exists.
		if (reload || fragmentManager.findFragmentByTag(tag) == null) {
			show(fragmentManager, tag)
		}
	}
}
