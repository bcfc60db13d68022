/*
 * Fetches search typeahead suggestions for a query and publishes them through results. fetch fills
 * the configured URL template and optional body template with token values, sends one OkHttp
 * request while suspended, and then maps each JSON product found at the configured path into a
 * product item. A product that fails to map is dropped. A see-all entry leads the list only when
 * at least one product survives.
 */
package search.repository

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.support.AppAssetUrls
import com.bumptech.glide.j_2
import com.solverex.app.common.model.AppViewType
import com.solverex.app.common.model.UrlMapping
import com.solverex.app.search.model.SearchTypeaheadConfig
import com.solverex.app.search.model.SearchTypeaheadItem
import com.solverex.app.search.model.SearchTypeaheadProductItem
import com.solverex.app.search.model.SearchTypeaheadSeeAllItem
import http.CallCancellation
import http.ContinuationCallback
import com.jayway.jsonpath.JsonPath
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Repository for fetching search typeahead suggestions from the backend API.
 *
 * The [results] LiveData contains the current typeahead results. An empty list means no results.
 */
class SearchTypeaheadRepository {

    /**
     * Starts empty and is written only by fetch through value, so fetch must run on the main
     * thread.
     */
    val results = MutableLiveData<List<SearchTypeaheadItem>>(emptyList())

    suspend fun fetch(context: Context, query: String) {
        // An empty query clears the results at once and sends no request.
        if (query.isEmpty()) {
            results.value = emptyList()
            return
        }

        // With no typeahead config, fetch returns and the previous results stay as they were.
        val searchTypeaheadConfig = j_2.a(context).searchTypeaheadConfig ?: return

        var url = searchTypeaheadConfig.urlFormat.format
        // Each token's {key} placeholder is replaced: a search-term token gets the raw query, and
        // any other token gets its default value.
        searchTypeaheadConfig.urlFormat.serverTokens.forEach {
            val value = when(SearchTypeaheadConfig.ClientToken.toClientToken(it)) {
                SearchTypeaheadConfig.ClientToken.SEARCH_TERM -> query
                else -> it.defaultValue
            }
            url = url.replace("{${it.key}}", value)
        }

        // The body template is optional, so body stays null when none is configured.
        var body = searchTypeaheadConfig.requestBodyFormat?.format
        searchTypeaheadConfig.requestBodyFormat?.serverTokens?.forEach {
            val value = when(SearchTypeaheadConfig.ClientToken.toClientToken(it)) {
                SearchTypeaheadConfig.ClientToken.SEARCH_TERM -> query
                else -> it.defaultValue
            }
            body = body?.replace("{${it.key}}", value)
        }

        // A POST with no body template sends an empty JSON body, because OkHttp rejects a POST
        // without a body; other methods send a null body.
        val request = Request.Builder()
            .url(url)
            .method(
                searchTypeaheadConfig.method.value,
                (body ?: "".takeIf { searchTypeaheadConfig.method == SearchTypeaheadConfig.Method.POST })?.toRequestBody("application/json; charset=utf-8".toMediaType())
            )
            .build()

        val call = OkHttpClient().newCall(request)
        // Suspends until the call completes; the call is cancelled along with the coroutine
        val response = suspendCancellableCoroutine<Response> { continuation ->
            call.enqueue(ContinuationCallback(continuation))
            continuation.invokeOnCancellation(CallCancellation(call))
        }

        // If the response failed or has no body, results are left unchanged.
        if (response.isSuccessful && response.body != null) {
            val responseJsonMapping = searchTypeaheadConfig.responseBodyJsonConfig.responseJsonMapping
            val productItemJsonMapping = responseJsonMapping.productItemJsonMapping

            // This cast and parse sit outside the per-item try, so a path that does not resolve to
            // a list throws out of fetch.
            val productItemsJson = JsonPath.parse(response.body!!.string())
                .read<Any>(responseJsonMapping.productListJsonMapping.productListPath) as List<Any>

            val items = productItemsJson.map {
                try {
                    val productItemContext = JsonPath.parse(it)
                    // The price is read as any JSON value and converted to Float through its
                    // string form; a non-numeric value throws, which drops the item.
                    val price = productItemContext.read<Any>(productItemJsonMapping.price).toString().toFloat()
                    // The compare-at price is kept only when its path is configured and the value
                    // is strictly above the price: a price of 20 with 25 keeps 25, but 20 with 20
                    // gives null.
                    val compareAtPrice = productItemJsonMapping.compareAtPrice.takeIf { !it.isNullOrEmpty() }?.let {
                        productItemContext.read<Any>(it).toString().toFloat()
                    }?.takeIf { it > price }

                    SearchTypeaheadProductItem(
                        id = productItemContext.read<Any>(productItemJsonMapping.id).toString(),
                        url = if (productItemJsonMapping.handle.isNullOrEmpty()) {
                            "${j_2.h(context)}${productItemContext.read<Any>(productItemJsonMapping.urlPath!!)}"
                        } else {
                            // If no PRODUCT mapping exists, this cast throws and the item is
                            // dropped.
                            val productUrlMapping = j_2.q(context)[AppViewType.PRODUCT] as UrlMapping
                            "${productUrlMapping.baseUrl}${productItemContext.read<Any>(productItemJsonMapping.handle)}"
                        },
                        thumbnailUrl = productItemContext.read<Any>(productItemJsonMapping.imageUrl).toString(),
                        title = productItemContext.read<Any>(productItemJsonMapping.title).toString(),
                        subtitle = productItemJsonMapping.subtitle.takeIf{ !it.isNullOrEmpty() }?.let {
                            productItemContext.read<Any>(it).toString()
                        },
                        price = price.let {
                            AppAssetUrls.formatPrice(context, it)
                        },
                        compareAtPrice = compareAtPrice?.let {
                            AppAssetUrls.formatPrice(context, it)
                        },
                    )
                } catch (_: Exception) { null }
            }.filterNotNull()

            // The see-all entry comes first only when products exist; otherwise the results become
            // an empty list.
            results.value = buildList {
                if (items.isNotEmpty()) {
                    add(SearchTypeaheadSeeAllItem(searchQuery = query))
                }
                addAll(items)
            }
        }
    }

}
