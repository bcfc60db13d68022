/*
 * Follows at most one redirect by hand, sending an optional cookie. The Location header is
 * returned only for a 302 response. Any other status, a missing header or an IOException yields
 * the input URL.
 */
package app.web

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class FinalUrlResolver(
    private val url: String,
    private val cookie: String?
) {

    fun resolve(): String {
        return try {
            val connection = (URL(url).openConnection() as HttpURLConnection).apply {
                if (cookie != null) setRequestProperty("Cookie", cookie)
                // With redirects not followed, the 302 stays visible. A 301 or 307 returns the
                // original URL.
                instanceFollowRedirects = false
            }

            if (connection.responseCode != 302) {
                url
            } else {
                connection.getHeaderField("Location") ?: url
            }
        } catch (e: IOException) {
            e.printStackTrace()
            url
        }
    }
}
