package com.solverex.app.notifications.model

import com.google.gson.annotations.SerializedName

/**
 * Request body for fetching a single page of a user's notification feed.
 */
data class NotificationFeedRequestBody(
    @field:SerializedName("brand_id") val brandId: String,
    @field:SerializedName("logged_out_customer_id") val loggedOutCustomerId: String,
    @field:SerializedName("pagination_token") val paginationToken: String?
)
