package app.notifications.viewmodel

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ProposalExceptionHandler(
    private val viewModel: NotificationProposalViewModel
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    /**
     * Any exception ends the loading state and the sheet stays open; the exception itself is
     * discarded.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.doneChannel.trySend(Unit)
    }
}
