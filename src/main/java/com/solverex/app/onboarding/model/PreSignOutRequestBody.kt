package com.solverex.app.onboarding.model

import com.google.gson.annotations.SerializedName

data class PreSignOutRequestBody(
    @SerializedName("logged_out_customer_id") val loggedOutCustomerId: String,
    @SerializedName("push_token") val pushToken: String?,
)
