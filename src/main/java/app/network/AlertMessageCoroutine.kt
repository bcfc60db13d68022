/*
 * Shows an AlertDialog with the given string resource as its message and an OK button whose null
 * listener just dismisses it.
 */
package app.network

import android.app.AlertDialog
import android.content.Context
import androidx.annotation.StringRes
import com.solverex.app.R

class AlertMessageCoroutine(private val context: Context, @StringRes private val messageRes: Int) {

    fun show() {
        AlertDialog.Builder(context)
                .setMessage(messageRes)
                .setPositiveButton(R.string.ok, null)
                .show()
    }

}
