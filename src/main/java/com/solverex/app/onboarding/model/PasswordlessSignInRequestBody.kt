package com.solverex.app.onboarding.model

import com.google.gson.annotations.SerializedName as b_2

data class PasswordlessSignInRequestBody(
    @b_2("brand_id") val brandId: String,
    @b_2("email") val email: String,
    @b_2("code") val code: String? = null
)
