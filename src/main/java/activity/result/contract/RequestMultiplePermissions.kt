/*
 * Requests several runtime permissions at once. When all are already granted it answers
 * synchronously; otherwise it builds a request intent and zips the returned extras into a map from
 * permission to granted.
 */
package activity.result.contract

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat

class RequestMultiplePermissions : ActivityResultContract<Array<String>, Map<String, Boolean>>() {
    override fun createIntent(context: ComponentActivity, input: Array<String>): Intent =
        Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
            .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input)

    override fun getSynchronousResult(context: ComponentActivity, input: Array<String>): ActivityResultContract.SynchronousResult<Map<String, Boolean>>? {
        // An empty request gets an empty map at once rather than null.
        if (input.isEmpty()) {
            return ActivityResultContract.SynchronousResult(emptyMap<String, Boolean>())
        }
        var inputAllGranted = true
        // The loop stops at the first permission not granted; a single denial makes the method
        // return null, so the result must come through the intent instead.
        for (permission in input) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                inputAllGranted = false
                break
            }
        }
        if (!inputAllGranted) {
            return null
        }
        // Every input maps to true, e.g. [CAMERA, RECORD_AUDIO] becomes {CAMERA=true,
        // RECORD_AUDIO=true}.
        return ActivityResultContract.SynchronousResult(input.associateWith { true })
    }

    override fun parseResult(intent: Intent?, resultCode: Int): Map<String, Boolean> {
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return emptyMap()
        }
        val permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
        val grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
        if (grantResults == null || permissions == null) {
            return emptyMap<String, Boolean>()
        }
        // 0 is PackageManager.PERMISSION_GRANTED, so an entry is true only when that permission
        // was granted.
        val results = grantResults.map { it == 0 }
        // zip stops at the shorter list, so 3 names with 2 results drop the third name; for
        // duplicate names, toMap keeps the last value.
        return permissions.toList().zip(results).toMap()
    }
}
