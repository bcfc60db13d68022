/*
 * Renamed forwards of EventLogger used by the feed rows; none adds logic.
 */
package app.layout.adapter

import android.content.Context
import app.analytics2.EventLogger

/**
 * The forms of the event logger that the feed rows call.
 */
fun EventLogger.hasLoggedImpression(impressionId: String) = markImpressionSeen(impressionId)

fun EventLogger.baseAttributes(context: Context) = buildCommonAttributes(context)

/**
 * attributes goes unchanged to logAnalyticsEvent.
 */
fun EventLogger.logEvent(context: Context, eventName: String, attributes: LinkedHashMap<String, Any?>) =
    logAnalyticsEvent(context, eventName, attributes)
