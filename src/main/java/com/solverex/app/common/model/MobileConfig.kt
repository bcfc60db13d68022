package com.solverex.app.common.model

import ad.b_2

/**
 * Remote config class that groups config values into modules.
 *
 * This field acts as a map/dictionary of various modules, keyed by module name.
 */
data class MobileConfig(
    @b_2("modules") val modules: Map<String, MobileConfigModule>
)
