/*
 * Facebook app ID and client token, mapped by Gson from snake_case JSON.
 */
package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName

data class FacebookConfig(
      @SerializedName("app_id")
      val appId: String,
      @SerializedName("client_token")
      val clientToken: String,
)
