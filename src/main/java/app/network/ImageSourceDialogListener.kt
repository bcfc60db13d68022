package app.network

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.FileProvider
import app.core.contentCallback
import app.core.permissionCallback
import app.core.getContentLauncher
import app.core.requestPermissionLauncher
import app.core.takePictureLauncher
import app.core.uriResultCallback
import com.bumptech.glide.j_2
import java.io.File
import java.util.Properties
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ImageSourceDialogListener(
    private val context: Context,
    private val resultCallback: Continuation<Uri?>,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        /*
         * which indexes to the button clicked.
         */
        if (which == 0) {
            permissionCallback = CameraResultCallback(context, resultCallback)
            requestPermissionLauncher.launch(Manifest.permission.CAMERA)
        } else {
            contentCallback = GalleryResultCallback(resultCallback)
            getContentLauncher.launch("image/*") // type
        }
    }

    class CameraResultCallback(private val context: Context, private val resultCallback: Continuation<Uri?>) :
        ActivityResultCallback<Boolean> {
        override fun onActivityResult(result: Boolean) {
            // A false result resumes with null at once, so the caller stops waiting without a
            // photo.
            if (!result) {
                // Permission was denied.
                resultCallback.resume(null)
                return
            }

            // Temporary cache file that the camera writes the photo into.
            val tempFile = File.createTempFile(UUID.randomUUID().toString(), null, context.cacheDir)
            tempFile.createNewFile()
            tempFile.deleteOnExit()

            // app.id is read from app.properties once and cached in j_2, and the loaded
            // properties are shared with other readers.
            if (j_2.appId == null) {
                if (j_2.b == null) {
                    val properties = Properties()
                    properties.load(context.assets.open("app.properties"))
                    j_2.b = properties
                }
                val properties = j_2.b!!
                j_2.appId = properties.getProperty("app.id")
            }
            val appId = j_2.appId!!

            // The authority is app.id followed by ".provider". For example, app.id com.example.app
            // gives com.example.app.provider, which must match the authority of a declared
            // FileProvider.
            val imageUri: Uri = FileProvider.getUriForFile(context, "$appId.provider", tempFile)

            // The callback is stored before the launch so that the capture result resumes the
            // caller with this Uri.
            uriResultCallback = UriResultCallback(resultCallback, imageUri)
            takePictureLauncher.launch(imageUri)
        }
    }

    class GalleryResultCallback(private val resultCallback: Continuation<Uri?>) :
        ActivityResultCallback<Uri?> {
        override fun onActivityResult(uri: Uri?) {
            // The picker returns null when the user cancels, and the caller is then resumed with
            // null.
            resultCallback.resume(uri)
        }
    }
}
