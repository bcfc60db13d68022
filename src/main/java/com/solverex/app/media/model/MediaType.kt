package com.solverex.app.media.model

import com.google.gson.annotations.SerializedName

/**
 * Each constant is tagged with its lowercase key through the SerializedName annotation.
 */
enum class MediaType {
    @SerializedName("photo") PHOTO,
    @SerializedName("video") VIDEO
}
