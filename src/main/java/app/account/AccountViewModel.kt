/*
 * Keeps the recently viewed products in recentlyViewedItems, reading them from the impression dao;
 * recommendations is the same LiveData under another name. signInUrl fetches a product page's JSON
 * on the IO dispatcher, stores the impression and reloads the list. accountSignOut empties the
 * table and the list. All work runs in viewModelScope, so it stops when the model is cleared.
 */
package app.account

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.impressions.dao.ProductImpressionDao
import com.google.gson.JsonParser
import com.solverex.app.callatro.database.ProductImpressionDatabase
import com.solverex.app.callatro.model.ProductImpression
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The shopper's recently viewed products, kept in the product impression table: product pages
 * opened in the app are recorded, and the menu and the continue-shopping grid show them.
 */
class AccountViewModel(private val dao: ProductImpressionDao) : ViewModel() {

    val recentlyViewedItems = MutableLiveData<List<ProductImpression>>(emptyList())

    val recommendations: LiveData<List<ProductImpression>> = recentlyViewedItems

    /**
     * Newest first, from the last thirty days.
     */
    suspend fun refreshRecentlyViewed() {
        // The cutoff is now minus RECENT_MILLIS, and the dao query decides the order.
        recentlyViewedItems.value = dao.getProductImpressionsSince(System.currentTimeMillis() - RECENT_MILLIS)
    }

    fun refresh() {
        viewModelScope.launch { refreshRecentlyViewed() }
    }

    /**
     * Records a product page as viewed now. Its title and image come from the store's product JSON
     * (the page URL with ".js"); a page without one is not recorded.
     */
    fun signInUrl(context: Context, url: String) {
        viewModelScope.launch {
            val impression = try {
                // The network call runs off the main thread; any exception, or a null result, ends
                // the launch without recording anything.
                withContext(Dispatchers.IO) { fetchImpression(url) }
            } catch (e: Exception) {
                null
            } ?: return@launch
            dao.insert(impression)
            refreshRecentlyViewed()
        }
    }

    /**
     * Signing out forgets what was viewed.
     */
    fun accountSignOut() {
        viewModelScope.launch {
            dao.deleteAll()
            recentlyViewedItems.value = emptyList()
        }
    }

    private fun fetchImpression(url: String): ProductImpression? {
        // Query and fragment are removed, e.g. /products/p?variant=1#top becomes /products/p, and
        // that is the URL stored.
        val page = Uri.parse(url).buildUpon().clearQuery().fragment(null).build()
        // A trailing slash is trimmed first, so /products/p/ also becomes /products/p.js.
        val jsonUrl = page.buildUpon().path(page.path.orEmpty().trimEnd('/') + ".js").build().toString()
        val response = client.newCall(Request.Builder().url(jsonUrl).build()).execute()
        response.use {
            if (!it.isSuccessful) return null
            // Invalid JSON throws here, and so does a missing handle or title below, since get
            // returns null; signInUrl catches both.
            val product = JsonParser.parseString(it.body?.string() ?: return null).asJsonObject
            // A missing or JSON-null featured_image, or one that is not a primitive, gives an
            // empty image URL.
            val image = product.get("featured_image")?.takeIf { e -> e.isJsonPrimitive }?.asString ?: ""
            return ProductImpression(
                slug = product.get("handle").asString,
                timestamp = System.currentTimeMillis(),
                url = page.toString(),
                title = product.get("title").asString,
                imageUrl = when {
                    // A protocol-relative URL, e.g. //cdn/x.jpg, gets https.
                    image.startsWith("//") -> "https:$image"
                    // A root-relative path, e.g. /x.jpg, gets the page's scheme and host.
                    image.startsWith("/") -> "${page.scheme}://${page.authority}$image"
                    else -> image
                },
            )
        }
    }

    class Factory(private val activity: FragmentActivity) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is not checked; the cast assumes AccountViewModel was requested.
            @Suppress("UNCHECKED_CAST")
            return AccountViewModel(ProductImpressionDatabase.getInstance(activity).productImpressionDao()) as T
        }
    }

    companion object {
        /**
         * That is 1000 * 60 * 60 * 24 * 30 = 2,592,000,000 ms; the Long literal keeps the product
         * from overflowing Int, whose maximum is 2,147,483,647.
         */
        const val RECENT_MILLIS = 1000L * 60 * 60 * 24 * 30
        /**
         * One client is shared by every instance.
         */
        private val client = OkHttpClient()
    }
}
