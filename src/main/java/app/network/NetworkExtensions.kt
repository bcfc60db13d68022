package app.network

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Hides the soft keyboard that the view's window shows. */
fun hideKeyboard(view: View) = UiUtils.hideKeyboard(view)

/** The sheet's BottomSheetBehavior. */
fun BottomSheetDialogFragment.getBottomSheetBehavior(): BottomSheetBehavior<View> = bottomSheetBehavior
