package com.solverex.app

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import app.support.LocaleHelper
import com.google.firebase.FirebaseApp

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Firebase is set up here too, where no init provider has run before (as under Robolectric).
        FirebaseApp.initializeApp(this)
    }

    /**
     * Called when a configuration change occurs while the app is running;
     * the locale is applied to the application again.
     *
     * @param newConfig The new configuration after the change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LocaleHelper.wrap(this)
    }

    override fun attachBaseContext(base: Context?) {
        // A null base is passed through unwrapped; otherwise the locale-wrapped context becomes
        // the base.
        super.attachBaseContext(base?.let { LocaleHelper.wrap(it) })
    }

}
