/*
 * Shows a two-item dialog for taking or choosing a photo and suspends until the continuation
 * passed to ImageSourceDialogListener is resumed; a non-null Uri replaces selectedPhoto, while
 * null leaves the current photo unchanged.
 */
package app.forum.ui

import android.app.AlertDialog
import android.net.Uri
import app.network.ImageSourceDialogListener
import com.solverex.app.R
import kotlin.coroutines.suspendCoroutine

internal suspend fun ForumEditComposerFragment.addPhoto() {
    val context = requireContext()

    val photo: Uri? = suspendCoroutine { continuation ->
        AlertDialog.Builder(context)
            .setItems(
                arrayOf(
                    context.getString(R.string.take_photo),
                    context.getString(R.string.choose_photo),
                    ),
                ImageSourceDialogListener(context, continuation)
            )
            .show()
    }
    photo?.let { selectedPhoto.setValue(it) }
}
