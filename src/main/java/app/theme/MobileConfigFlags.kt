/*
 * Reads Boolean flags from mobileConfig; anything missing or non-Boolean reads as false.
 */
package app.theme

import com.solverex.app.common.model.MobileConfig

object MobileConfigFlags {
    var mobileConfig: MobileConfig? = null

    fun getBooleanParameter(moduleName: String, parameterName: String): Boolean {
        return mobileConfig?.modules?.get(moduleName)?.parameters?.get(parameterName) as? Boolean ?: false
    }
}
