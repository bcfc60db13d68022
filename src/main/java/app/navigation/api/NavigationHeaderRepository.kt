/*
 * Loads navigation header items through NavigationApi and publishes them in LiveData. A flag makes
 * any fetch started while another is running return at once.
 */
package app.navigation.api

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.j_2
import com.solverex.app.common.model.AppViewType
import com.solverex.app.navigation.model.NavigationHeaderRequestBody
import com.solverex.app.navigation.model.NavigationItem
import retrofit2.await

internal class NavigationHeaderRepository(
  private val context: Context,
  private val appViewType: AppViewType,
  private val api: NavigationApi
) {

  var isFetching = false
  val navigationItems = MutableLiveData<List<NavigationItem>>(emptyList())

  /**
   * The value assignment below must run on the main thread, as LiveData's setValue requires, so
   * call this from a main-thread coroutine.
   */
  suspend fun fetch() {
    if (isFetching) return

    isFetching = true
    val request = NavigationHeaderRequestBody(
      j_2.g(context),
      appViewType
    )
    val dto = api.requestHeader(request).runCatching { await() }.getOrElse {
      // A failed call keeps the items as they were and leaves the header open to another fetch.
      isFetching = false
      return
    }
    navigationItems.value = dto.navigationItems

    isFetching = false
  }
}
