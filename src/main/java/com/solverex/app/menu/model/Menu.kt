/*
 * Root of the menu as Gson reads it, holding the top-level entries from "menu_items".
 */
package com.solverex.app.menu.model

import com.google.gson.annotations.SerializedName

data class Menu(
    @SerializedName("menu_items") val menuItems: List<MenuItem>
)
