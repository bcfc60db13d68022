/*
 * Flags for passwordless login: enabled, and whether registration collects the customer name.
 */
package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName

data class PasswordlessConfig(
        @SerializedName("enabled")
        val enabled: Boolean,
        @SerializedName("collect_name_on_registration")
        val customerNameRequired: Boolean
)
