package app.highlights.api

import android.content.Context
import androidx.lifecycle.MutableLiveData
import retrofit2.await
import com.bumptech.glide.j_2
import com.solverex.app.highlights.model.HighlightAlbum
import com.solverex.app.highlights.model.HighlightAlbumRequestBody
import com.solverex.app.highlights.model.HighlightAlbumResponseBody
import java.util.UUID

class HighlightAlbumRepository(
  val context: Context,
  val api: HighlightAlbumApi
) {
  val album = MutableLiveData<HighlightAlbum>()
  var fetching = false

  suspend fun fetch(highlightId: String) {
    // Skip while a request is already in flight
    if (fetching) return

    // Set before the first suspension point, so a call arriving while this one awaits returns
    // early.
    fetching = true

    val awsClientId = j_2.g(context)
    val sp = context.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
    // The logged-out customer id is generated once and stored, so later requests from this install
    // reuse it. The new id is used at once, without waiting for apply() to write it.
    val customerId = sp.getString("LOGGED_OUT_CUSTOMER_ID", null) ?: run {
      val newCustomerId = UUID.randomUUID().toString()
      sp.edit().putString("LOGGED_OUT_CUSTOMER_ID", newCustomerId).apply()
      newCustomerId
    }

    try {
      api.fetchAlbum(
        HighlightAlbumRequestBody(
          awsClientId,
          highlightId,
          customerId
        )
      ).await().also {
        album.postValue(it.album)
      }
    } catch (e: Exception) {
      // A failed call keeps the last album.
    } finally {
      // Cleared after the response has been posted to album, or when the call fails.
      fetching = false
    }
  }
}
