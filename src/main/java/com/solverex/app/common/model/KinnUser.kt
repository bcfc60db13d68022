/*
 * User ID, username and profile picture URL, mapped by Gson from JSON keys.
 */
package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName

data class KinnUser(
  @SerializedName("id")
  val id: String,
  @SerializedName("username")
  val username: String,
  @SerializedName("profile_picture_url")
  val profilePictureUrl: String,
)
