package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every text here is nullable, so any entry may be missing and each screen or notification that
 * reads one needs its own fallback text.
 */
data class AppCopy(
    @b_2("onboarding_root_title") val onboardingTitle: String?,
    @b_2("sign_in_title") val signInTitle: String?,
    @b_2("sign_in_subtitle") val signInSubtitle: String?,
    @b_2("create_account_title") val createAccountTitle: String?,
    @b_2("create_account_subtitle") val createAccountSubtitle: String?,
    @b_2("notifications_opt_in_title") val notificationsOptInTitle: String?,
    @b_2("notifications_opt_in_subtitle") val notificationOptInSubtitle: String?,
    @b_2("onboarding_upsell_title") val onboardingUpsellTitle: String?,
    @b_2("onboarding_upsell_subtitle") val onboardingUpsellSubtitle: String?,
    @b_2("abandoned_cart_notification_title") val abandonedCartNotificationTitle: String?,
    @b_2("abandoned_cart_notification_body") val abandonedCartNotificationBody: String?,
)
