/*
 * Builds the Logger behind EventLogger's waterfall diagnostics. It keeps every entry for remote
 * sending, skips logcat, and adds no network, trace or RUM context.
 */
package app.analytics2

import com.datadog.android.log.Logger

internal object WaterfallLoggerInitializer : () -> Logger {
    override fun invoke(): Logger {
        val builder = Logger.Builder()
        builder.setRemoteSampleRate(100f)
        builder.setLogcatLogsEnabled(false)
        builder.setNetworkInfoEnabled(false)
        builder.setBundleWithTraceEnabled(false)
        builder.setBundleWithRumEnabled(false)
        builder.setName("kinn_waterfall_logger")
        return builder.build()
    }
}
