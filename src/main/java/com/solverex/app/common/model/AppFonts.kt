/*
 * Top of the font tree, from hierarchy to the android palette to fonts.
 */
package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName

data class AppFonts (
    @SerializedName("hierarchy") val appFontHierarchy: AppFontHierarchy
)
