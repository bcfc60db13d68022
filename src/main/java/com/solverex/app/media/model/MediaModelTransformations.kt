package com.solverex.app.media.model

object MediaModelTransformations {

    fun MediaMetadata.toPhotoMetadata() =
        PhotoMetadata(url, width, height)

    /**
     * Throws NullPointerException if coverImageUrl or duration is null; call only when both are
     * set.
     */
    fun MediaMetadata.toVideoMetadata() =
        VideoMetadata(
            url,
            width,
            height,
            coverImageUrl!!,
            duration!!
        )

}
