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

    /**
     * Forms of the converters above that take the metadata as an argument.
     */
    @JvmName("photoMetadataOf")
    fun toPhotoMetadata(metadata: MediaMetadata) = metadata.toPhotoMetadata()

    @JvmName("videoMetadataOf")
    fun toVideoMetadata(metadata: MediaMetadata) = metadata.toVideoMetadata()

}
