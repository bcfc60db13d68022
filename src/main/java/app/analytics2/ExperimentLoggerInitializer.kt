package app.analytics2

/**
 * Run once through EventLogger's lazy experimentLogger; the other initializers differ only in
 * name.
 */
internal object ExperimentLoggerInitializer : () -> j4.a_2 {
    override fun invoke(): j4.a_2 {
        val builder = j4.a_2.a_3()
        builder.b = true
        builder.d = false
        builder.c = false
        builder.e = false
        builder.f = false
        builder.g = 1.0f
        builder.a = "kinn_experiment_logger"
        return builder.a()
    }
}
