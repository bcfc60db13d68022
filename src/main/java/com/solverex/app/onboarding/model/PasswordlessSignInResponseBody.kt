package com.solverex.app.onboarding.model

import com.google.gson.annotations.SerializedName as b_2

data class PasswordlessSignInResponseBody(
    @b_2("multipass_token") val multipassToken: String?,
    @b_2("multipass_urls") val multipassUrls: List<String>?
)
