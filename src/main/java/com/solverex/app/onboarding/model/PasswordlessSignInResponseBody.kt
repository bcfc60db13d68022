package com.solverex.app.onboarding.model

import com.google.gson.annotations.SerializedName

data class PasswordlessSignInResponseBody(
    @SerializedName("multipass_token") val multipassToken: String?,
    @SerializedName("multipass_urls") val multipassUrls: List<String>?
)
