/*
 * Gson request body naming a brand and a proposal. The send time and auto-archive time are
 * optional and default to null.
 */
package com.solverex.app.notifications.model

import com.google.gson.annotations.SerializedName

class NotificationProposalRequestBody(
    @SerializedName("brand_id")
    val brandId: String,
    @SerializedName("notification_proposal_id")
    val notificationProposalId: String,
    @SerializedName("timestamp")
    val sendTime: Long? = null,
    @SerializedName("automatic_archive_timestamp")
    val autoArchiveTime: Long? = null
)
