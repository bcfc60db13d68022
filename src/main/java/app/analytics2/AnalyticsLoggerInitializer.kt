/*
 * Builds the Logger that EventLogger lazily uses for analytics events. It keeps every entry for
 * remote sending, skips logcat, and attaches no network, trace or RUM data.
 */
package app.analytics2

import com.datadog.android.log.Logger

internal object AnalyticsLoggerInitializer : () -> Logger {
    override fun invoke(): Logger {
        val builder = Logger.Builder()
        builder.setRemoteSampleRate(100f)
        builder.setLogcatLogsEnabled(false)
        builder.setNetworkInfoEnabled(false)
        builder.setBundleWithTraceEnabled(false)
        builder.setBundleWithRumEnabled(false)
        builder.setName("kinn_analytics_logger")
        return builder.build()
    }
}
