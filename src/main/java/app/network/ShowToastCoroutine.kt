/*
 * Shows the message as a long-duration toast in the given context.
 */
package app.network

import android.content.Context
import android.widget.Toast

@Suppress("unused")
suspend fun showToast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}
