/*
 * Lets the user choose a photo source from a two-item dialog and stores the result in the
 * composer's photoUri.
 */
package app.forum.ui

import android.app.AlertDialog
import android.net.Uri
import app.network.ImageSourceDialogListener
import com.solverex.app.R
import kotlin.coroutines.suspendCoroutine

suspend fun ForumComposerFragment.addPhoto() {
    val context = requireContext()
    // Suspends until ImageSourceDialogListener resumes the continuation. A null result keeps any
    // existing photo, and a non-null result replaces it and notifies the observers.
    val photoUri = suspendCoroutine<Uri?> { continuation ->
        AlertDialog.Builder(context)
            .setItems(
                arrayOf(
                    context.getString(R.string.take_photo),
                    context.getString(R.string.choose_photo)
                ),
                ImageSourceDialogListener(
                    context,
                    continuation
                )
            )
            .show()
    }
    photoUri?.let {
        this.photoUri.value = it
    }
    // todo: There is no onCancel.
}
