package graphql

/**
 * Settings for how to handle the caching of the request.
 */
sealed interface CacheSettings {

    /**
     * The caching strategy to use for the request.
     */
    val fetchStrategy: FetchStrategy

    /**
     * The supported caching strategies.
     */
    enum class FetchStrategy {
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
        val CACHE_FIRST = CacheConfig(FetchStrategy.CACHE_FIRST)
        val NETWORK_FIRST = CacheConfig(FetchStrategy.NETWORK_FIRST)
    }

}
