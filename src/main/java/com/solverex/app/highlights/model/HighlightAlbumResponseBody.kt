/*
 * Wraps the single album returned under the JSON key album.
 */
package com.solverex.app.highlights.model

import com.google.gson.annotations.SerializedName

data class HighlightAlbumResponseBody(
    @SerializedName("album")
    val album: HighlightAlbum
)
