/*
 * Pairs a work id with its run conditions; @JvmField exposes the fields as plain Java fields,
 * without getters.
 */
package app.model

import app.work.NetworkRequirement

/**
 * A piece of work by its id, with the conditions it needs to run.
 */
class WorkSpec(@JvmField val id: String, @JvmField val constraints: Constraints) {
    /**
     * Every constraint defaults to off, so Constraints() allows any network, battery, idle and
     * storage state.
     */
    class Constraints(
        @JvmField val requiredNetworkType: NetworkRequirement = NetworkRequirement.NOT_REQUIRED,
        @JvmField val requiresBatteryNotLow: Boolean = false,
        @JvmField val requiresDeviceIdle: Boolean = false,
        @JvmField val requiresStorageNotLow: Boolean = false
    )
}
