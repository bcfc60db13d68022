/*
 * Saves an edited forum post from the composer screen inside one lifecycle-bound coroutine. It
 * shows a spinner, hides the keyboard and logs the attempt. Next it settles the image URL: content
 * URIs are uploaded, other URIs are passed through, and a failed upload gives null. It then
 * updates the topic title and the post body concurrently. If either update fails, an alert shows
 * the server's error text or a generic message. On success it syncs the topic's cached image URL,
 * refreshes and exits the topic, and finishes the screen.
 */
package app.forum.ui

import android.app.AlertDialog
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.analytics2.EventLogger as KinnLogger
import app.network.DismissClickListener
import app.network.hideKeyboard
import com.google.gson.Gson
import com.solverex.app.R
import com.solverex.app.forum.model.ForumEditPostRequestBody
import com.solverex.app.forum.model.ForumEditTopicRequestBody
import com.solverex.app.forum.model.ForumError
import com.solverex.app.forum.model.ForumUploadType
import forum.actions.ForumStringCache
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import retrofit2.await
import retrofit2.awaitResponse

fun ForumEditComposerFragment.submitPost() {
        lifecycleScope.launch {
            loadingSpinner.visibility = View.VISIBLE
            hideKeyboard(editText)

            KinnLogger.logForumTopicCreationAttempt(requireContext(), composerViewModel.getUser().id)

            val photo = selectedPhoto.value
            val imageUrl = when {
                photo == null -> null
                // Non-content URIs are already remote and are used as they are
                !photo.toString().startsWith("content://") -> photo.toString()
                else -> try {
                    // Copy selected photo URI content to temp file to upload it to the forum backend
                    val file = getFilePathFromUri(
                        requireContext(),
                        selectedPhoto.value!!,
                    )
                    val uploadResponse = forumApi.uploadImage(
                        filePaths = listOf(file),
                        type = ForumUploadType.COMPOSER.value,
                        pub = true,
                    ).await()

                    uploadResponse.url
                } catch (e: Exception) {
                    null
                }
            }

            val body = editText.text.toString()

            val (topicResponse, postResponse) = try {
                // Inside coroutineScope, a failure in either request cancels the other and
                // rethrows here. The generic catch then turns it into two null responses, which
                // show the error dialog.
                coroutineScope {
                    val updateTopic = async {
                        forumApi.updateTopic(
                            post.topicId,
                            ForumEditTopicRequestBody(body.take(255), loadForumConfig(requireContext())!!.categoryId)
                        ).awaitResponse()
                    }

                    val updatePost = async {
                        forumApi.updatePost(
                            post.id,
                            ForumEditPostRequestBody("$body${imageUrl?.let { "\n<img src=\"$it\">" } ?: ""}")
                        ).awaitResponse()
                    }

                    listOf(updateTopic, updatePost).awaitAll()
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                listOf(null, null)
            }

            // A null response, such as one produced by the catch above, counts as a failure just
            // like a non-2xx status.
            if (topicResponse?.isSuccessful() != true || postResponse?.isSuccessful() != true) {
                AlertDialog.Builder(requireContext())
                    .setMessage(
                        topicResponse?.errorBody()?.let { errorBody ->
                            try {
                                Gson().fromJson(errorBody.charStream(), ForumError::class.java).errors.joinToString()
                            } catch (e: Exception) {
                                null
                            }
                        }
                            ?: postResponse?.errorBody()?.let { errorBody ->
                                try {
                                    Gson().fromJson(errorBody.charStream(), ForumError::class.java).errors.joinToString()
                                } catch (e: Exception) {
                                    null
                                }
                            }
                            ?: getString(R.string.generic_error),
                    )
                    .setPositiveButton(android.R.string.ok, DismissClickListener())
                    .show()
            } else {
                // The cache is keyed by topic id, so the entry tracks the saved image and is
                // removed when the edit has no image.
                if (imageUrl != null) {
                    ForumStringCache.cache.put(post.topicId, imageUrl)
                } else {
                    ForumStringCache.cache.remove(post.topicId)
                }

                composerViewModel.refresh()
                composerViewModel.exitTopic()
                finish()
            }

            // Runs after both outcomes, including after finish() has been called.
            loadingSpinner.visibility = View.GONE
        }
    }
