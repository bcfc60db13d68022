package com.solverex.app.onboarding.model

import com.google.gson.annotations.SerializedName as b_2

data class KinnTokenRefreshRequestBody(
    @b_2("brand_id") val brandId: String,
    @b_2("refresh_token") val refreshToken: String
)
