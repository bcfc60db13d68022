/*
 * Keeps the current notification proposal in proposalLiveData. fetch loads it by brand and
 * proposal id, and requestAlternative replaces it with the proposal the server returns. Both use
 * postValue, so they may run on any thread, and a failed call throws before anything is posted.
 */
package app.notifications.api

import androidx.lifecycle.MutableLiveData
import com.solverex.app.notifications.model.NotificationProposal
import com.solverex.app.notifications.model.NotificationProposalRequestBody

class NotificationProposalRepository(
    val api: NotificationProposalApi,
) {

    val proposalLiveData = MutableLiveData<NotificationProposal>()

    suspend fun fetch(
        brandId: String,
        notificationProposalId: String,
    ) {
        val model = api.getProposal(
            brandId = brandId,
            notificationProposalId = notificationProposalId
        )

        proposalLiveData.postValue(model)
    }

    suspend fun requestAlternative(
        brandId: String,
        notificationProposalId: String,
    ) {
        val requestBody = NotificationProposalRequestBody(
            brandId = brandId,
            notificationProposalId = notificationProposalId
        )
        api.requestAlternative(requestBody).run {
            proposalLiveData.postValue(this)
        }
    }

}
