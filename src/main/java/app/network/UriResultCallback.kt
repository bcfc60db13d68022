/*
 * Resumes the waiting coroutine with the captured image's Uri when the camera reports success, or
 * with null otherwise.
 */
package app.network

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class UriResultCallback(private val resultCallback: Continuation<Uri?>, private val imageUri: Uri) :
    ActivityResultCallback<Boolean> {
    override fun onActivityResult(result: Boolean) {
        resultCallback.resume(if (result) imageUri else null)
    }
}
