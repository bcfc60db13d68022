package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName

/**
 * Remote config class that groups config values into modules.
 *
 * This field acts as a map/dictionary of various modules, keyed by module name.
 */
data class MobileConfig(
    @SerializedName("modules") val modules: Map<String, MobileConfigModule>
)
