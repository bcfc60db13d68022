package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only the palette under the "android" key is kept, and it is non-null.
 */
data class AppFontHierarchy(
    @b_2("android") val appFontPalette: AppFontPalette
)
