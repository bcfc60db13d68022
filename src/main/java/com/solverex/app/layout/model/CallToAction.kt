package com.solverex.app.layout.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Pairs a visible label with the url it points to.
 */
data class CallToAction(
    @b_2("label") val label: String,
    @b_2("url") val url: String,
)
