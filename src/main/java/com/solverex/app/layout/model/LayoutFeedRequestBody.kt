/*
 * Request payload for the layout feed that names the brand, the app view and the logged-out
 * customer id.
 */
package com.solverex.app.layout.model

import com.google.gson.annotations.SerializedName
import com.solverex.app.common.model.AppViewType

/**
 * Because paginationToken defaults to null, a request can omit it, or it can pass a token like the
 * one LayoutFeed returns.
 */
data class LayoutFeedRequestBody(
    @SerializedName("brand_id") val brandId: String,
    @SerializedName("app_view") val appViewType: AppViewType,
    @SerializedName("logged_out_customer_id") val loggedOutCustomerId: String,
    @SerializedName("pagination_token") val paginationToken: String? = null,
)
