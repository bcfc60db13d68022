/*
 * Gson model holding a single required url string.
 */
package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName

data class FabConfig(
    @SerializedName("url") val url: String,
)
