package com.solverex.app.menu.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Recursive entry: url, child items and state all default to null when absent.
 */
data class MenuItem(
    @b_2("label") val label: String,
    @b_2("url") val url: String? = null,
    @b_2("items") val items: List<MenuItem>? = null,
    @b_2("state") val initialState: MenuItemState? = null
)
