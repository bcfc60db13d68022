/*
 * Launches the caller's Intent unchanged and wraps whatever comes back, the data and the result
 * code, in an ActivityResult without filtering.
 */
package activity.result.contract

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult

class StartActivityForResult : ActivityResultContract<Intent, ActivityResult>() {
    override fun createIntent(context: ComponentActivity, input: Intent): Intent = input

    override fun parseResult(intent: Intent?, resultCode: Int): ActivityResult {
        return ActivityResult(intent, resultCode)
    }
}
