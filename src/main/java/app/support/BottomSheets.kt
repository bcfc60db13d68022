package app.support

import android.view.View
import app.network.bottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The sheet's BottomSheetBehavior. */
fun BottomSheetDialogFragment.getBottomSheetBehavior(): BottomSheetBehavior<View> = bottomSheetBehavior
