/*
 * Exposes a repository's notification feed to the UI and holds the current selection, and fetch
 * starts repository loads in a coroutine. The nested Factory builds the API client, then the
 * repository, then this view model, since each needs the one before.
 */
package app.notifications.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.network.ApiUtils
import app.notifications.api.NotificationFeedApi
import app.notifications.api.NotificationFeedRepository
import com.solverex.app.notifications.model.NotificationProposal
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class NotificationFeedViewModel(val repository: NotificationFeedRepository) : ViewModel() {

    /**
     * This is the repository's own LiveData object, read once at construction, so whatever the
     * repository posts to it shows here.
     */
    val feed = repository.itemsLiveData

    val selectedProposal = MutableLiveData<NotificationProposal?>(null)

    /**
     * Nothing here keeps this in step with selectedProposal, and null in both means nothing is
     * selected.
     */
    val selectedProposalIndex = MutableLiveData<Int?>(null)

    fun fetch(refresh: Boolean = false, cursor: String? = null) {
        // Runs in viewModelScope, so a fetch in flight is cancelled when the ViewModel is cleared.
        // A failed fetch leaves the feed as it was.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) { repository.fetch(refresh, cursor) }
    }

    /**
     * Factory for constructing NotificationFeedViewModel with parameter.
     */
    class Factory(private val context: Context) : ViewModelProvider.Factory {
        /**
         * modelClass is not consulted, so this factory only ever returns a
         * NotificationFeedViewModel.
         */
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val api = ApiUtils
                .createDefaultApiClient(context, true)
                .create(NotificationFeedApi::class.java)
            val repository = NotificationFeedRepository(context, api)
            return NotificationFeedViewModel(repository) as T
        }
    }
}
