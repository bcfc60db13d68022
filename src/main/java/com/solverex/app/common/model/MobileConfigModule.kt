package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * A single module of remote config values, holding the module's `parameters` child object as a
 * generic map of parameter names to values.
 */
data class MobileConfigModule(
    @b_2("parameters")
    val parameters: Map<String, Any?>
)
