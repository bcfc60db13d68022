package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName

/**
 * A single module of remote config values, holding the module's `parameters` child object as a
 * generic map of parameter names to values.
 */
data class MobileConfigModule(
    @SerializedName("parameters")
    val parameters: Map<String, Any?>
)
