package com.solverex.app.media.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Bundles id, timestamp, type and metadata; every field is required and non-null.
 */
data class Media(
    @b_2("id") val id: String,
    @b_2("timestamp") val timestamp: Int,
    @b_2("type") val type: MediaType,
    @b_2("metadata") val metadata: MediaMetadata
)
