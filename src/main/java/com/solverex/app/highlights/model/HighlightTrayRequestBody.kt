package com.solverex.app.highlights.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * The same brand and logged-out customer keys as the album request, but without an album id.
 */
data class HighlightTrayRequestBody(
    @b_2("brand_id")
    val brandId: String,
    @b_2("logged_out_customer_id")
    val loggedOutCustomerId: String
)
