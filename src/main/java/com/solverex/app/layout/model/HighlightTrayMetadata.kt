/*
 * Metadata wrapping a list of highlight albums; unlike the other models here, it has no Gson
 * names.
 */
package com.solverex.app.layout.model

import com.solverex.app.highlights.model.HighlightAlbum

data class HighlightTrayMetadata(
    val highlightAlbums: List<HighlightAlbum>
)
