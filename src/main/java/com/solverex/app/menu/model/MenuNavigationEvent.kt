/*
 * Pairs a navigation URL with the label of its menu entry.
 */
package com.solverex.app.menu.model

data class MenuNavigationEvent(val url: String, val label: String)
