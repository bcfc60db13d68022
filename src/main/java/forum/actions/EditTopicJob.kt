/*
 * Loads a topic and, if it arrives, opens EditTopicDialog for its first post; otherwise it shows
 * an error alert and returns. No progress dialog is used here, and the post reaches the dialog as
 * JSON in its arguments.
 */
package forum.actions

import android.app.AlertDialog
import android.os.Bundle
import com.google.gson.Gson
import com.solverex.app.R
import com.solverex.app.forum.model.ForumError
import dialogs.EditTopicDialog
import retrofit2.awaitResponse

suspend fun ForumMoreOptionsController.editTopic(topic: String) {
  val response = forumApi.getTopic(topic, true, true).awaitResponse()

  // A successful response with a null body also lands here. Retrofit gives no error body for
  // successful responses, so that case shows the generic message.
  if (response.isSuccessful.not() || response.body() == null) {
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
    return
  }

  val topicResponse = response.body()!!
  val post = topicResponse.postStream.posts[0]
  val bundle = Bundle()
  bundle.putString("AUTHOR_POST", Gson().toJson(post))
  val dialog = EditTopicDialog()
  dialog.arguments = bundle
  dialog.show(fragmentManager, null)
}
