package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both values are non-null strings, so every Facebook config must supply both.
 */
data class FacebookConfig(
      @b_2("app_id")
      val appId: String,
      @b_2("client_token")
      val clientToken: String,
)
