package com.solverex.app.common.model

import ad.b_2

/**
 * Name is required, but url may be null.
 */
data class AppFont(
    @b_2("name") val name: String,
    @b_2("url") val url: String?
)
