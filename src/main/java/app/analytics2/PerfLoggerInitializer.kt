/*
 * Builds the Logger that EventLogger's performance helpers use. Its sample rate of 100 keeps every
 * entry, logcat output is off, and no network, trace or RUM data is bundled.
 */
package app.analytics2

import com.datadog.android.log.Logger

internal object PerfLoggerInitializer : () -> Logger {
    override fun invoke(): Logger {
        val builder = Logger.Builder()
        builder.setRemoteSampleRate(100f)
        builder.setLogcatLogsEnabled(false)
        builder.setNetworkInfoEnabled(false)
        builder.setBundleWithTraceEnabled(false)
        builder.setBundleWithRumEnabled(false)
        builder.setName("kinn_perf_logger")
        return builder.build()
    }
}
