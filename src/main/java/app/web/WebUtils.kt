/*
 * Helpers for web views: expiring cookies, classifying URLs by pattern, and rewriting query
 * strings with app and ref tracking. loadUrlWithRedirect ties these together by resolving one
 * redirect off the main thread and then loading the tracked URL.
 */
package app.web

import android.content.Context
import android.net.Uri
import android.webkit.CookieManager
import com.bumptech.glide.j_2
import com.solverex.app.common.model.AppViewType
import com.solverex.app.web.ui.KinnWebView
import app.analytics2.EventLogger as KinnLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object WebUtils {

    fun clearCheckoutCookies(url: String) {
        // Expires every cookie whose entry contains "checkout".
        CookieManager.getInstance().getCookie(url)
            ?.split(";")
            ?.filter { "checkout" in it }
            ?.forEach {
                val key = it.split('=')[0]
                CookieManager.getInstance().setCookie(
                    url,
                    "$key=; Expires=Wed, 31 Dec 1999 23:59:59 GMT"
                )
            }

        // Flushing persists the expirations instead of leaving them only in memory.
        CookieManager.getInstance().flush()
    }

    fun getViewType(context: Context, url: String): AppViewType {
        // The query is removed before matching, and Regex.matches must cover the whole remaining
        // string.
        val cleanUrl = Uri.parse(url).buildUpon().clearQuery().build().toString()

        // CONFIRMATION is tested first, so it wins over any other pattern that also matches.
        val confirmationRegex = j_2.p(context)[AppViewType.CONFIRMATION]
        if (confirmationRegex?.matches(cleanUrl) == true) {
            return AppViewType.CONFIRMATION
        }

        // The remaining entries are scanned in iteration order and the first full match wins. No
        // match gives OTHER.
        val hostKey = j_2.p(context).asIterable().find { (_, regex) ->
            regex.matches(cleanUrl)
        }?.key ?: return AppViewType.OTHER

        return hostKey
    }

    /**
     * The query is rebuilt with app and ref first, then the other names in their original order. A
     * name that repeats keeps only its first value. Any exception returns the URI unchanged.
     */
    fun buildTrackedUrl(uri: Uri): String {
        return try {
            uri
                .buildUpon()
                .clearQuery()
                .appendQueryParameter("app", "kinn")
                .appendQueryParameter("ref", uri.buildRefParam())
                .apply {
                    uri
                        .queryParameterNames
                        .filter { it != "app" && it != "ref" }
                        .forEach {
                            appendQueryParameter(it, uri.getQueryParameter(it))
                        }
                }
                .toString()
        } catch (exception: Exception) {
            uri.toString()
        }
    }

    /**
     * Drops old session entries from ref and appends the current one. For example, ref "a,b" plus
     * an old entry becomes "a,b" followed by the current entry. A null session puts "null" into
     * that entry.
     */
    private fun Uri.buildRefParam(): String {
        return getQueryParameter("ref")
            ?.split(",")
            ?.filter { !it.startsWith("kinn_") }
            .orEmpty()
            .plus(listOf("kinn_${KinnLogger.currentSession?.sessionId}"))
            .joinToString(",")
    }

    /**
     * Only the query is cleared, so a fragment such as "#page=2" after ".pdf" makes this false.
     */
    fun Uri.isPdfUrl(): Boolean {
        return buildUpon()
            .clearQuery()
            .toString()
            .endsWith(".pdf", ignoreCase = true)
    }

    suspend fun loadUrlWithRedirect(webView: KinnWebView, url: String) {
        // The cookie stored for the requested URL is used for the redirect probe.
        val cookie: String? = CookieManager.getInstance().getCookie(url)

        // After withContext returns, loadUrl runs on the caller's dispatcher, so callers need a
        // main-thread scope for the WebView call.
        val finalUrl = withContext(Dispatchers.IO) {
            FinalUrlResolver(url, cookie).resolve()
        }

        val uri = Uri.parse(finalUrl)
        webView.loadUrl(buildTrackedUrl(uri))
    }
}
