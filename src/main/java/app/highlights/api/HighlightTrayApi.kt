/*
 * Retrofit endpoint that POSTs a HighlightTrayRequestBody and returns an unexecuted Call, which
 * HighlightTrayRepository runs with await().
 */
package app.highlights.api

import com.solverex.app.highlights.model.HighlightTray
import com.solverex.app.highlights.model.HighlightTrayRequestBody
import retrofit2.http.POST

interface HighlightTrayApi {
  @POST("/api/v1/brand/highlight/tray")
  fun fetchTray(@retrofit2.http.Body body: HighlightTrayRequestBody): retrofit2.Call<HighlightTray>
}
