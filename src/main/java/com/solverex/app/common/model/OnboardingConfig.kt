package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName

/**
 * Remote config class of onboarding configs
 */
data class OnboardingConfig(
        // An optional variable, dictating the remote URL of an asset to be loaded for background of
        // the onboarding screen
        @SerializedName("background_asset")
        val backgroundAsset: String?,
        // An optional variable, dictating the "passwordless login" flow of the app
        @SerializedName("passwordless_login")
        val passwordlessConfig: PasswordlessConfig?,
        @SerializedName("logo")
        val onboardingLogoUrl: String?,
)
