/*
 * Keeps restrictive parameter rules parsed from the Facebook app settings and answers which type a
 * given event parameter maps to. loadRules has to run first: it replaces rules and
 * processEventNames from the fetched JSON. getMatchedRuleType then scans a copy of the rules and
 * returns the type of the first matching event and parameter pair. Both methods return early once
 * CrashGuard tracks this object, and both report errors other than Exception to it.
 */
package zalrario

import android.util.Log
import crash.CrashGuard
import com.facebook.FacebookSdk
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.Utility
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArraySet

object RestrictiveRuleStore {
    val TAG: String? = RestrictiveRuleStore::class.java.canonicalName

    var isLoaded = false

    val rules = ArrayList<RestrictiveRule?>()

    @JvmField
    val processEventNames = CopyOnWriteArraySet<String?>()

    fun loadRules() {
        if (CrashGuard.isTracked(this)) {
            return
        }

        try {
            val appSettings = FetchedAppSettingsManager
                .queryAppSettings(
                    FacebookSdk.getApplicationId(),
                    false
                )
                ?: return
            // Missing settings, a missing setting or an empty one all return early, so rules from
            // an earlier load are kept.
            val rawRules = appSettings.restrictiveDataSetting ?: return

            if (rawRules.isEmpty()) {
                return
            }

            val jsonObject = JSONObject(rawRules)
            // Clearing happens only after the JSON has parsed, so malformed input leaves the old
            // rules in place.
            rules.clear()
            processEventNames.clear()

            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val ruleJsonObject = jsonObject.getJSONObject(key) ?: continue
                val param = ruleJsonObject.optJSONObject("restrictive_param")

                val rule = RestrictiveRule(key, HashMap())
                // A rule without restrictive_param is not added to rules, but its event name can
                // still be added to processEventNames.
                if (param != null) {
                    rule.paramTypes = HashMap(Utility.convertJSONObjectToStringMap(param))
                    rules.add(rule)
                }
                if (ruleJsonObject.has("process_event_name")) {
                    processEventNames.add(rule.eventName)
                }
            }
        } catch (e: Exception) {
            // no op
        } catch (e: Throwable) {
            CrashGuard.reportCrash(this, e)
        }
    }

    fun getMatchedRuleType(eventName: String?, paramName: String?): String? {
        if (CrashGuard.isTracked(this)) {
            return null
        }

        try {
            try {
                // Scans a snapshot copy, so changes made to rules during the loop are not seen by
                // it.
                for (rule in ArrayList(rules)) {
                    if (rule == null) {
                        continue
                    }
                    if (eventName == rule.eventName) {
                        for (param in rule.paramTypes.keys) {
                            if (paramName == param) {
                                return rule.paramTypes[param]
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Log.w(TAG, "getMatchedRuleType failed", e)
            }
            return null
        } catch (e: Throwable) {
            CrashGuard.reportCrash(this, e)
            return null
        }
    }

    class RestrictiveRule(
        var eventName: String,
        var paramTypes: MutableMap<String?, String?>
    )
}
