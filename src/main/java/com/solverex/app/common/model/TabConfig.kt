/*
 * Gson model pairing a tab-bar title flag with the tab list read from the tabs_v2 key.
 */
package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName

data class TabConfig(
    @SerializedName("is_tab_bar_title_enabled")
    val isTabBarTitleEnabled: Boolean,
    @SerializedName("tabs_v2")
    val tabs: List<AppTab>
)
