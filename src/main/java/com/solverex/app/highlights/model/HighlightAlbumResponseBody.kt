package com.solverex.app.highlights.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Wraps exactly one non-null album under the key "album".
 */
data class HighlightAlbumResponseBody(
    @b_2("album")
    val album: HighlightAlbum
)
