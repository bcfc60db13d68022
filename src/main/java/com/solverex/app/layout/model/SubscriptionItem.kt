/*
 * Maps one subscription entry from snake_case JSON through Gson, keeping price and timestamp as
 * raw strings, so neither is parsed as a number or date here.
 */
package com.solverex.app.layout.model

import com.google.gson.annotations.SerializedName

data class SubscriptionItem(
    @SerializedName("title")
    val title: String,

    @SerializedName("price")
    val price: String,

    @SerializedName("timestamp")
    val timestamp: String,

    @SerializedName("image_uri")
    val imageUri: String
)
