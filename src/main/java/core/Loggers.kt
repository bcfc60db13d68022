/*
 * A compile-time constant, inlined wherever it is read.
 */
package core

/**
 * Log tags of the shared loggers.
 */
object Loggers {
    const val DEFAULT = "Datadog"
}
