package com.solverex.app.notifications.model

import com.google.gson.annotations.SerializedName

/**
 * Data object representation for the request body of the notification registration request
 * @param brandId Id of the brand
 * @param loggedOutCustomerId The anonymous customer id of the user
 * @param pushToken The push token of the device
 * @param isPushEnabled Whether the user has enabled push notifications
 * @param platform The device platform
 */
data class NotificationRegistrationRequestBody(
    @SerializedName("brand_id")
    val brandId: String,
    @SerializedName("logged_out_customer_id")
    val loggedOutCustomerId: String,
    @SerializedName("push_token")
    val pushToken: String,
    @SerializedName("is_push_enabled")
    val isPushEnabled: Boolean,
    @SerializedName("platform")
    val platform: String = "android"
)
