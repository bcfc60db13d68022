package com.solverex.app.onboarding.model

import com.google.gson.annotations.SerializedName

data class PasswordlessSignInRequestBody(
    @SerializedName("brand_id") val brandId: String,
    @SerializedName("email") val email: String,
    @SerializedName("code") val code: String? = null
)
