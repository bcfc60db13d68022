package com.solverex.app.internal.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Pairs a brand with a password to request internal settings access.
 */
data class InternalSettingsAccessRequestBody(
    @b_2("brand_id") val brandId: String,
    @b_2("password") val password: String
)
