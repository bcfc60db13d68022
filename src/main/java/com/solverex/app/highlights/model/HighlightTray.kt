package com.solverex.app.highlights.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * The tray list may be empty, and each album carries its highlights inline.
 */
data class HighlightTray(
    @b_2("tray")
    val tray: List<HighlightAlbum>
)
