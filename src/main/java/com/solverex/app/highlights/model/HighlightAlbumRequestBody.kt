package com.solverex.app.highlights.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * The album id goes under the key "id", not under a key matching the property name.
 */
data class HighlightAlbumRequestBody(
    @b_2("brand_id")
    val brandId: String,
    @b_2("id")
    val highlightAlbumId: String,
    @b_2("logged_out_customer_id")
    val loggedOutCustomerId: String
)
