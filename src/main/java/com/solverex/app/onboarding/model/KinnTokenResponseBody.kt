package com.solverex.app.onboarding.model

import com.google.gson.annotations.SerializedName

data class KinnTokenResponseBody(
    @SerializedName("access_token") val accessToken: String?,
    @SerializedName("refresh_token") val refreshToken: String?,
)
