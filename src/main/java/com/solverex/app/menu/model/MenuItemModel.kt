/*
 * Menu entry model holding nesting level, optional icon and click listener; the divider and
 * padding fields are vars, so they can be changed after construction.
 */
package com.solverex.app.menu.model

import android.view.View

data class MenuItemModel(
    val id: Int,
    val level: Int,
    val label: String,
    val icon: Int?,
    val onClickListener: View.OnClickListener,
    var hasTopDivider: Boolean = false,
    var hasBottomDivider: Boolean = false,
    var topPadding: Int = 0,
    var bottomPadding: Int = 0
)
