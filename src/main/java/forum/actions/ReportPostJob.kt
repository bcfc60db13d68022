/*
 * Reports one post with a reason code under a progress dialog. ReportReasons turns the Int reason
 * into the request value, which is sent with the post id. Success shows a short toast without
 * notifying delegate, and an HTTP error shows an alert with the server's first error or the
 * generic text.
 */
package forum.actions

import android.app.AlertDialog
import android.widget.Toast
import com.google.gson.Gson
import com.solverex.app.R
import com.solverex.app.forum.model.ForumError
import com.solverex.app.forum.model.ForumPost
import com.solverex.app.forum.model.ForumReportPostRequestBody
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.awaitResponse
import report.ReportReasons

suspend fun ForumMoreOptionsController.reportPost(post: ForumPost, reason: Int) {
  progressDialog.show()
  try {

  val response = forumApi.reportPost(ForumReportPostRequestBody(post.id, ReportReasons.toRequestValue(reason))).awaitResponse()
  if (response.isSuccessful) {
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
    // This runs on success, on an HTTP error, and when awaitResponse throws for a network failure,
    // which still propagates to the caller.
    progressDialog.hide()
  }
}
