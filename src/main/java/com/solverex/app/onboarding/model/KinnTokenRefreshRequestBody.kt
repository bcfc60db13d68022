package com.solverex.app.onboarding.model

import com.google.gson.annotations.SerializedName

data class KinnTokenRefreshRequestBody(
    @SerializedName("brand_id") val brandId: String,
    @SerializedName("refresh_token") val refreshToken: String
)
