/*
 * Groups the color palette with per-component color overrides that Gson parses. Only the palette
 * is declared non-null; each override is nullable, so a missing key such as "badge" leaves that
 * field null.
 */
package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName

/**
 * Declares eleven properties, one palette and ten optional overrides, each matched to its JSON key
 * by SerializedName.
 */
data class AppColors(
    @SerializedName("palette")
    val appColorPalette: AppColorPalette,

    @SerializedName("primary_button")
    val primaryButton: ColorOverride?,

    @SerializedName("secondary_button")
    val secondaryButton: ColorOverride?,

    @SerializedName("pill_button")
    val pillButton: ColorOverride?,

    @SerializedName("badge")
    val badge: ColorOverride?,

    @SerializedName("navigation_bar")
    val navigationBar: ColorOverride?,

    @SerializedName("navigation_header")
    val navigationHeader: ColorOverride?,

    @SerializedName("onboarding")
    val onboarding: ColorOverride?,

    @SerializedName("onboarding_media_primary_button")
    val onboardingMediaPrimaryButton: ColorOverride?,

    @SerializedName("onboarding_media_secondary_button")
    val onboardingMediaSecondaryButton: ColorOverride?,

    @SerializedName("onboarding_media_tertiary_button")
    val onboardingMediaTertiaryButton: ColorOverride?
)
