/*
 * The set is reloaded each time the LiveData becomes active, and preference changes are followed
 * only while it has active observers.
 */
package prefs

import android.content.SharedPreferences
import androidx.lifecycle.LiveData

/**
 * The string set stored under [key], kept current while observed.
 */
class PreferenceSet(
    private val preferences: SharedPreferences,
    private val key: String,
) : LiveData<Set<String>>() {
    /**
     * Held in a field because SharedPreferences keeps listeners only weakly; a null key, sent when
     * the preferences are cleared on newer Android versions, also triggers a reload.
     */
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changedKey ->
        if (changedKey == null || changedKey == key) value = read()
    }

    /**
     * A missing key reads as an empty set.
     */
    private fun read(): Set<String> = preferences.getStringSet(key, null) ?: emptySet()

    override fun onActive() {
        // Reading before registering means changes made while inactive still show up.
        value = read()
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun onInactive() {
        preferences.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
