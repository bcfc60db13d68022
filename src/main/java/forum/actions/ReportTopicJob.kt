/*
 * Reports a topic by loading it and then reporting its first post with the converted reason code,
 * all under one progress dialog. Success shows a toast, and an HTTP error on the report shows an
 * alert with the server's first error or the generic text.
 */
package forum.actions

import android.app.AlertDialog
import android.widget.Toast
import com.google.gson.Gson
import com.solverex.app.R
import com.solverex.app.forum.model.ForumError
import com.solverex.app.forum.model.ForumReportPostRequestBody
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.awaitResponse
import report.ReportReasons
import retrofit2.await

suspend fun ForumMoreOptionsController.reportTopic(topic: String, reason: Int) {
  progressDialog.show()
  try {

  // A topic is reported through its first post
  val topicResponse = forumApi.getTopic(topic, true, true).await()
  // Index 0 requires the returned post stream to hold at least one post.
  val postId = topicResponse.postStream.posts[0].id

  val response = forumApi.reportPost(ForumReportPostRequestBody(postId, ReportReasons.toRequestValue(reason))).awaitResponse()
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
    progressDialog.hide()
  }
}
