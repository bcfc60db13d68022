/*
 * Carries the single text value that a header feed row shows.
 */
package com.solverex.app.notifications.model

data class HeaderMetadata(val headerText: String)
