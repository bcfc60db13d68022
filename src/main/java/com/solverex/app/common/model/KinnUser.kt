package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * All three fields are non-null strings, including the profile picture URL.
 */
data class KinnUser(
  @b_2("id")
  val id: String,
  @b_2("username")
  val username: String,
  @b_2("profile_picture_url")
  val profilePictureUrl: String,
)
