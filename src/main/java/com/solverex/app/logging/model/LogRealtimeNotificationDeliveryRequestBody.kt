package com.solverex.app.logging.model

import com.google.gson.annotations.SerializedName

/**
 * Each field carries its SerializedName key, so Kotlin names like source and environment map to ddsource and
 * env. Callers may omit the defaulted fields. Position is the only nullable one.
 */
data class LogRealtimeNotificationDeliveryRequestBody(
    @SerializedName("date")                     val date: String,
    @SerializedName("ddsource")                 val source: String = "android",
    @SerializedName("message")                  val message: String = "notification_delivery_realtime",
    @SerializedName("status")                   val status: String = "info",
    @SerializedName("service")                  val service: String,
    @SerializedName("version")                  val version: String,
    @SerializedName("logger.name")              val loggerName: String = "kinn_analytics_logger",
    @SerializedName("brand_id")                 val brandId: String,
    @SerializedName("notification_id")          val notificationId: String,
    @SerializedName("env")                      val environment: String,
    @SerializedName("are_push_notifications_enabled") val arePushNotificationsEnabled: Boolean = true,
    @SerializedName("app_build")                val appBuild: String,
    @SerializedName("app_version")              val appVersion: String,
    @SerializedName("kinn_version")             val kinnVersion: String,
    @SerializedName("notification_type")        val notificationType: String,
    @SerializedName("position")                 val position: Int?,
)
