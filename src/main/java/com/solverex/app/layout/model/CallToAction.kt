/*
 * A labeled link, with label and url both read from JSON by Gson.
 */
package com.solverex.app.layout.model

import com.google.gson.annotations.SerializedName

data class CallToAction(
    @SerializedName("label") val label: String,
    @SerializedName("url") val url: String,
)
