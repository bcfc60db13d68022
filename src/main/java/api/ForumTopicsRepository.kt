/*
 * Loads the category's topics page by page into a LiveData. Each call sets isLoading while it
 * runs, and a success moves nextPage one past the page just loaded. hasMore turns false on a short
 * page or on any failure, which stops further paging.
 */
package api

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.j_2
import com.solverex.app.forum.model.ForumTopic
import com.solverex.app.forum.model.ForumUser
import retrofit2.await

/**
 * The topics of the forum's category, loaded page by page.
 */
class ForumTopicsRepository(context: Context, private val api: ForumRepository) {

    /**
     * Keeps only the application context, so the repository holds no activity.
     */
    private val context: Context = context.applicationContext

    val topics = MutableLiveData<List<ForumTopic>>()
    var isLoading = false
        private set
    var hasMore = true
        private set
    var nextPage = 0
        private set

    /**
     * Page 0 replaces the list and later pages append to it. Topics by users the given user
     * ignores are left out. A failed request leaves the list as it was.
     */
    suspend fun fetchTopics(user: ForumUser, page: Int) {
        isLoading = true
        try {
            // A null from j_2.l throws here, and the catch below treats it like a failed request.
            val category = api.getCategory(j_2.l(context)!!.categoryId, page).await()
            val ignored = user.ignoredUsernames.orEmpty()
            val pageTopics = category.topicList.topics.onEach {
                it.initAuthor(category.users)
                it.initImageUrlFromCache()
            }.filter { it.author.username !in ignored }
            topics.value = if (page == 0) pageTopics else topics.value.orEmpty() + pageTopics
            // Counts the topics before filtering, e.g. 30 topics with a page size of 30 means more
            // may follow.
            hasMore = category.topicList.topics.size >= category.topicList.pageSize
            nextPage = page + 1
        } catch (e: Exception) {
            hasMore = false
        } finally {
            isLoading = false
        }
    }
}
