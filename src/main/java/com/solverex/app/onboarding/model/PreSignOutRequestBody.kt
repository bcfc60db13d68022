package com.solverex.app.onboarding.model

import com.google.gson.annotations.SerializedName as b_2

data class PreSignOutRequestBody(
    @b_2("logged_out_customer_id") val loggedOutCustomerId: String,
    @b_2("push_token") val pushToken: String?,
)
