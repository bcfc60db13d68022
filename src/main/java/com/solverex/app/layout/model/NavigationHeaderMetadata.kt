/*
 * Wraps a list of NavigationItem entries in one header metadata value.
 */
package com.solverex.app.layout.model

import com.solverex.app.navigation.model.NavigationItem

data class NavigationHeaderMetadata(
    val navigationItems: List<NavigationItem>
)
