/*
 * Each callback forwards its result to a shared nullable callback; when that callback is null the
 * result is dropped, so the asking screen must set it before launching.
 */
package core

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import app.core.contentCallback
import app.core.permissionCallback
import app.core.uriResultCallback

/** Hands a picked file's Uri (null when nothing was picked) to the screen that asked for it. */
class FileResultCallback : ActivityResultCallback<Uri?> {
    override fun onActivityResult(result: Uri?) {
        contentCallback?.onActivityResult(result)
    }
}

/** Hands the camera's result (true when a picture was saved) to the screen that asked for it. */
class CameraResultCallback : ActivityResultCallback<Boolean> {
    override fun onActivityResult(result: Boolean) {
        uriResultCallback?.onActivityResult(result)
    }
}

/** Hands a permission request's result to the screen that asked for it. */
class PermissionResultCallback : ActivityResultCallback<Boolean> {
    override fun onActivityResult(result: Boolean) {
        permissionCallback?.onActivityResult(result)
    }
}
