package app.network

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import retrofit2.Call
import retrofit2.Response
import retrofit2.awaitResponse

/** Hides the soft keyboard that the view's window shows. */
fun hideKeyboard(view: View) = UiUtils.hideKeyboard(view)

/** Sends the call and suspends until its response arrives. */
suspend fun <T : Any> Call<T>.enqueueAndAwait(): Response<T> = awaitResponse()

/** The sheet's BottomSheetBehavior. */
fun BottomSheetDialogFragment.getBottomSheetBehavior(): BottomSheetBehavior<View> = bottomSheetBehavior
