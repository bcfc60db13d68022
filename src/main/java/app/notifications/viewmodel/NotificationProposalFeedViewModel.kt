package app.notifications.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.network.ApiUtils
import app.notifications.api.NotificationProposalApi
import app.notifications.api.NotificationProposalFeedRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class NotificationProposalFeedViewModel(val repository: NotificationProposalFeedRepository) : ViewModel() {

    val feed = repository.proposalsLiveData

    fun getFeed(cursor: String) {
        // Cancelled with viewModelScope when the ViewModel is cleared; results arrive through
        // feed, not a return value. A failed fetch leaves the feed as it was.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) { repository.fetch(cursor) }
    }

    /**
     * Factory for constructing NotificationProposalFeedViewModel with parameter.
     */
    class Factory(private val context: Context) : ViewModelProvider.Factory {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val api = ApiUtils
                .createDefaultApiClient(context, true)
                .create(NotificationProposalApi::class.java)
            val repository = NotificationProposalFeedRepository(api)
            // modelClass is ignored, so requesting any other ViewModel type fails at the caller's
            // cast.
            return NotificationProposalFeedViewModel(repository) as T
        }
    }
}
