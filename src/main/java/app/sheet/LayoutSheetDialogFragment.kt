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
import views.getBottomSheetView

open class LayoutSheetDialogFragment(private val layoutResId: Int) : BottomSheetDialogFragment() {

	var controller: SheetDismissController? = null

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
		view.setBackgroundColor(ThemeColors.primaryBackgroundColor())

		view.outlineProvider = object : ViewOutlineProvider() {
			override fun getOutline(view: View, outline: Outline) {
				val radius = Z().resources.getDimensionPixelSize(R.dimen.corner_radius_xlarge).toFloat()
				// The rect reaches one radius below the view, so only the top corners come out
				// rounded. Radius 24, height 400 gives bottom 424.
				outline.setRoundRect(0, 0, view.width, (view.height + radius).toInt(), radius)
			}
		}
		view.clipToOutline = true

		// The container is cleared so the rounded corners show through.
		getBottomSheetView(this).setBackgroundColor(ThemeColors.transparent())
	}

	final override fun e0() {
		if (v()) {
			controller?.dismissAction?.invoke()
			l0()
		}
	}

	final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = super.onCreateDialog(savedInstanceState)
		// Consumes only the back release and routes it to handleBack, so the dialog's default back
		// handling is skipped.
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
	 * Subclasses override this to change what back does. By default it calls e0.
	 */
	open fun handleBack() {
		e0()
	}

	fun show(fragmentManager: FragmentManager, reload: Boolean = false) {
		if (fragmentManager.N()) return
		
		// The class name is the tag, so a second show is skipped while one exists, unless reload
		// is set.
		val tag = javaClass.name
		if (reload || fragmentManager.D(tag) == null) {
			k0(fragmentManager, tag)
		}
	}
}
