/*
 * Declares the admin-tool endpoints for notification proposals as suspending Retrofit calls. One
 * proposal or a brand's proposal feed is fetched by query parameters. Approving and requesting an
 * alternative post the same request body type; approval returns nothing, while the alternative
 * request returns the replacement proposal.
 */
package app.notifications.api

import com.solverex.app.notifications.model.NotificationProposal
import com.solverex.app.notifications.model.NotificationProposalFeed
import com.solverex.app.notifications.model.NotificationProposalRequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface NotificationProposalApi {

    @GET("/api/v1/admin-tools/notification-proposal")
    suspend fun getProposal(
        @Query("brand_id") brandId: String,
        @Query("notification_proposal_id") notificationProposalId: String
    ): NotificationProposal

    @POST("/api/v1/admin-tools/notification-proposal/approve")
    suspend fun approveProposal(
        @Body requestBody: NotificationProposalRequestBody
    )

    @POST("/api/v1/admin-tools/notification-proposal/request-alternative")
    suspend fun requestAlternative(
        @Body requestBody: NotificationProposalRequestBody
    ): NotificationProposal

    @GET("/api/v1/admin-tools/notification-proposal/feed")
    suspend fun getProposalFeed(
        @Query("brand_id") brandId: String
    ): NotificationProposalFeed

}
