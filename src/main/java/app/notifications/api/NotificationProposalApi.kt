package app.notifications.api

import com.solverex.app.notifications.model.NotificationProposal
import com.solverex.app.notifications.model.NotificationProposalFeed
import com.solverex.app.notifications.model.NotificationProposalRequestBody
import retrofit2.http.Body as a_2
import retrofit2.http.GET as f_2
import retrofit2.http.POST as o
import retrofit2.http.Query as t_2

/**
 * Endpoints for notification proposals, all under the admin-tools path.
 */
interface NotificationProposalApi {

    @f_2("/api/v1/admin-tools/notification-proposal")
    suspend fun getProposal(
        @t_2("brand_id") brandId: String,
        @t_2("notification_proposal_id") notificationProposalId: String
    ): NotificationProposal

    /**
     * Approval declares no result, so nothing is read back.
     */
    @o("/api/v1/admin-tools/notification-proposal/approve")
    suspend fun approveProposal(
        @a_2 requestBody: NotificationProposalRequestBody
    )

    /**
     * Returns the replacement proposal rather than an acknowledgement.
     */
    @o("/api/v1/admin-tools/notification-proposal/request-alternative")
    suspend fun requestAlternative(
        @a_2 requestBody: NotificationProposalRequestBody
    ): NotificationProposal

    @f_2("/api/v1/admin-tools/notification-proposal/feed")
    suspend fun getProposalFeed(
        @t_2("brand_id") brandId: String
    ): NotificationProposalFeed

}
