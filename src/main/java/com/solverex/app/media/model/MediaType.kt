package com.solverex.app.media.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Each constant is tagged with its lowercase key through the b_2 annotation.
 */
enum class MediaType {
    @b_2("photo") PHOTO,
    @b_2("video") VIDEO
}
