/*
 * Toggles the current user's like on a topic's first post through likeController. It then writes
 * the returned actions back into that post in the data source's posts list, so the UI sees the
 * change.
 */
package app.forum.ui

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

fun ForumTopicFragment.toggleAuthorPostLike() {
        lifecycleScope.launch {
            // Nothing happens when the topic has no posts loaded.
            val post = topicViewModel.posts.value?.getOrNull(0) ?: return@launch
            val updatedPost = likeController.value.likePost(
                forumUser = userViewModel.getUser(),
                forumPost = post,
            )

            val actions = updatedPost.actions

            // Replace the first (author) post with a copy carrying the updated actions
            val dataSource = topicViewModel.dataSource
            // Position 0 is read again after the suspending like call. The list is copied and
            // reassigned so LiveData observers are notified, and null actions keep the old ones.
            val currentPost = dataSource.posts.value?.getOrNull(0)
            if (currentPost != null) {
                val livePosts = dataSource.posts
                val updatedPosts = livePosts.value!!.toMutableList()
                updatedPosts[0] = currentPost.copy(actions = actions ?: currentPost.actions)
                livePosts.value = updatedPosts
            }
        }
    }
