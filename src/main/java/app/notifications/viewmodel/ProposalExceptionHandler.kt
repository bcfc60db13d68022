package app.notifications.viewmodel

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ProposalExceptionHandler(
    private val viewModel: NotificationProposalViewModel
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    /**
     * Any exception is reported only as an approve event; the exception itself is discarded.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.approveChannel.trySend(Unit)
    }
}
