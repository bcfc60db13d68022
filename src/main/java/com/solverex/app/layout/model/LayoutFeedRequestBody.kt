package com.solverex.app.layout.model

import com.google.gson.annotations.SerializedName as b_2
import com.solverex.app.common.model.AppViewType

/**
 * paginationToken has the same type as LayoutFeed.paginationToken, so a returned token can be
 * passed straight back.
 */
data class LayoutFeedRequestBody(
    @b_2("brand_id") val brandId: String,
    @b_2("app_view") val appViewType: AppViewType,
    @b_2("logged_out_customer_id") val loggedOutCustomerId: String,
    @b_2("pagination_token") val paginationToken: String? = null,
)
