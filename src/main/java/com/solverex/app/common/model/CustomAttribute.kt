/*
 * Gson model that pairs a query selector with one attribute key and its value.
 */
package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName

data class CustomAttribute(
    @SerializedName("query_selector") val querySelector: String,
    @SerializedName("attribute_key") val attributeKey: String,
    @SerializedName("attribute_value") val attributeValue: String,
)
