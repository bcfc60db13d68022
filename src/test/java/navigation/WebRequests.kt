/*
 * Builds a WebResourceRequest for a tests-only tap: a GET in the main frame, with a gesture, no
 * redirect and no request headers.
 */
package navigation

import android.net.Uri
import android.webkit.WebResourceRequest

/** A tapped link, as the web view hands it to its client. */
fun tap(url: String): WebResourceRequest = object : WebResourceRequest {
    override fun getUrl(): Uri = Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders(): Map<String, String> = emptyMap()
}
