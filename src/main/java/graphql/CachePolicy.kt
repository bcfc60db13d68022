package graphql

sealed class CachePolicy {
    /**
     * Every policy, including NoCachePolicy, starts as NETWORK_FIRST and can be reassigned.
     */
    var cacheConfig: CacheConfig = CacheSettings.CacheStrategies.NETWORK_FIRST

    /**
     * The default cache policy.
     */
    class DefaultCachePolicy : CachePolicy(){
        companion object {
            /**
             * One shared instance, so changing its cacheConfig affects every user.
             */
            val instance = DefaultCachePolicy()
        }
    }

    /**
     * The cache policy to not use a cache.
     */
    class NoCachePolicy : CachePolicy()

    class NetworkOnlyPolicy : CachePolicy()
}
