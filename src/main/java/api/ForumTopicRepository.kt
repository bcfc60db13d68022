/*
 * Loads one topic's posts into a LiveData, page by page through a list of ids. fetch with a null
 * page loads the first posts and stores the ids of every post. nextPage then gives the id at the
 * position of the first post not yet loaded, and fetch with that id requests up to twenty ids from
 * there and appends the result. isLoading is true only while a fetch runs.
 */
package api

import androidx.lifecycle.MutableLiveData
import com.solverex.app.forum.model.ForumPost
import retrofit2.await

/**
 * The posts of one topic. The first request gives the first posts and the ids of all of them;
 * later pages load the next ids, a page being named by its first post id.
 */
class ForumTopicRepository(private val api: ForumRepository) {

    val state = MutableLiveData<List<ForumPost>>()
    /**
     * posts is the same LiveData object as state.
     */
    val posts get() = state
    var isLoading = false
        private set
    /** The ids of all the topic's posts, in order. */
    var postIds: List<String> = emptyList()
        private set

    /** The id of the first post not loaded yet, or null when all are loaded. */
    fun nextPage(): String? = postIds.getOrNull(state.value.orEmpty().size)

    suspend fun fetch(topicId: String, page: String?) {
        isLoading = true
        try {
            if (page == null) {
                val stream = api.getTopic(topicId, true, true).await().postStream
                // When the stream carries no postIds, the ids of the posts received are used, so
                // nextPage returns null once those are shown.
                postIds = stream.postIds ?: stream.posts.map { it.id }
                state.value = stream.posts.onEach { it.initImageUrlFromCache() }
            } else {
                // A page id that is not in postIds ends the fetch with no change, and finally
                // still clears isLoading.
                val start = postIds.indexOf(page).takeIf { it >= 0 } ?: return
                // For example, with 45 ids and a start of 40 the request asks for ids 40 to 44.
                val ids = postIds.subList(start, minOf(start + PAGE_SIZE, postIds.size))
                val posts = api.getPosts(topicId, ids).await().postStream.posts
                state.value = state.value.orEmpty() + posts.onEach { it.initImageUrlFromCache() }
            }
        } catch (e: Exception) {
            // Posted again so that the observers end the refresh.
            state.value = state.value
        } finally {
            isLoading = false
        }
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
