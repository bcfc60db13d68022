/*
 * Photo metadata: a URL plus width and height, all non-null.
 */
package com.solverex.app.media.model

data class PhotoMetadata(
    val url: String,
    val width: Int,
    val height: Int
)
