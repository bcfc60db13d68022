package com.solverex.app.foryou.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * The constructor has no default, so every caller must supply this flag.
 */
data class ForYouConfig(
    @b_2("section_headers_enabled")
    val sectionHeadersEnabled: Boolean
)
