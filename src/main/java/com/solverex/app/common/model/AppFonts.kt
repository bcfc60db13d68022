package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Holds only the hierarchy, which is non-null.
 */
data class AppFonts (
    @b_2("hierarchy") val appFontHierarchy: AppFontHierarchy
)
