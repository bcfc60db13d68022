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
import app.network.UiUtils
import views.getBottomSheetBehavior

open class ExpandedSheetFragment(private val layoutResId: Int) : BottomSheetDialogFragment() {

	var controller: SheetDismissHandler? = null

	override fun A(savedInstanceState: Bundle?) {
		super.A(savedInstanceState)
		i0()
	}

	final override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(layoutResId, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// The window is painted the sheet colour with no dim, so nothing behind shows through.
		h0().window?.setBackgroundDrawable(ColorDrawable(ThemeColors.primaryBackgroundColor()))
		h0().window?.setDimAmount(0f)

		view.setBackgroundColor(ThemeColors.primaryBackgroundColor())
		// The content is sized to the visible height so the sheet covers it when expanded.
		UiUtils.setHeight(view, UiUtils.getVisibleHeight(Z()))

		val behavior = getBottomSheetBehavior(this)
		// Starts fully expanded instead of peeking.
		behavior.C(BottomSheetBehavior.STATE_EXPANDED)
		behavior.H = true
		behavior.I = false
	}

	/**
	 * Open here, unlike LayoutSheetDialogFragment, so subclasses may change it.
	 */
	override fun e0() {
		if (v()) {
			controller?.dismissAction?.invoke()
			l0()
		}
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = super.onCreateDialog(savedInstanceState)
		// Back release goes to handleBack, and other keys fall through.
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
		e0()
	}

	fun show(fragmentManager: FragmentManager, reload: Boolean = false) {
		if (fragmentManager.N()) return
		val tag = javaClass.name
		// Same tag rule as LayoutSheetDialogFragment: skipped if already added, unless reload.
		if (reload || fragmentManager.D(tag) == null) {
			k0(fragmentManager, tag)
		}
	}
}
