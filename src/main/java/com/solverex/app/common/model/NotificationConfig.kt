package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName
import com.solverex.app.notifications.model.AutomatedNotificationConfig

/**
 * Remote config class of notification configs
 */
data class NotificationConfig(
        // An optional variable, dictating the remote URL of an asset to be loaded on prompting
        // for notifications opt-in
        @SerializedName("notification_opt_in_asset")
        val notificationOptInAsset: String?,
        @SerializedName("abandoned_browse")
        val abandonedBrowseConfigs: List<AutomatedNotificationConfig>?,
        @SerializedName("abandoned_cart")
        val abandonedCartConfigs: List<AutomatedNotificationConfig>?,
        @SerializedName("abandoned_checkout")
        val abandonedCheckoutConfigs: List<AutomatedNotificationConfig>?,
        @SerializedName("welcome_series")
        val welcomeSeriesConfigs: List<AutomatedNotificationConfig>?,
        @SerializedName("reengagement")
        val reengagementConfigs: List<AutomatedNotificationConfig>?
)
