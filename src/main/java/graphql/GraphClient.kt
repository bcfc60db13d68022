package graphql

import sj.d_2
import sj.r_2
import java.util.concurrent.ScheduledExecutorService

/**
 * Client for making GraphQL requests to the Shopify Storefront API.
 *
 * @param httpClient the [r_2] passed to each new call.
 * @param callFactory the [d_2.a_2] to use to create calls.
 * @param cacheSettings the default cache settings of the client.
 * @param cacheStore the store for cached responses.
 * @param executor the [ScheduledExecutorService] passed to each new call.
 */
class GraphClient internal constructor(
    private val httpClient: r_2,
    private val callFactory: d_2.a_2,
    private val cacheSettings: CacheSettings,
    private val cacheStore: ei.d_2,
    private val executor: ScheduledExecutorService,
) {

    /**
     * Creates and returns a new call for the given query.
     *
     * @param queryWriter the query to build the call with.
     * @return the new call.
     */
    fun newCall(queryWriter: ci.p_2.y4_2): di.f_2 {
        // Each call is a new instance sharing this client's http client, call factory and
        // executor.
        return di.f_2(queryWriter, httpClient, callFactory, executor)
    }

    /**
     * An empty companion lets extensions be declared on GraphClient.Companion.
     */
    companion object
}
