package app.highlights.api

import android.content.Context
import androidx.lifecycle.MutableLiveData
import retrofit2.await
import com.bumptech.glide.j_2
import com.solverex.app.highlights.model.HighlightAlbum
import com.solverex.app.highlights.model.HighlightTray
import com.solverex.app.highlights.model.HighlightTrayRequestBody
import java.util.UUID

class HighlightTrayRepository(val context: Context, val api: HighlightTrayApi) {
  /**
   * Starts as an empty list, so observers get a list before the first fetch completes.
   */
  val tray = MutableLiveData<List<HighlightAlbum>>(emptyList())
  var fetching = false

  suspend fun fetch() {
    // Skip while a request is already in flight
    if (fetching) return

    // Set before the first suspension point, so a call arriving while this one awaits returns
    // early.
    fetching = true

    val awsClientId = j_2.g(context)
    val sp = context.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
    // The logged-out customer id is generated once and stored, so later requests reuse it. The new
    // id is used at once.
    val customerId = sp.getString("LOGGED_OUT_CUSTOMER_ID", null) ?: run {
      val newCustomerId = UUID.randomUUID().toString()
      sp.edit().putString("LOGGED_OUT_CUSTOMER_ID", newCustomerId).apply()
      newCustomerId
    }

    try {
      api.fetchTray(
        HighlightTrayRequestBody(
          awsClientId,
          customerId
        )
      ).await().also {
        tray.postValue(it.tray)
      }
    } catch (e: Exception) {
      // A failed call keeps the last tray.
    } finally {
      // Cleared after the tray has been posted, or when the call fails.
      fetching = false
    }
  }
}
