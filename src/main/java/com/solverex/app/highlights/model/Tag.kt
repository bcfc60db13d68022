/*
 * Gson model of a tag with a URL and a title; its subtitle and thumbnail may be null.
 */
package com.solverex.app.highlights.model

import com.google.gson.annotations.SerializedName

data class Tag(
    @SerializedName("url")
    val url: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("subtitle")
    val subtitle: String?,
    @SerializedName("thumbnail_url")
    val thumbnailUrl: String?
)
