/*
 * Gson wrapper for the list of albums under key tray.
 */
package com.solverex.app.highlights.model

import com.google.gson.annotations.SerializedName

data class HighlightTray(
    @SerializedName("tray")
    val tray: List<HighlightAlbum>
)
