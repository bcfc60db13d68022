package com.solverex.app.notifications.model

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Data class for automated onsite notification configuration
 */
data class AutomatedNotificationConfig(
    @field:JsonName("title")
    val title: String,
    @field:JsonName("message")
    val message: String,
    @field:JsonName("delay_seconds")
    val delaySeconds: Int,
    @field:JsonName("landing_path")
    val landingPath: String?
)
