package com.solverex.app.onboarding.model

import com.google.gson.annotations.SerializedName as b_2

data class KinnTokenResponseBody(
    @b_2("access_token") val accessToken: String?,
    @b_2("refresh_token") val refreshToken: String?,
)
