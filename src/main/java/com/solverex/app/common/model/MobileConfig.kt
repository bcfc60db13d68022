package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Remote config class that groups config values into modules.
 *
 * This field acts as a map/dictionary of various modules, keyed by module name.
 */
data class MobileConfig(
    @b_2("modules") val modules: Map<String, MobileConfigModule>
)
