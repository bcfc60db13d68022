/*
 * Request body naming one album of a brand for a logged-out customer; highlightAlbumId is
 * serialized under the key id.
 */
package com.solverex.app.highlights.model

import com.google.gson.annotations.SerializedName

data class HighlightAlbumRequestBody(
    @SerializedName("brand_id")
    val brandId: String,
    @SerializedName("id")
    val highlightAlbumId: String,
    @SerializedName("logged_out_customer_id")
    val loggedOutCustomerId: String
)
