/*
 * A media entry as Gson reads it from JSON: id, integer timestamp, photo-or-video type and
 * metadata.
 */
package com.solverex.app.media.model

import com.google.gson.annotations.SerializedName

data class Media(
    @SerializedName("id") val id: String,
    @SerializedName("timestamp") val timestamp: Int,
    @SerializedName("type") val type: MediaType,
    @SerializedName("metadata") val metadata: MediaMetadata
)
