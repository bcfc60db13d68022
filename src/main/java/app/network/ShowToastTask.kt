/*
 * Captures a fixed context and message in a suspend function object that ignores the scope it is
 * given and calls showToast.
 */
package app.network

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/** showToast as a coroutine block. */
class ShowToastCoroutine(private val context: Context, private val message: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = showToast(context, message)
}
