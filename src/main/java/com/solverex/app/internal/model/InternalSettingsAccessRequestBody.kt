/*
 * Request payload that pairs a brand id with a password, serialized by Gson under the given keys.
 */
package com.solverex.app.internal.model

import com.google.gson.annotations.SerializedName

data class InternalSettingsAccessRequestBody(
    @SerializedName("brand_id") val brandId: String,
    @SerializedName("password") val password: String
)
