/*
 * Holds button styling that Gson reads from JSON: border width, corner radius, a text style, and a
 * string-to-string icon mapping.
 */
package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName

data class AppButtons(
    @SerializedName("border_width")
    val borderWidth: Int,

    @SerializedName("corner_radius")
    val cornerRadius: Int,

    @SerializedName("text_style")
    val textStyle: ButtonTextStyle,

    @SerializedName("icon_mappings")
    val iconMappings: Map<String, String>
)
