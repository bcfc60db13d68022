package com.solverex.app.logging.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Each field carries its b_2 key, so Kotlin names like source and environment map to ddsource and
 * env. Callers may omit the defaulted fields. Position is the only nullable one.
 */
data class LogRealtimeNotificationDeliveryRequestBody(
    @b_2("date")                     val date: String,
    @b_2("ddsource")                 val source: String = "android",
    @b_2("message")                  val message: String = "notification_delivery_realtime",
    @b_2("status")                   val status: String = "info",
    @b_2("service")                  val service: String,
    @b_2("version")                  val version: String,
    @b_2("logger.name")              val loggerName: String = "kinn_analytics_logger",
    @b_2("brand_id")                 val brandId: String,
    @b_2("notification_id")          val notificationId: String,
    @b_2("env")                      val environment: String,
    @b_2("are_push_notifications_enabled") val arePushNotificationsEnabled: Boolean = true,
    @b_2("app_build")                val appBuild: String,
    @b_2("app_version")              val appVersion: String,
    @b_2("kinn_version")             val kinnVersion: String,
    @b_2("notification_type")        val notificationType: String,
    @b_2("position")                 val position: Int?,
)
