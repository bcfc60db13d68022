package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Holds the ordered tab list and whether the tab bar shows titles.
 */
data class TabConfig(
    @b_2("is_tab_bar_title_enabled")
    val isTabBarTitleEnabled: Boolean,
    @b_2("tabs_v2")
    val tabs: List<AppTab>
)
