/*
 * Holds a process-wide enabled flag, false by default, and an optional config object.
 */
package app.core

import com.solverex.app.common.model.FacebookConfig

object FacebookConfigHolder {
    var isEnabled = false
    var facebookConfig: FacebookConfig? = null

    val instance: FacebookConfigHolder get() = this
}
