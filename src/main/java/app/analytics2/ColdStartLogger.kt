package app.analytics2

import android.content.Context
import java.util.UUID

object ColdStartLogger {

    // One id for every event of this process.
    val sessionId: String by lazy {
        UUID.randomUUID().toString()
    }

    // Taken on first use; total_duration is measured from here.
    val startTime: Long by lazy {
        System.currentTimeMillis()
    }

    /**
     * Logs a waterfall event when a marked step begins (postfix="start_") or ends (postfix="end_").
     * The end event also carries the step's own duration.
     *
     * @param step A logic unit in the cold start progression.
     */
    @Suppress("RemoveExplicitTypeArguments")
    private fun log(context: Context, step: String, postfix: String, stepStartTime: Long? = null) {
        val event = mutableMapOf<String, Any>(
            "waterfall_name" to "app_cold_start",
            "waterfall_session_id" to (sessionId),
            "waterfall_step" to (postfix + step),
            "total_duration" to (System.currentTimeMillis() - startTime)
        )
        if (stepStartTime != null) {
            event["step_duration"] = System.currentTimeMillis() - stepStartTime
        }
        EventLogger.logWaterfallEvent(context, event)
    }

    suspend fun <T> logStep(context: Context, step: String, logic: suspend () -> T): T {
        // Read before the start_ event, so step_duration also covers logging that event.
        val currentStartTime = System.currentTimeMillis()
        log(context, step, "start_")
        // If logic throws, no end_ event is logged, so that step shows start_ only.
        return logic().also {
            log(context, step, "end_", currentStartTime)
        }
    }
}
