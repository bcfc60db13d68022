package app.highlights.api

import com.solverex.app.highlights.model.HighlightTray
import com.solverex.app.highlights.model.HighlightTrayRequestBody
import dl.o

/**
 * Endpoint for the highlight tray; the body carries no highlight id.
 */
interface HighlightTrayApi {
  @o("/api/v1/brand/highlight/tray")
  fun fetchTray(@dl.a_2 body: HighlightTrayRequestBody): al.b_2<HighlightTray>
}
