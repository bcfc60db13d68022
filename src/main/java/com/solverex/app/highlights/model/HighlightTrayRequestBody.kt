/*
 * Request body for a brand's whole album tray, for a logged-out customer.
 */
package com.solverex.app.highlights.model

import com.google.gson.annotations.SerializedName

data class HighlightTrayRequestBody(
    @SerializedName("brand_id")
    val brandId: String,
    @SerializedName("logged_out_customer_id")
    val loggedOutCustomerId: String
)
