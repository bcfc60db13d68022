/*
 * Handles a tap in the more-options dialog for a single forum post, looking the tapped index up in
 * the same options list the dialog was built from. Delete launches a job on the controller's scope
 * and logs an attempt event. Report opens a second dialog of report reasons. Block calls the block
 * endpoint and reports the outcome with a toast or an error dialog. Any other option does nothing
 * here.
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
import com.solverex.app.forum.model.ForumPost
import com.solverex.app.forum.model.ForumUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.network.DismissClickListener
import app.network.ShowToastCoroutine

class ForumPostMenuListener(val options: List<ForumMoreOptionsController.MoreOption>,
                            val controller: ForumMoreOptionsController,
                            val post: ForumPost,
                            val user: ForumUser) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        when (options[which]) {
            ForumMoreOptionsController.MoreOption.DELETE -> {
                // The deletion job is launched before the analytics lines, so it has already
                // started if the `!!` on the config below throws.
                controller.coroutineScope.value.launch(block = DeletePostJob(controller, post))
                val params = AnalyticsLogger.baseParams(controller.context)
                params["forum_user_id"] = user.id
                val config: ForumConfig = j_2.l(controller.context)!!
                params["forum_category_id"] = config.categoryId
                params["forum_topic_id"] = post.topicId
                params["forum_post_id"] = post.id
                AnalyticsLogger.logEvent(controller.context, "forum_post_deletion_attempt", params)
            }
            ForumMoreOptionsController.MoreOption.REPORT -> AlertDialog.Builder(controller.context)
                .setTitle(R.string.forum_report_title)
                .setItems(
                    ReportReason.values()
                        .map { controller.context.getString(it.labelRes) }
                        .toTypedArray(),
                    ResendCodeDialogFragment(controller, post)
                ).show()
            ForumMoreOptionsController.MoreOption.BLOCK -> {
                val currentUserId = user.id
                val username = post.username
                // The controller's scope uses the main dispatcher, so dialogs can be shown
                // directly inside it, and awaitResponse suspends rather than blocking that thread.
                controller.coroutineScope.value.launch {
                    controller.progressDialog.value.show()
                    try {
                    val response = controller.forumApi.value.blockUser(
                        username,
                        ForumBlockUserRequestBody(
                            currentUserId
                        )
                    ).awaitResponse()

                    // On success the delegate is told which username was blocked, and the success
                    // toast is launched in a separate main-thread scope.
                    if (response.isSuccessful) {
                        controller.delegate.onUsernameSelected(username)
                        CoroutineScope(Dispatchers.Main).launch(
                            block = ShowToastCoroutine(
                                controller.context,
                                controller.context.getString(R.string.success)
                            )
                        )
                    } else {
                        // Stays null if the error body is missing or cannot be parsed as
                        // ForumError, and then the generic error text is used instead. When
                        // parsing works, the errors are joined with ", ", so two errors "a" and
                        // "b" show as "a, b".
                        var message: String? = null
                        try {
                            val errorBody = response.errorBody()!!
                            message = Gson()
                                .fromJson(errorBody.charStream(), ForumError::class.java)
                                .errors.joinToString()
                        } catch (ignored: Exception) {

                        }
                        if (message == null) {
                            message = controller.context.getString(R.string.generic_error)
                        }
                        AlertDialog.Builder(controller.context)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok, DismissClickListener())
                            .show()
                    }
                    } finally {
                        // Sits in finally so the non-cancelable progress dialog is also hidden
                        // when the request throws.
                        controller.progressDialog.value.hide()
                    }
                }
            }
            else -> {

            }
        }
    }
}
