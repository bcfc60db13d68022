/*
 * Extension forms through which For You code calls EventLogger; both forward unchanged.
 */
package app.foryou

import android.content.Context
import app.analytics2.EventLogger

/**
 * The forms of the event logger that the For You screen calls.
 */
fun EventLogger.baseParams(context: Context) = buildCommonAttributes(context)

fun EventLogger.logEvent(context: Context, eventName: String, attributes: LinkedHashMap<String, Any?>) =
    logAnalyticsEvent(context, eventName, attributes)
