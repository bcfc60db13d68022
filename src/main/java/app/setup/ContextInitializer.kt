/*
 * Contract for something set up with a Context that then supplies Settings.
 */
package app.setup

import android.content.Context
import app.settings.Settings

interface ContextInitializer {
    fun initialize(context: Context)
    fun getSettings(): Settings
}
