package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * All three strings are declared non-null; none is optional.
 */
data class CustomAttribute(
    @b_2("query_selector") val querySelector: String,
    @b_2("attribute_key") val attributeKey: String,
    @b_2("attribute_value") val attributeValue: String,
)
