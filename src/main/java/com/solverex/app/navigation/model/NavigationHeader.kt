/*
 * Gson model for a response that holds the top-level navigation_items list.
 */
package com.solverex.app.navigation.model

import com.google.gson.annotations.SerializedName

data class NavigationHeader(
    @SerializedName("navigation_items") val navigationItems: List<NavigationItem>
)
