/*
 * Fetches a brand's proposal feed and posts its proposal list to proposalsLiveData; postValue lets
 * fetch run off the main thread.
 */
package app.notifications.api

import androidx.lifecycle.MutableLiveData
import com.solverex.app.notifications.model.NotificationProposal

class NotificationProposalFeedRepository(
    private val api: NotificationProposalApi,
) {

    val proposalsLiveData = MutableLiveData<List<NotificationProposal>>()

    suspend fun fetch(brandId: String) {
        val proposalFeed = api.getProposalFeed(brandId)

        proposalsLiveData.postValue(proposalFeed.notificationProposals)
    }

}
