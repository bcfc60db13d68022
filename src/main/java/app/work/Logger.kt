/*
 * Singleton that forwards debug messages and tag prefixing to WorkManager's own Logger.
 */
package app.work

/**
 * WorkManager's logger.
 */
class Logger private constructor() {
    fun debug(tag: String, message: String) {
        androidx.work.Logger.get().debug(tag, message)
    }

    companion object {
        /**
         * One instance is created with the class, and every get call returns it.
         */
        private val instance = Logger()

        @JvmStatic
        fun get(): Logger = instance

        @JvmStatic
        fun tagWithPrefix(tag: String): String = androidx.work.Logger.tagWithPrefix(tag)
    }
}
