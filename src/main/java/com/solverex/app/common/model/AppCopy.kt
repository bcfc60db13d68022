/*
 * Holds display text that Gson decodes from JSON, filling each property from the key named in its
 * @SerializedName annotation rather than from the Kotlin property name.
 */
package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable String, so a key missing from the JSON leaves that property null,
 * and each caller has to handle null text.
 */
data class AppCopy(
    @SerializedName("onboarding_root_title") val onboardingTitle: String?,
    @SerializedName("sign_in_title") val signInTitle: String?,
    @SerializedName("sign_in_subtitle") val signInSubtitle: String?,
    @SerializedName("create_account_title") val createAccountTitle: String?,
    @SerializedName("create_account_subtitle") val createAccountSubtitle: String?,
    @SerializedName("notifications_opt_in_title") val notificationsOptInTitle: String?,
    @SerializedName("notifications_opt_in_subtitle") val notificationOptInSubtitle: String?,
    @SerializedName("onboarding_upsell_title") val onboardingUpsellTitle: String?,
    @SerializedName("onboarding_upsell_subtitle") val onboardingUpsellSubtitle: String?,
    @SerializedName("abandoned_cart_notification_title") val abandonedCartNotificationTitle: String?,
    @SerializedName("abandoned_cart_notification_body") val abandonedCartNotificationBody: String?,
)
