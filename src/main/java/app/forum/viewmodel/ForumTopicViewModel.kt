/*
 * Exposes a ForumTopicRepository's state to the topic screen and starts loads through it in
 * viewModelScope. The nested factory builds that repository from a Retrofit ForumRepository
 * service made by ApiUtils.createForumRetrofit.
 */
package app.forum.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import api.ForumRepository
import api.ForumTopicRepository
import app.network.ApiUtils
import kotlinx.coroutines.launch

class ForumTopicViewModel(val repository: ForumTopicRepository) : ViewModel() {

    val state = repository.state

    /** The repository and its posts under the names the topic screen's like uses. */
    val dataSource get() = repository
    val posts get() = state

    fun fetch(topicId: String, source: String?) {
        // Each call starts its own coroutine and returns at once, without cancelling earlier
        // loads; all of them are cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            repository.fetch(topicId, source)
        }
    }

    /** The same factory under its shorter name. */
    class Factory(context: Context) : ViewModelProvider.Factory by ForumTopicViewModelFactory(context)

    class ForumTopicViewModelFactory(private val context: Context) :
        ViewModelProvider.NewInstanceFactory() {
        /**
         * modelClass is ignored, so the result is always a ForumTopicViewModel and suits only
         * requests for that class.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val retrofit = ApiUtils.createForumRetrofit(context, true)
            val api = retrofit.create(ForumRepository::class.java)
            val repository = ForumTopicRepository(api)
            return ForumTopicViewModel(repository) as T
        }
    }
}
