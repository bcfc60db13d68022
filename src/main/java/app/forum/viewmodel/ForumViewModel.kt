package app.forum.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import api.ForumRemoteDataSource
import api.ForumRepository
import api.ForumTopicsRepository
import app.network.ApiUtils
import com.solverex.app.forum.model.ForumTopic
import com.solverex.app.forum.model.ForumUser
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class ForumViewModel(
    private val remote: ForumRemoteDataSource,
    val repository: ForumTopicsRepository
) : ViewModel() {

    val user = MutableLiveData<ForumUser>()
    val topics: MutableLiveData<List<ForumTopic>> = repository.topics

    val _exitChannel = Channel<Unit>()

    suspend fun fetchUser() {
        // Signed out, the forum answers with an error: the user is then left as it was.
        val userData = try { remote.fetchUser() } catch (e: Exception) { return }
        // setValue must run on the main thread, which viewModelScope's default dispatcher
        // provides.
        user.value = userData
    }

    /**
     * Reloads the user, then the first page of topics
     */
    fun refresh() {
        viewModelScope.launch {
            fetchUser()
            // Relies on fetchUser finishing first, because the topics are read for user.value; 0
            // requests the first page.
            user.value?.let { repository.fetchTopics(it, 0) }
        }
    }

    /**
     * Returns the current user or crashes if not loaded
     */
    fun getUser(): ForumUser = user.value!!

    /** The user and its getter under the other names the screens use. */
    val forumUser get() = user
    val userLiveData get() = user
    fun currentUser(): ForumUser = getUser()

    /** Asks the open topic screen to close. */
    suspend fun exitTopic() = exitTopic(this)

    /**
     * Updates a topic's counts and like state in place
     */
    fun updateTopicStats(topicId: String, postCount: Int?, likeCount: Int?, liked: Boolean?) {
        // Returns with no change when the list is null or the topic is absent.
        val oldTopic = repository.topics.value?.firstOrNull { it.id == topicId } ?: return
        val index = repository.topics.value!!.indexOf(oldTopic)
        // A null argument keeps the topic's old value for that field.
        val updatedTopic = oldTopic.copy(
            postCount = postCount ?: oldTopic.postCount,
            likeCount = likeCount ?: oldTopic.likeCount,
            isLiked = liked ?: oldTopic.isLiked
        )
        // A new list is assigned because LiveData notifies observers only on assignment, not when
        // a list is changed in place.
        val updatedList = repository.topics.value!!.toMutableList()
        updatedList[index] = updatedTopic
        repository.topics.value = updatedList
    }

    /**
     * Each event goes to a single collector, not to every collector.
     */
    val exitEvents = _exitChannel.receiveAsFlow()

    /** The same factory under its shorter name. */
    class Factory(context: Context) : ViewModelProvider.Factory by ForumViewModelFactory(context)

    class ForumViewModelFactory(
        private val context: Context
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val retrofit = ApiUtils.createForumRetrofit(context, true)
            val api = retrofit.create(ForumRepository::class.java)
            val repository = ForumTopicsRepository(context, api)
            val remote = ForumRemoteDataSource(api)
            return ForumViewModel(remote, repository) as T
        }
    }
}
