/*
 * Handles a tap in the topic more-options dialog built by ForumMoreOptionsController.showOptions,
 * mapping the tapped index back through the same options list. Edit and Delete each launch a job
 * on the controller's main-thread scope, and Delete also logs an attempt event. Report opens a
 * list of report reasons. Block asks the server to block the topic author on behalf of the current
 * user, then either notifies the delegate and shows a toast, or shows the server's error text.
 */
package forum.actions

import android.app.AlertDialog
import android.content.DialogInterface
import app.analytics2.EventLogger as AnalyticsLogger
import retrofit2.awaitResponse
import com.bumptech.glide.j_2
import com.google.gson.Gson
import com.solverex.app.R
import com.solverex.app.forum.model.ForumBlockUserRequestBody
import com.solverex.app.forum.model.ForumConfig
import com.solverex.app.forum.model.ForumError
import com.solverex.app.forum.model.ForumUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.network.DismissClickListener
import app.network.ShowToastCoroutine

class ForumTopicMenuListener(val options: List<ForumMoreOptionsController.MoreOption>,
                             val controller: ForumMoreOptionsController,
                             val topicId: String,
                             val user: ForumUser,
                             val topicAuthor: ForumUser) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // The index matches because showOptions passes this same list to setItems, in the same
        // order.
        when (options[which]) {
            ForumMoreOptionsController.MoreOption.EDIT -> {
                controller.coroutineScope.value.launch(block = EditTopicJob(controller, topicId))
            }
            ForumMoreOptionsController.MoreOption.DELETE -> {
                // Launched before the analytics lines, so the deletion runs even if the `!!` on
                // the config below throws.
                controller.coroutineScope.value.launch(block = DeleteTopicJob(controller, topicId))
                val params = AnalyticsLogger.baseParams(controller.context)
                params["forum_user_id"] = user.id
                val config: ForumConfig = j_2.l(controller.context)!!
                params["forum_category_id"] = config.categoryId
                params["forum_topic_id"] = topicId
                AnalyticsLogger.logEvent(controller.context, "forum_topic_deletion_attempt", params)
            }
            // The labels follow ReportReason.values() order, so the index passed to
            // ReportTopicListener is a position in that array.
            ForumMoreOptionsController.MoreOption.REPORT -> AlertDialog.Builder(controller.context)
                .setTitle(R.string.forum_report_title)
                .setItems(
                    ReportReason.values()
                        .map { controller.context.getString(it.labelRes) }.toTypedArray(),
                    ReportTopicListener(controller, topicId)
                ).show()
            ForumMoreOptionsController.MoreOption.BLOCK -> {
                val currentUserId = user.id
                // The person blocked is identified by the author's username, while the current
                // user's id goes in the request body.
                val blockedForumUsername = topicAuthor.username
                controller.coroutineScope.value.launch {
                    // The progress dialog cannot be cancelled, so it stays on screen until the
                    // finally block hides it.
                    controller.progressDialog.value.show()
                    try {
                    val blockUserResponse = controller.forumApi.value.blockUser(
                        blockedForumUsername,
                        ForumBlockUserRequestBody(
                            currentUserId
                        )
                    ).awaitResponse()

                    if (blockUserResponse.isSuccessful) {
                        controller.delegate.onUsernameSelected(blockedForumUsername)
                        CoroutineScope(Dispatchers.Main).launch(
                            block = ShowToastCoroutine(
                                controller.context,
                                controller.context.getString(R.string.success)
                            )
                        )
                    } else {
                        // Stays null if the error body is missing or cannot be parsed as
                        // ForumError, and then the generic error string is shown. Otherwise the
                        // errors are joined with ", ".
                        var errorMessage: String? = null
                        try {
                            val errorBody = blockUserResponse.errorBody()!!
                            errorMessage = Gson()
                                .fromJson(errorBody.charStream(), ForumError::class.java)
                                .errors.joinToString()
                        } catch (ignored: Exception) {
                        }
                        if (errorMessage == null) {
                            errorMessage = controller.context.getString(R.string.generic_error)
                        }
                        AlertDialog.Builder(controller.context)
                            .setMessage(errorMessage)
                            .setPositiveButton(android.R.string.ok, DismissClickListener())
                            .show()
                    }
                    } finally {
                        controller.progressDialog.value.hide()
                    }
                }
            }
        }
    }
}
