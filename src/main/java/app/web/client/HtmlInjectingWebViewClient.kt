/*
 * Drives a WebView's page lifecycle: it rewrites the main document's HTML before it renders,
 * schedules script injection and shimmer dismissal, and routes link clicks. Which path runs
 * depends on j_2.u(context): when true, the HTML of the current URL is fetched again through Jsoup
 * and the script runs at page commit; when false, the script runs one second after the page
 * finishes. interceptEnabled switches off both the rewriting and the script injection.
 * shouldOverrideUrlLoading sets the view's currentUrl before loading, which is what
 * shouldInterceptRequest later compares against.
 */
package app.web.client

import android.content.Context
import android.content.ContextWrapper
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import app.startup2.MainViewModel
import app.util.DelayedRunnable
import app.web.WebUtils
import app.webview.UrlInterceptor
import app.webview.UrlListener
import com.bumptech.glide.j_2
import com.solverex.app.web.ui.KinnWebView
import org.jsoup.Jsoup

/**
 * Web view client that rewrites the HTML of the current page before it is
 * rendered.
 */
class HtmlInjectingWebViewClient(@JvmField val context: Context) : WebViewClient() {
    var lastUrl: String? = null
    var overrideUrlFilter: UrlInterceptor? = null
    var pageFinishedListener: UrlListener? = null

    /**
     * Unwraps nested ContextWrappers until a FragmentActivity is found, and gives null if the
     * chain ends without one. The lookup runs only once, on first access.
     */
    internal val fragmentActivity: MainViewModel? by lazy {
        var ctx = context
        while (ctx is ContextWrapper && ctx !is FragmentActivity) {
            ctx = ctx.baseContext
        }
        (ctx as? FragmentActivity)?.let {
            MainViewModel.MainViewModelProvider.obtain(it)
        }
    }
    var interceptEnabled = true

    override fun onLoadResource(view: WebView, url: String) {
        val path = url.toUri().path
        // the observable path patterns are compiled once and cached
        if (j_2.o == null) {
            // The compiled list is kept in a shared static field, so a change to observablePaths
            // after this point is not picked up.
            j_2.o = j_2.i(context).observablePaths.map { Regex(it) }
        }
        val patterns = j_2.o!!
        // A URL without a path never matches, so no refresh is scheduled for it.
        val matched = patterns.any { path != null && it.matches(path) }
        if (matched) {
            view.postDelayed(DelayedRunnable(3, this), 1000L)
        }
    }

    override fun onPageCommitVisible(view: WebView, url: String?) {
        if (interceptEnabled) {
            // Posting with zero delay still defers the injection until after this callback
            // returns.
            view.postDelayed(ScriptInjectRunnable(this, view), 0L)
        }

        val js =
            "(function() { return document.querySelector('meta[property=\"og:title\"]').content; })();"
        view.evaluateJavascript(js, OpenGraphTitleCallback(view))

        // In this mode the shimmer reset is also scheduled at commit, so it can start before
        // onPageFinished schedules a second one.
        if (j_2.u(context)) {
            view as KinnWebView
            view.postDelayed(WebViewAlphaResetTask(view), view.dismissShimmerDelay)
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        pageFinishedListener?.onUrlLoaded(url)

        view as KinnWebView
        // The reset task does nothing if the shimmer has already faded, so scheduling it twice is
        // harmless.
        view.postDelayed(WebViewAlphaResetTask(view), view.dismissShimmerDelay)

        // Flushing persists the cookies set by this page to storage.
        CookieManager.getInstance().flush()

        // This is the complement of the commit-time injection, so each page load gets the script
        // from only one of the two callbacks.
        if (!j_2.u(context) && interceptEnabled) {
            view.postDelayed(ScriptInjectRunnable(this, view), 1000L)
        }
    }

    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {
        if (interceptEnabled && j_2.u(context)) {
            val url = request.url.toString()
            // Only the main document is rewritten, meaning a GET whose URL equals the view's
            // currentUrl; every other request falls through to the default handling.
            if (request.method == "GET" && url == (view as KinnWebView).currentUrl) {
                try {
                    val response = Jsoup.connect(url)
                        .apply {
                            this.headers(request.requestHeaders)
                            // The WebView's own cookies are copied onto the Jsoup request so the
                            // page is fetched with the same session.
                            header("Cookie", CookieManager.getInstance().getCookie(url))
                            followRedirects(false)
                            ignoreContentType(true)
                            // In Jsoup a timeout of zero means the fetch waits indefinitely.
                            timeout(0)
                        }
                        .execute()
                    val doc = response.parse()
                        .apply {
                            // Turning off pretty printing keeps the original whitespace when the
                            // document is written back out.
                            this.outputSettings().prettyPrint(false)
                        }

                    val bodyEl = doc.body()
                    // Each configured rule sets one attribute on every body element its selector
                    // matches; with no htmlConfig, nothing is changed.
                    j_2.a(context).htmlConfig?.customAttributes?.forEach {
                        bodyEl.select(it.querySelector).forEach { el ->
                            el.attr(it.attributeKey, it.attributeValue)
                        }
                    }

                    doc.select("meta[property=og:title]").firstOrNull()?.also {
                        val title = it.attr("content")
                        if (title != null) {
                            view.openGraphTitle = title
                        }
                    }

                    // For "text/html; charset=ISO-8859-1" the MIME type is "text/html" and the
                    // charset is "ISO-8859-1"; a missing header gives "text/html" and "UTF-8".
                    val mimeType = response.contentType()?.split(";")?.getOrNull(0)?.trim() ?: "text/html"
                    val charset = response.contentType()?.split(";")?.getOrNull(1)?.trim()
                        ?.replace("charset=", "") ?: "UTF-8"
                    val statusCode = response.statusCode()
                    val statusMessage = response.statusMessage()
                    val headers = response.headers()

                    val bodyStream = doc.toString().toByteArray(Charsets.UTF_8).inputStream()

                    return WebResourceResponse(
                        mimeType,
                        charset,
                        statusCode,
                        statusMessage,
                        headers,
                        bodyStream
                    )
                } catch (e: Exception) {
                    // fall back to the default request handling
                }
            }
        }

        return super.shouldInterceptRequest(view, request)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        if (overrideUrlFilter?.shouldOverrideUrl(request) != true) {
            // currentUrl is set before loadUrl so that shouldInterceptRequest recognises this load
            // as the main document.
            val url = WebUtils.buildTrackedUrl(request.url)
            (view as KinnWebView).currentUrl = url
            view.loadUrl(url)
        }

        // loading is always handled here
        return true
    }
}
