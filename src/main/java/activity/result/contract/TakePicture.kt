/*
 * Asks a camera app to capture an image into the Uri given as input, and reports success as a
 * Boolean.
 */
package activity.result.contract

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.ComponentActivity

class TakePicture : ActivityResultContract<Uri?, Boolean>() {
    override fun createIntent(context: ComponentActivity, input: Uri?): Intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        .putExtra(MediaStore.EXTRA_OUTPUT, input)

    override fun getSynchronousResult(context: ComponentActivity, input: Uri?): ActivityResultContract.SynchronousResult<Boolean>? {
        return null
    }

    override fun parseResult(intent: Intent?, resultCode: Int): Boolean {
        // The returned intent is ignored, since the picture goes to the input Uri; only RESULT_OK
        // counts as success.
        return resultCode == Activity.RESULT_OK
    }
}
