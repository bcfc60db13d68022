package app.layout.api

import android.content.Context
import androidx.lifecycle.MutableLiveData
import retrofit2.await
import com.bumptech.glide.j_2
import com.solverex.app.common.model.AppViewType
import com.solverex.app.layout.model.LayoutFeedRequestBody
import com.solverex.app.layout.model.LayoutItem
import com.solverex.app.layout.model.LayoutItemGeneric
import com.solverex.app.layout.model.LayoutType
import java.util.UUID

/**
 * feedData is set with value, which LiveData allows only on the main thread, so fetchLayout must
 * run there.
 */
class LayoutRepository(
    private val context: Context,
    private val appViewType: AppViewType,
    private val api: LayoutApi,
) {

    val feedData = MutableLiveData<List<LayoutItemGeneric>>(listOf())
    private val spinnerItem = LayoutItem(LayoutType.SPINNER)
    private val shimmerItem = LayoutItem(LayoutType.SHIMMER)

    var paginationToken: String? = null
    var hasMore = false
    var isFetching = false

    suspend fun fetchLayout(loadMoreToken: String?) {
        // A call made while one is in flight returns with no change.
        if (isFetching) {
            return
        }

        isFetching = true
        // A null token means the first page: the feed becomes one shimmer item; otherwise a
        // spinner is appended.
        if (loadMoreToken == null) {
            feedData.value = listOf(shimmerItem)
        } else {
            // The non-null assertion relies on feedData starting as an empty list.
            feedData.value = feedData.value!! + spinnerItem
        }

        val brandId = j_2.g(context)
        val deviceSharedPrefs = context.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val loggedOutCustomerId = deviceSharedPrefs.getString("LOGGED_OUT_CUSTOMER_ID", null)
            ?: UUID.randomUUID().toString().apply {
                deviceSharedPrefs.edit().putString("LOGGED_OUT_CUSTOMER_ID", this).apply()
            }

        val layout = api.fetchLayoutFeed(
            LayoutFeedRequestBody(
                brandId,
                appViewType,
                loggedOutCustomerId,
                loadMoreToken
            )
        ).runCatching { await() }.getOrElse {
            // A failed call drops the placeholder and leaves the feed open to another fetch.
            feedData.value = feedData.value!! - shimmerItem - spinnerItem
            isFetching = false
            return
        }

        paginationToken = layout.paginationToken
        hasMore = layout.hasMore

        // Cleared before the feed is updated.
        isFetching = false

        // Replace the loading placeholder with the fetched items
        feedData.value = if (loadMoreToken == null) {
            // List minus removes the first matching placeholder.
            layout.feed + (feedData.value!! - shimmerItem)
        } else {
            // A further page goes after the items already shown, e.g. [A, B, spinner] with feed
            // [C] gives [A, B, C].
            (feedData.value!! - spinnerItem) + layout.feed
        }
    }
}
