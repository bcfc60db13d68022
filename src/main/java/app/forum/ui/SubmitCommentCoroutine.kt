package app.forum.ui

import android.app.AlertDialog
import app.analytics2.EventLogger as KinnLogger
import retrofit2.awaitResponse
import app.network.DismissClickListener
import app.ui.listeners.hideKeyboard
import com.google.gson.Gson
import com.solverex.app.R
import com.solverex.app.forum.model.ForumError
import com.solverex.app.forum.model.ForumPublishRequestBody
import java.io.IOException

internal suspend fun ForumTopicFragment.submitComment() {
    navigationController.showError()

    // The keyboard is hidden before the request so it is not left open over the result dialog.
    commentEditText.hideKeyboard()
    val context = requireContext()
    val params = KinnLogger.baseParams(context)
    params["forum_user_id"] = userViewModel.getUser().id
    // The !! throws if this lookup returns null. The same lookup runs again for the request body.
    params["forum_category_id"] = com.bumptech.glide.j_2.l(context)!!.categoryId
    params["forum_topic_id"] = topicId
    KinnLogger.logAnalyticsEvent(context, "forum_post_creation_attempt", params)
    // A comment that cannot be sent takes the error path.
    val result = try { forumApi.publish(
        ForumPublishRequestBody(
            raw = commentEditText.text.toString(),
            topicId = topicId,
            category = com.bumptech.glide.j_2.l(requireContext())!!.categoryId,
        ),
    ).awaitResponse() } catch (e: IOException) { null }
    // On success the field is cleared and the topic is refetched. On failure the first server
    // error is shown. The generic message is used when nothing came back, or the body is absent,
    // cannot be parsed, or lists no errors.
    if (result?.isSuccessful == true) {
        commentEditText.text?.clear()
        commentEditText.clearFocus()
        topicViewModel.fetch(topicId, null)
    } else {
        val errorMessage = result?.errorBody()?.let { errorBody ->
            try {
                Gson().fromJson(errorBody.charStream(), ForumError::class.java).errors.firstOrNull()
            } catch (e: Exception) {
                null
            }
        } ?: getString(R.string.generic_error)
        AlertDialog.Builder(requireContext())
            .setMessage(errorMessage)
            .setPositiveButton(android.R.string.ok, DismissClickListener())
            .show()
    }
    // Runs on both paths. show() does not block, so this runs while the dialog is still open.
    navigationController.refresh()
}
