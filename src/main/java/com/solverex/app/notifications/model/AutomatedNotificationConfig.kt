package com.solverex.app.notifications.model

import com.google.gson.annotations.SerializedName

/**
 * Data class for automated onsite notification configuration
 */
data class AutomatedNotificationConfig(
    @field:SerializedName("title")
    val title: String,
    @field:SerializedName("message")
    val message: String,
    @field:SerializedName("delay_seconds")
    val delaySeconds: Int,
    @field:SerializedName("landing_path")
    val landingPath: String?
)
