/*
 * Full-screen loading overlay built as a bottom sheet: a spinner tinted with the foreground color
 * over a half-transparent window background, with no animation or dimming. Both colors come from
 * the arguments bundle and are read lazily. The background defaults from the foreground's
 * brightness. The back key release is swallowed, so the sheet closes only when onDismissRequested
 * or another dismiss call runs.
 */
package app.sheet

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solverex.app.R
import androidx.core.graphics.ColorUtils
import app.theme.ThemeColors
import app.network.UiUtils
import app.network.bottomSheetBehavior

class LoadingSheetFragment: BottomSheetDialogFragment() {

    /**
     * Lazy, so requireArguments() runs at first use and not while the fragment is constructed.
     */
    private val foregroundColor = lazy {
        requireArguments().getInt("FOREGROUND_COLOR", ThemeColors.primaryColor())
    }

    // Half-transparent black behind a light spinner, white behind a dark one
    private val backgroundColor = lazy {
        requireArguments().getInt("BACKGROUND_COLOR",
                ColorUtils.setAlphaComponent(if (0.5 > (1 - (0.299 * Color.red(foregroundColor.value) + 0.587 * Color.green(foregroundColor.value) + 0.114 * Color.blue(foregroundColor.value)) / 255)) ThemeColors.black() else ThemeColors.white(), 127))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_loading_spinner, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (requireView().parent as View).setBackgroundColor(ThemeColors.transparent())
        // Full screen height plus an expanded, non-draggable behavior keeps the overlay covering
        // everything.
        UiUtils.setHeight(requireView(), UiUtils.getScreenHeight(requireContext()))

        val behavior = bottomSheetBehavior
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.skipCollapsed = true
        behavior.isDraggable = false

        val progressBar = requireView().findViewById<ProgressBar>(R.id.progress_bar)
        progressBar.isIndeterminate = true
        progressBar.indeterminateTintMode = PorterDuff.Mode.SRC_ATOP
        // SRC_ATOP lays the foreground color over the spinner's drawn pixels.
        progressBar.indeterminateTintList = ColorStateList.valueOf(foregroundColor.value)
    }

    fun onDismissRequested() {
        // Dismisses only when attached; calls on a sheet that is not added do nothing.
        if (isAdded) {
            dismiss()
        }
    }

    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The window appears and disappears without animation, and with dimming off only
        // backgroundColor covers the content behind.
        dialog.window?.attributes?.windowAnimations = R.style.no_animation
        dialog.window?.setBackgroundDrawable(ColorDrawable(backgroundColor.value))
        dialog.window?.setDimAmount(0f)
        dialog.setOnKeyListener(BackKeyListener())
        return dialog
    }

    // Swallows the back key release so the loading sheet stays open
    class BackKeyListener : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
            // Only the ACTION_UP of back is consumed; the down event and other keys return false.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                return true
            }
            return false
        }
    }
}
