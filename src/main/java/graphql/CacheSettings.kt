package graphql

/**
 * Settings for how to handle the caching of the request.
 */
sealed interface CacheSettings {

    /**
     * The caching strategy to use for the request.
     */
    val fetchStrategy: fetchStrategy

    /**
     * The supported caching strategies.
     */
    enum class fetchStrategy {
        CACHE_FIRST,
        NETWORK_FIRST,
    }

    /**
     * Interface for expiring cache settings.
     */
    sealed interface ExpiringCacheSettings : CacheSettings {

        /**
         * The time after the cached response becomes invalid.
         */
        val ttlMillis: Long
    }


    /**
     * Ready-made configs for each fetch strategy. Both have ttlMillis 0, because CacheConfig
     * always leaves ttlUnit null.
     */
    object CacheStrategies {
        val CACHE_FIRST = CacheConfig(fetchStrategy.CACHE_FIRST)
        val NETWORK_FIRST = CacheConfig(fetchStrategy.NETWORK_FIRST)
    }

}
