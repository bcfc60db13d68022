package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only actingUserId must be supplied; the other two fields fall back to their defaults.
 */
data class ForumBlockUserRequestBody(
   @field:b_2("acting_user_id") val actingUserId: String,
   @field:b_2("notification_level") val notificationLevel: String = "ignore",
   @field:b_2("expiring_at") val expiringAt: String = "3023-05-01 08:00-05:00",
)
