/*
 * Describes one font by its name, with a url that may be null.
 */
package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName

data class AppFont(
    @SerializedName("name") val name: String,
    @SerializedName("url") val url: String?
)
