package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * The list is non-null; an empty list carries no custom attributes.
 */
data class HtmlConfig(
    @b_2("custom_attributes") val customAttributes: List<CustomAttribute>
)
