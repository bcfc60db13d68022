package com.solverex.app.menu.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Holds only top-level entries; deeper levels nest through MenuItem.items.
 */
data class Menu(
    @b_2("menu_items") val menuItems: List<MenuItem>
)
