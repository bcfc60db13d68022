/*
 * Thin aliases on EventLogger: baseParams returns buildCommonAttributes' map, and logEvent
 * forwards its arguments unchanged to logAnalyticsEvent.
 */
package forum.actions

import android.content.Context
import app.analytics2.EventLogger

/** EventLogger's common attributes and event logging, as the forum's actions name them. */
internal fun EventLogger.baseParams(context: Context): LinkedHashMap<String, Any?> = buildCommonAttributes(context)

internal fun EventLogger.logEvent(context: Context, eventName: String, params: LinkedHashMap<String, Any?>) =
    logAnalyticsEvent(context, eventName, params)
