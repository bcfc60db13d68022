package com.solverex.app.menu.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * A MenuItem with no state keeps null rather than either constant.
 */
enum class MenuItemState {
    @b_2("collapsed") COLLAPSED,
    @b_2("expanded") EXPANDED
}
