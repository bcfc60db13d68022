/*
 * Carries a single title string and declares no Gson key mapping.
 */
package com.solverex.app.layout.model

data class SectionTitleMetadata(
    val title: String
)
