/*
 * Opens a content picker for openable items of the MIME type given as input, and returns the
 * picked Uri only on RESULT_OK.
 */
package activity.result.contract

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity

class GetContent : ActivityResultContract<String?, Uri?>() {
    override fun createIntent(context: ComponentActivity, input: String?): Intent = Intent(Intent.ACTION_GET_CONTENT)
        .addCategory(Intent.CATEGORY_OPENABLE)
        .setType(input)

    override fun getSynchronousResult(context: ComponentActivity, input: String?): ActivityResultContract.SynchronousResult<Uri?>? {
        return null
    }

    override fun parseResult(intent: Intent?, resultCode: Int): Uri? {
        // takeIf on the contract itself only gates on the result code; any other code, or a null
        // intent, yields null.
        return takeIf { resultCode == Activity.RESULT_OK }
            ?.let { intent?.data }
    }
}
