/*
 * Retrofit endpoint that POSTs a HighlightAlbumRequestBody and returns an unexecuted Call that
 * parses into HighlightAlbumResponseBody.
 */
package app.highlights.api

import com.solverex.app.highlights.model.HighlightAlbumRequestBody
import com.solverex.app.highlights.model.HighlightAlbumResponseBody
import retrofit2.http.POST

interface HighlightAlbumApi {
  @POST("/api/v1/brand/highlight/album")
  fun fetchAlbum(@retrofit2.http.Body body: HighlightAlbumRequestBody): retrofit2.Call<HighlightAlbumResponseBody>
}
