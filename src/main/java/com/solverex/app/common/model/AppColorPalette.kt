/*
 * Describes eight named color slots, each an AppColor with light and dark values, which Gson fills
 * from snake_case JSON keys. The nested Item enum reuses the same key strings, so a JSON value
 * such as "accent_1" names the slot held by the palette field with that key.
 */
package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName

data class AppColorPalette(
    @SerializedName("primary")
    val primaryColor: AppColor,

    @SerializedName("background_1")
    val primaryBackgroundColor: AppColor,

    @SerializedName("background_2")
    val secondaryBackgroundColor: AppColor,

    @SerializedName("accent_1")
    val primaryAccentColor: AppColor,

    @SerializedName("accent_2")
    val secondaryAccentColor: AppColor,

    @SerializedName("black")
    val black: AppColor,

    @SerializedName("white")
    val white: AppColor,

    @SerializedName("gray")
    val gray: AppColor
) {

    companion object {
        /**
         * These are const val because annotation arguments must be compile-time constants; each
         * one equals the key on the matching palette field.
         */
        private const val SERVER_VALUE_PRIMARY = "primary"
        private const val SERVER_VALUE_PRIMARY_BACKGROUND = "background_1"
        private const val SERVER_VALUE_SECONDARY_BACKGROUND = "background_2"
        private const val SERVER_VALUE_PRIMARY_ACCENT = "accent_1"
        private const val SERVER_VALUE_SECONDARY_ACCENT = "accent_2"
        private const val SERVER_VALUE_BLACK = "black"
        private const val SERVER_VALUE_WHITE = "white"
        private const val SERVER_VALUE_GRAY = "gray"

        /**
         * Gson reads and writes these constants as their server strings, so "background_2" maps to
         * SECONDARY_BACKGROUND rather than to the constant's name.
         */
        enum class Item {
            @SerializedName(SERVER_VALUE_PRIMARY)
            PRIMARY,
            @SerializedName(SERVER_VALUE_PRIMARY_BACKGROUND)
            PRIMARY_BACKGROUND,
            @SerializedName(SERVER_VALUE_SECONDARY_BACKGROUND)
            SECONDARY_BACKGROUND,
            @SerializedName(SERVER_VALUE_PRIMARY_ACCENT)
            PRIMARY_ACCENT,
            @SerializedName(SERVER_VALUE_SECONDARY_ACCENT)
            SECONDARY_ACCENT,
            @SerializedName(SERVER_VALUE_BLACK)
            BLACK,
            @SerializedName(SERVER_VALUE_WHITE)
            WHITE,
            @SerializedName(SERVER_VALUE_GRAY)
            GRAY
        }
    }

}
