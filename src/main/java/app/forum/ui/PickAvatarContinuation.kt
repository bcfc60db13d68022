package app.forum.ui

import android.app.AlertDialog
import android.net.Uri
import app.network.ImageSourceDialogListener
import com.solverex.app.R
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

internal class PickAvatarContinuation internal constructor(private val fragment: EditAvatarFragment) {
    /**
     * Shows the take-photo and choose-photo dialog. It suspends until ImageSourceDialogListener
     * resumes the continuation. A null URI leaves avatarUri unchanged.
     */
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
                    ImageSourceDialogListener(applicationContext, cancellableContinuation)
                ).show()
            }
        )?.let { uri ->
            fragment.avatarUri.value = uri
        }
    }
}
