/*
 * Supplies SdkDelegate with one java.util.Random per thread.
 */
package app.delegate

/**
 * One java.util.Random per thread.
 */
class LegacyDelegate : SdkDelegate() {
    override val impl: java.util.Random
        get() = threadRandom.get()!!

    private companion object {
        /**
         * Each thread gets its own instance on first use, so threads never share one generator's
         * state.
         */
        val threadRandom = object : ThreadLocal<java.util.Random>() {
            override fun initialValue(): java.util.Random = java.util.Random()
        }
    }
}
