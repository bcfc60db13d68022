package app.highlights.api

import com.solverex.app.highlights.model.HighlightAlbumRequestBody
import com.solverex.app.highlights.model.HighlightAlbumResponseBody
import dl.o

/**
 * Endpoint for one highlight album, chosen by the body's highlightId.
 */
interface HighlightAlbumApi {
  @o("/api/v1/brand/highlight/album")
  fun fetchAlbum(@dl.a_2 body: HighlightAlbumRequestBody): al.b_2<HighlightAlbumResponseBody>
}
