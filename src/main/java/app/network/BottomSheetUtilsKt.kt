/*
 * Provides extension properties that find the Material bottom-sheet container inside a
 * BottomSheetDialogFragment's dialog, and that container's BottomSheetBehavior; requireDialog
 * throws if the fragment has no dialog.
 */
package app.network

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import android.view.View
import com.solverex.app.R

private val bottomSheetViewId by lazy { R.id.design_bottom_sheet }

val BottomSheetDialogFragment.bottomSheet: View
    get() = requireDialog().findViewById(bottomSheetViewId)

val BottomSheetDialogFragment.bottomSheetBehavior: BottomSheetBehavior<View>
    get() = BottomSheetBehavior.from(bottomSheet)
