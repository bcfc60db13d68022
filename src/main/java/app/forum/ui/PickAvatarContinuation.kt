/*
 * Suspends pickAvatar until PhotoSourceClickListener resumes it from a two-item take-photo or
 * choose-photo dialog. A non-null Uri is written to the fragment's avatarUri, which swaps the
 * avatar preview and enables saving. A null result leaves any earlier pick untouched.
 */
package app.forum.ui

import android.app.AlertDialog
import android.net.Uri
import app.support.PhotoSourceClickListener
import com.solverex.app.R
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

internal class PickAvatarContinuation internal constructor(private val fragment: EditAvatarFragment) {
    suspend fun pickAvatar() {
        val applicationContext = fragment.requireContext()
        suspendCoroutine(
            fun(
                cancellableContinuation: Continuation<Uri?>
            ) {
                AlertDialog.Builder(applicationContext).setItems(
                    arrayOf(
                        applicationContext.getString(R.string.take_photo),
                        applicationContext.getString(R.string.choose_photo)
                    ),
                    PhotoSourceClickListener(applicationContext, cancellableContinuation)
                ).show()
            }
        )?.let { uri ->
            fragment.avatarUri.value = uri
        }
    }
}
