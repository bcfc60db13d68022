package graphql

import android.content.Context
import com.shopify.buy3.Storefront
import okhttp3.Call
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Client for making GraphQL requests to the Shopify Storefront API.
 *
 * @param httpClient the [HttpUrl] passed to each new call.
 * @param callFactory the [Call.Factory] to use to create calls.
 * @param cacheSettings the default cache settings of the client.
 * @param executor the [ScheduledExecutorService] passed to each new call.
 */
class GraphClient internal constructor(
    private val httpClient: HttpUrl,
    private val callFactory: Call.Factory,
    private val cacheSettings: CacheSettings,
    private val executor: ScheduledExecutorService,
) {

    /**
     * Creates and returns a new call for the given query.
     *
     * @param queryWriter the query to build the call with.
     * @return the new call.
     */
    fun newCall(queryWriter: Storefront.MutationQuery): GraphCall<Storefront.Mutation> {
        // Each call is a new instance sharing this client's http client, call factory and
        // executor.
        return GraphCall(queryWriter.toString(), { Storefront.Mutation(it) }, httpClient, callFactory, executor)
    }

    fun mutateGraph(query: Storefront.MutationQuery): GraphCall<Storefront.Mutation> = newCall(query)

    fun queryGraph(query: Storefront.QueryRootQuery): GraphCall<Storefront.QueryRoot> =
        GraphCall(query.toString(), { Storefront.QueryRoot(it) }, httpClient, callFactory, executor)

    companion object {
        /**
         * A client for the shop's Storefront API at `https://<shopDomain>/api/graphql`; a domain that
         * carries its scheme is taken as is.
         */
        fun build(context: Context, shopDomain: String, accessToken: String): GraphClient {
            GraphUtils.requireNotBlank(shopDomain, "shopDomain can't be empty")
            GraphUtils.requireNotBlank(accessToken, "accessToken can't be empty")
            val base = if (shopDomain.contains("://")) shopDomain else "https://$shopDomain"
            val httpClient = OkHttpClient.Builder()
                .connectTimeout(GraphUtils.TIMEOUT_SHORT_MILLIS, TimeUnit.MILLISECONDS)
                .readTimeout(GraphUtils.TIMEOUT_LONG_MILLIS, TimeUnit.MILLISECONDS)
                .addInterceptor(HeaderInterceptor(context.packageName, accessToken))
                .build()
            return GraphClient(
                "$base/api/graphql".toHttpUrl(),
                httpClient,
                CachePolicy.DefaultCachePolicy.instance.cacheConfig,
                Executors.newSingleThreadScheduledExecutor(DispatcherThreadFactory),
            )
        }
    }
}
