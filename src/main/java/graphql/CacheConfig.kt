/*
 * Pairs a fetch strategy with a time-to-live; ttlMillis converts ttl through ttlUnit, giving 0
 * when no unit is set.
 */
package graphql

import java.util.concurrent.TimeUnit

class CacheConfig(
    override val fetchStrategy: CacheSettings.FetchStrategy,
) : CacheSettings.ExpiringCacheSettings {
    override val ttlMillis: Long get() = ttlUnit?.toMillis(ttl) ?: 0

    internal val ttl: Long = 0L
    internal val ttlUnit: TimeUnit? = null
}
