package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName as b_2
import com.solverex.app.notifications.model.AutomatedNotificationConfig

/**
 * Remote config class of notification configs
 */
data class NotificationConfig(
        // An optional variable, dictating the remote URL of an asset to be loaded on prompting
        // for notifications opt-in
        @b_2("notification_opt_in_asset")
        val notificationOptInAsset: String?,
        @b_2("abandoned_browse")
        val abandonedBrowseConfigs: List<AutomatedNotificationConfig>?,
        @b_2("abandoned_cart")
        val abandonedCartConfigs: List<AutomatedNotificationConfig>?,
        @b_2("abandoned_checkout")
        val abandonedCheckoutConfigs: List<AutomatedNotificationConfig>?,
        @b_2("welcome_series")
        val welcomeSeriesConfigs: List<AutomatedNotificationConfig>?,
        @b_2("reengagement")
        val reengagementConfigs: List<AutomatedNotificationConfig>?
)
