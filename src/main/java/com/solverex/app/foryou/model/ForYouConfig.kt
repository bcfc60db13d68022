/*
 * Gson-mapped flag read from the JSON key section_headers_enabled.
 */
package com.solverex.app.foryou.model

import com.google.gson.annotations.SerializedName

data class ForYouConfig(
    @SerializedName("section_headers_enabled")
    val sectionHeadersEnabled: Boolean
)
