/*
 * Extensions on Lazy let the jobs call show, hide and the repository methods directly; each reads
 * value, which builds the object on first use. Each job class wraps one controller call as a
 * suspend block that takes a CoroutineScope and ignores it.
 */
package forum.actions

import android.app.ProgressDialog
import api.ForumRepository
import com.solverex.app.forum.model.ForumPost
import com.solverex.app.forum.model.ForumReportPostRequestBody
import kotlinx.coroutines.CoroutineScope

/** The controller's lazy progress dialog and API, as the jobs call them. */
internal fun Lazy<ProgressDialog>.show() = value.show()
/**
 * Reading value inside the call means the dialog is built only when it is first shown or hidden.
 */
internal fun Lazy<ProgressDialog>.hide() = value.hide()
/**
 * These forward their arguments unchanged, so return values and thrown errors are the repository's
 * own.
 */
internal fun Lazy<ForumRepository>.deletePost(postId: String) = value.deletePost(postId)
internal fun Lazy<ForumRepository>.deleteTopic(topicId: String) = value.deleteTopic(topicId)
internal fun Lazy<ForumRepository>.reportPost(body: ForumReportPostRequestBody) = value.reportPost(body)
internal fun Lazy<ForumRepository>.getTopic(topicId: String, trackVisit: Boolean, forceLoad: Boolean) =
    value.getTopic(topicId, trackVisit, forceLoad)

/** The jobs as coroutine blocks, as the menu listeners launch them. */
class EditTopicJob(private val controller: ForumMoreOptionsController, private val topic: String) : suspend (CoroutineScope) -> Unit {
    // The scope argument is unused; the call runs in whatever coroutine launched the block.
    override suspend fun invoke(scope: CoroutineScope) = controller.editTopic(topic)
}

class DeleteTopicJob(private val controller: ForumMoreOptionsController, private val topic: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = controller.deleteTopic(topic)
}

class DeletePostJob(private val controller: ForumMoreOptionsController, private val post: ForumPost) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = controller.deletePost(post)
}

/** The post report listener, as the post menu names it. */
typealias ResendCodeDialogFragment = ReportPostListener
