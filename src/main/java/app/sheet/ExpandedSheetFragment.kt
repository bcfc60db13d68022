/*
 * Bottom sheet dialog fragment that inflates a given layout and opens fully expanded at the
 * visible screen height. It cannot be dragged, so it closes only through onDismissRequested. Back
 * key releases go to handleBack, which subclasses may override, and onDismissRequested runs the
 * controller's dismissAction before dismissing.
 */
package app.sheet

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.theme.ThemeColors
import com.solverex.app.R
import app.network.UiUtils
import app.network.bottomSheetBehavior

open class ExpandedSheetFragment(private val layoutResId: Int) : BottomSheetDialogFragment() {

	var controller: SheetDismissHandler? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// setStyle has to run before onCreateDialog builds the dialog, so it is set here.
		setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
	}

	final override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(layoutResId, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		requireDialog().window?.setBackgroundDrawable(ColorDrawable(ThemeColors.primaryBackgroundColor()))
		// No dimming; the window background takes the theme background color instead.
		requireDialog().window?.setDimAmount(0f)

		view.setBackgroundColor(ThemeColors.primaryBackgroundColor())
		UiUtils.setHeight(view, UiUtils.getVisibleHeight(requireContext()))

		val behavior = bottomSheetBehavior
		behavior.state = BottomSheetBehavior.STATE_EXPANDED
		behavior.skipCollapsed = true
		// With drag disabled and the collapsed state skipped, swipes cannot hide or shrink the
		// sheet.
		behavior.isDraggable = false
	}

	open fun onDismissRequested() {
		if (isAdded) {
			controller?.dismissAction?.invoke()
			dismiss()
		}
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = super.onCreateDialog(savedInstanceState)
		// Only the back key's release is consumed; its down event and other keys return false and
		// get the default handling.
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

	open fun handleBack() {
		onDismissRequested()
	}

	fun show(fragmentManager: FragmentManager, reload: Boolean = false) {
		// Showing after the state is saved would make the fragment transaction fail, so the call
		// is dropped.
		if (fragmentManager.isStateSaved) return
		val tag = javaClass.name
		// The tag is the runtime class name, so a second sheet of the same class is skipped while
		// one with that tag exists, unless reload is true.
		if (reload || fragmentManager.findFragmentByTag(tag) == null) {
			show(fragmentManager, tag)
		}
	}

	companion object {
		const val DEFAULT_FLAGS = 0
	}
}
