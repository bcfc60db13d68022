package app.analytics2

/**
 * Run once through EventLogger's lazy analyticsLogger, and its settings match the other three
 * initializers except the name.
 */
internal object AnalyticsLoggerInitializer : () -> j4.a_2 {
    override fun invoke(): j4.a_2 {
        val builder = j4.a_2.a_3()
        builder.b = true
        builder.d = false
        builder.c = false
        builder.e = false
        builder.f = false
        builder.g = 1.0f
        builder.a = "kinn_analytics_logger"
        return builder.a()
    }
}
