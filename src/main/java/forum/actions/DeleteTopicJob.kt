/*
 * Follows the post-deletion flow but is keyed by a topic string. The delete call runs under the
 * progress dialog, success calls delegate.onTopicDeleted and shows a toast, and an HTTP error
 * raises an alert with the server's first error text or the generic message.
 */
package forum.actions

import android.app.AlertDialog
import android.widget.Toast
import com.google.gson.Gson
import com.solverex.app.R
import com.solverex.app.forum.model.ForumError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.awaitResponse

suspend fun ForumMoreOptionsController.deleteTopic(topic: String) {
  progressDialog.show()

  try {
  val response = forumApi.deleteTopic(topic).awaitResponse()
  if (response.isSuccessful) {
    delegate.onTopicDeleted()

    val context = context
    val message = context.getString(R.string.success)
    // The message is resolved before launch, so only the finished string is used inside the
    // main-thread coroutine.
    CoroutineScope(Dispatchers.Main).launch {
      Toast.makeText(
        context,
        message,
        Toast.LENGTH_SHORT
      ).show()
    }
  } else {
    val context = context
    // Falls back to the generic error when the error body is missing or unreadable
    val errorMessage: String = when (val errorBody = response.errorBody()) {
      null -> null
      else -> {
        try {
          val forumError = Gson().fromJson(errorBody.charStream(), ForumError::class.java)
          forumError.errors.first()
        } catch (exception: Exception) {
          null
        }
      }
    } ?: context.getString(R.string.generic_error)

    AlertDialog.Builder(context)
      .setMessage(errorMessage)
      .setPositiveButton(android.R.string.ok) { _, _ -> }
      .show()
  }
  } finally {
    progressDialog.hide()
  }
}
