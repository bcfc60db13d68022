/*
 * Call-to-action attached to a Link, holding only a title string.
 */
package com.solverex.app.layout.model

import com.google.gson.annotations.SerializedName

data class LinkCta(
   @SerializedName("title") val title: String
)
