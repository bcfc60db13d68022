package com.solverex.app.highlights.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only subtitle and thumbnail URL may be null; url and title never are.
 */
data class Tag(
    @b_2("url")
    val url: String,
    @b_2("title")
    val title: String,
    @b_2("subtitle")
    val subtitle: String?,
    @b_2("thumbnail_url")
    val thumbnailUrl: String?
)
