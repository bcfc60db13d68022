/*
 * Publishes the composer's text as a forum topic, first uploading an attached photo if there is
 * one and appending its URL to the body as an img tag. Progress is shown before any work, and
 * navigationController.refresh runs at the end whether or not publishing succeeded. On success,
 * the topic's photo URL is recorded in or removed from ForumStringCache, and the composer view
 * model is refreshed before onPostSuccess. On failure, an alert shows the server's first error or
 * a generic message.
 */
package app.forum.ui

import android.app.AlertDialog
import app.analytics2.EventLogger as KinnLogger
import forum.actions.ForumStringCache
import com.google.gson.Gson
import app.network.DismissClickListener
import app.network.ResponseBodyCallback
import app.network.UiUtils
import app.util.copyUriToTempFile
import com.solverex.app.R
import com.solverex.app.forum.model.ForumError
import com.solverex.app.forum.model.ForumPublishRequestBody
import com.solverex.app.forum.model.ForumPublishResponseBody
import com.solverex.app.forum.model.ForumUploadResponseBody
import com.solverex.app.forum.model.ForumUploadType
import java.io.IOException
import kotlin.coroutines.suspendCoroutine
import retrofit2.awaitResponse

/**
 * Submits the post.
 */
class SubmitPostContinuation internal constructor(private val fragment: ForumComposerFragment) {

    suspend fun submitPost() {
        fragment.navigationController.showProgress()
        UiUtils.hideKeyboard(fragment.editText)
        KinnLogger.logForumTopicCreationAttempt(fragment.requireContext(), fragment.getComposerViewModel().currentUser().id)

        // Any exception from copying or uploading the photo yields null, so the post still goes
        // out as text only rather than failing.
        val forumUrl = fragment.photoUri.value?.let {
            try {
                val applicationContext = fragment.requireContext()
                val file = copyUriToTempFile(applicationContext, it)
                val uploadCall = fragment.forumApi.uploadFiles(
                    com.google.common.collect.n0_2.c(file),
                    ForumUploadType.COMPOSER.value,
                    true
                )
                // Suspends until ResponseBodyCallback resumes with the upload body, and any
                // exception thrown here is caught below.
                val photoUploadResponse = suspendCoroutine<ForumUploadResponseBody> { continuation ->
                    uploadCall.enqueue(ResponseBodyCallback(continuation))
                }
                photoUploadResponse.url
            } catch (e: Exception) {
                null
            }
        }

        val text = fragment.editText.text.toString()
        val publishCall = fragment.forumApi.publish(
            ForumPublishRequestBody(
                raw = forumUrl?.let {
                    // For example, text "Hi" and URL u give the raw body "Hi" followed by a
                    // newline and an img tag whose src is u.
                    text + "\n<img src=\"" + forumUrl + "\">"
                } ?: text,
                title = text.substring(0, Math.min(255, text.length)),
                category = com.bumptech.glide.j_2.l(fragment.requireContext())!!.categoryId
            )
        )
        // A publish that cannot be sent takes the error path.
        val apiResponse = try { publishCall.awaitResponse() } catch (e: IOException) { null }

        // Both a null response from an IOException and a non-successful HTTP response fall through
        // to the error alert.
        if (apiResponse?.isSuccessful == true) {
            val publishResponse = apiResponse.body()!!
            with(publishResponse) {
                // A successful body without a topicId throws here, before the cache and view model
                // are touched.
                val forumTopicId = topicId!!
                if (forumUrl != null) {
                    ForumStringCache.cache.put(forumTopicId, forumUrl)
                } else {
                    // Removing the entry for a text-only post keeps any earlier URL cached under
                    // the same topic id from being reused.
                    ForumStringCache.cache.remove(forumTopicId)
                }
                with(fragment.getComposerViewModel()) {
                    refresh()
                    fragment.onPostSuccess()
                }
            }
        } else {
            val context = fragment.requireContext()
            var errorMessage: String? = null
            val error = apiResponse?.errorBody()
            if (error != null) {
                try {
                    // A body that cannot be parsed, or an empty errors list, leaves errorMessage
                    // null and the generic message is shown instead.
                    errorMessage = Gson().fromJson(error.charStream(), ForumError::class.java).errors.firstOrNull()
                } catch (ignored: Exception) {
                }
            }
            AlertDialog.Builder(context)
                .setMessage(errorMessage
                    ?: fragment.getString(R.string.generic_error))
                .setPositiveButton(android.R.string.ok,
                    DismissClickListener())
                .show()
        }
        // Runs on both paths, after onPostSuccess or after the alert has been shown.
        fragment.navigationController.refresh()
    }
}
