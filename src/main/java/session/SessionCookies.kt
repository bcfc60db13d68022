/*
 * Clears every web view cookie, then flushes so that the removal also reaches persistent storage.
 */
package session

import android.webkit.CookieManager

/** The store's web session lives in the web views' cookies. */
object SessionCookies {
    fun clear() {
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }
}
