/*
 * Keeps the names of events that the app settings JSON marks as deprecated, and strips those
 * events from outgoing event lists. loadDeprecatedEvents fills the shared name set, and a list of
 * per-event deprecated parameters, from the settings. filterDeprecatedEvents reads that set, so it
 * removes nothing until enabled is true and a load has run. Both methods return at once while
 * CrashGuard tracks this object.
 */
package app.analytics

import common.AppSettingsManager
import common.JsonParamUtils
import config.AppConfigKeys
import crash.CrashGuard
import events.AnalyticsEvent
import org.json.JSONObject

object DeprecatedEventManager {

    /**
     * Off by default; while false, filterDeprecatedEvents leaves every list unchanged.
     */
    var enabled: Boolean = false
    private val deprecatedEvents= ArrayList<DeprecatedEvent>()
    private val deprecatedEventNames = HashSet<String>()

    @JvmStatic
    fun filterDeprecatedEvents(events: ArrayList<AnalyticsEvent>) {
        if (CrashGuard.isTracked(this::class.java)) return
        try {
            if (!enabled) return
            // Removal goes through the iterator, so the list is edited in place without a
            // ConcurrentModificationException; e.g. names [a, b, a] with a deprecated leave [b].
            val iterator = events.iterator()
            while (iterator.hasNext()) {
                if (deprecatedEventNames.contains(iterator.next().eventName)) {
                    iterator.remove()
                }
            }
        } catch (t: Throwable) {
            CrashGuard.reportCrash(this::class.java, t)
        }
    }

    /**
     * Locks on the object, so two loads never interleave.
     */
    @Synchronized
    fun loadDeprecatedEvents() {
        if (CrashGuard.isTracked(this)) return
        try {
            val appSettings = AppSettingsManager
                .getAppSettings(
                    AppConfigKeys.appId(),
                    false
                ) ?: return
            val eventsData = appSettings.eventsJson
            if (eventsData != null && eventsData.isNotEmpty()) {
                val eventsObject = JSONObject(eventsData)
                deprecatedEvents.clear()
                // Each top-level key is an event name mapped to an object;
                // {"x":{"is_deprecated_event":true},"y":{"deprecated_param":[...]}} puts x in the
                // name set and y in deprecatedEvents.
                for (eventName in eventsObject.keys()) {
                    val eventObject = eventsObject.getJSONObject(eventName)
                    if (eventObject != null) {
                        if (eventObject.optBoolean("is_deprecated_event")) {
                            deprecatedEventNames.add(eventName)
                        } else {
                            val deprecatedParamsJSON = eventObject.optJSONArray("deprecated_param")
                            val params = ArrayList<String>()
                            val deprecatedEvent = DeprecatedEvent(eventName, params)
                            // Without a deprecated_param array, the event keeps the empty list.
                            if (deprecatedParamsJSON != null) {
                                val deprecatedParams = JsonParamUtils.parseParamNames(deprecatedParamsJSON)
                                deprecatedEvent.deprecatedParams= deprecatedParams
                            }
                            deprecatedEvents.add(deprecatedEvent)
                        }
                    }
                }
            }
        } catch (_: Exception) {
        } catch (t: Throwable) {
            // An Exception, such as malformed JSON or a non-object value, ends the load silently
            // and keeps the entries already added; other Throwables are reported.
            CrashGuard.reportCrash(this, t)
        }
    }

    class DeprecatedEvent(var eventName: String, var deprecatedParams: List<String>)
}
