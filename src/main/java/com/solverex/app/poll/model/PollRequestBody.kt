/*
 * Gson body carrying the brand id and the logged-out customer id.
 */
package com.solverex.app.poll.model

import com.google.gson.annotations.SerializedName

data class PollRequestBody(
    @SerializedName("brand_id") val brandId: String,
    @SerializedName("logged_out_customer_id") val loggedOutCustomerId: String,
)
