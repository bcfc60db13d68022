/*
 * Runs the approve, fetch and requestAlternative actions of a proposal screen, each in its own
 * viewModelScope coroutine that sends a loading event, waits for the repository or its API, then
 * sends a done event. Events go out through three channels read as flows. On a throw,
 * ProposalExceptionHandler sends done instead, and only a successful approve also sends an approve
 * event.
 */
package app.notifications.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.network.ApiUtils
import app.notifications.api.NotificationProposalApi
import app.notifications.api.NotificationProposalRepository
import com.solverex.app.notifications.model.NotificationProposalRequestBody
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class NotificationProposalViewModel(val repository: NotificationProposalRepository) : ViewModel() {

    val feed = repository.proposalLiveData

    /**
     * This class does not read these timestamps, since approve takes its times as arguments.
     */
    val startTimestamp = MutableLiveData<Long?>(null)
    val endTimestamp = MutableLiveData<Long?>(null)

    /**
     * A Channel created with no capacity is a rendezvous channel, so trySend delivers only if a
     * collector is waiting at that moment and otherwise drops the event.
     */
    val approveChannel = Channel<Unit>()
    /**
     * receiveAsFlow hands each event to just one collector, even when several are collecting.
     */
    val approveEvents = approveChannel.receiveAsFlow()

    val loadingChannel = Channel<Unit>()
    val loadingEvents = loadingChannel.receiveAsFlow()

    val doneChannel = Channel<Unit>()
    val doneEvents = doneChannel.receiveAsFlow()

    /**
     * startTime and endTime are in milliseconds, and the integer division truncates, so 90500
     * becomes 90.
     */
    fun approve(proposalId: String, message: String, startTime: Long?, endTime: Long?) {
        // Each launch gets a new handler that holds this view model so it can reach doneChannel.
        viewModelScope.launch(ProposalExceptionHandler(this@NotificationProposalViewModel)) {
            loadingChannel.trySend(Unit)
            // Timestamps are sent to the API in seconds
            repository.api.approveProposal(NotificationProposalRequestBody(
                proposalId,
                message,
                startTime?.div(1000),
                endTime?.div(1000)
            ))
            // Reached only if approveProposal returns normally; a throw goes to
            // ProposalExceptionHandler.
            doneChannel.trySend(Unit)
            approveChannel.trySend(Unit)
        }
    }

    fun fetch(filter: String, cursor: String) {
        viewModelScope.launch(ProposalExceptionHandler(this@NotificationProposalViewModel)) {
            loadingChannel.trySend(Unit)
            // As with approve, an exception here goes to ProposalExceptionHandler.
            repository.fetch(filter, cursor)
            doneChannel.trySend(Unit)
        }
    }

    fun requestAlternative(filter: String, cursor: String) {
        viewModelScope.launch(ProposalExceptionHandler(this@NotificationProposalViewModel)) {
            loadingChannel.trySend(Unit)
            repository.requestAlternative(filter, cursor)
            doneChannel.trySend(Unit)
        }
    }

    /**
     * Factory for constructing NotificationProposalViewModel with parameter.
     */
    class Factory(private val context: Context) : ViewModelProvider.Factory {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val api = ApiUtils
                .createDefaultApiClient(context, true)
                .create(NotificationProposalApi::class.java)
            val repository = NotificationProposalRepository(api)
            return NotificationProposalViewModel(repository) as T
        }
    }
}
