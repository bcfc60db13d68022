/*
 * A menu entry from JSON; items nests child entries of this same type, and url, items and state
 * are all nullable.
 */
package com.solverex.app.menu.model

import com.google.gson.annotations.SerializedName

data class MenuItem(
    @SerializedName("label") val label: String,
    @SerializedName("url") val url: String? = null,
    @SerializedName("items") val items: List<MenuItem>? = null,
    @SerializedName("state") val initialState: MenuItemState? = null
)
