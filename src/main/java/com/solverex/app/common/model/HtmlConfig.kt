/*
 * Carries the custom attribute list read from JSON key custom_attributes.
 */
package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName

data class HtmlConfig(
    @SerializedName("custom_attributes") val customAttributes: List<CustomAttribute>
)
