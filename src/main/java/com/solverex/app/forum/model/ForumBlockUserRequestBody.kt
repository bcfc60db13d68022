/*
 * Gson-serialized request body for blocking a user: only actingUserId is required, while the
 * notification level defaults to "ignore" and the expiry has a fixed default.
 */
package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName

data class ForumBlockUserRequestBody(
   @field:SerializedName("acting_user_id") val actingUserId: String,
   @field:SerializedName("notification_level") val notificationLevel: String = "ignore",
   @field:SerializedName("expiring_at") val expiringAt: String = "3023-05-01 08:00-05:00",
)
