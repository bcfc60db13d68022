/*
 * Collapsed or expanded menu state, read by Gson from lowercase JSON keys.
 */
package com.solverex.app.menu.model

import com.google.gson.annotations.SerializedName

enum class MenuItemState {
    @SerializedName("collapsed") COLLAPSED,
    @SerializedName("expanded") EXPANDED
}
