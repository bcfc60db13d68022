/*
 * Gson wrapper that reads the list of proposals from the notification_proposals key.
 */
package com.solverex.app.notifications.model

import com.google.gson.annotations.SerializedName

data class NotificationProposalFeed(
    @SerializedName("notification_proposals")
    val notificationProposals: List<NotificationProposal>
)
