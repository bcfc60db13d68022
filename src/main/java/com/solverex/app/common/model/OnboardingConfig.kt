package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Remote config class of onboarding configs
 */
data class OnboardingConfig(
        // An optional variable, dictating the remote URL of an asset to be loaded for background of
        // the onboarding screen
        @b_2("background_asset")
        val backgroundAsset: String?,
        // An optional variable, dictating the "passwordless login" flow of the app
        @b_2("passwordless_login")
        val passwordlessConfig: PasswordlessConfig?,
        @b_2("logo")
        val onboardingLogoUrl: String?,
)
