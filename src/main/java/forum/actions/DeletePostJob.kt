/*
 * Deletes one forum post through forumApi while a progress dialog is shown. On success it notifies
 * delegate and shows a short toast. On an HTTP error it shows an alert with the server's first
 * error message, or the generic one.
 */
package forum.actions

import android.app.AlertDialog
import android.widget.Toast
import com.google.gson.Gson
import com.solverex.app.R
import com.solverex.app.forum.model.ForumError
import com.solverex.app.forum.model.ForumPost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.awaitResponse

suspend fun ForumMoreOptionsController.deletePost(post: ForumPost) {
  // The dialog is shown before the try so the finally block hides it on every exit. That includes
  // a network failure thrown by awaitResponse, which still propagates to the caller.
  progressDialog.show()
  try {

  val response = forumApi.deletePost(post.id).awaitResponse()
  if (response.isSuccessful) {
    delegate.onPostDeleted()

    val context = context
    val message = context.getString(R.string.success)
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
          // An empty errors list makes first() throw, and the catch below turns that into null.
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
