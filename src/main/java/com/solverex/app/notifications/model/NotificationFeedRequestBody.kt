package com.solverex.app.notifications.model

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Request body for fetching a single page of a user's notification feed.
 */
data class NotificationFeedRequestBody(
    @field:JsonName("brand_id") val brandId: String,
    @field:JsonName("logged_out_customer_id") val loggedOutCustomerId: String,
    @field:JsonName("pagination_token") val paginationToken: String?
)
