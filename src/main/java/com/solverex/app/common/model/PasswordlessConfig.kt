package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * customerNameRequired is keyed by collect_name_on_registration; both flags are non-null booleans.
 */
data class PasswordlessConfig(
        @b_2("enabled")
        val enabled: Boolean,
        @b_2("collect_name_on_registration")
        val customerNameRequired: Boolean
)
