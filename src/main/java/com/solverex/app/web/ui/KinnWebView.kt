/*
 * A WebView that passes every URL through WebUtils.buildTrackedUrl before loading it and shows a
 * shimmer view on each load. Its JavaScript, navigation and page-finished settings are all written
 * into one HtmlInjectingWebViewClient. The init block sets up scrolling, both clients, the
 * KinnAndroid bridge and the JavaScript and DOM storage settings, then adds the shimmer and
 * registers with RefreshRegistry. The NavigationController is found lazily by walking the context
 * wrapper chain. A flag guards pause and resume, so repeated calls reach WebView only once per
 * transition, and the LogSink flush override reloads the page.
 */
package com.solverex.app.web.ui

import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.solverex.app.R
import app.core.NavigationController
import app.core.RefreshRegistry
import app.logging.LogSink
import app.web.KinnJsBridge
import app.web.WebUtils
import app.web.client.HtmlInjectingWebViewClient
import app.web.client.WebNavigationHandler
import app.web.client.WebViewChromeClient
import app.webview.UrlInterceptor
import app.webview.UrlListener

open class KinnWebView(
    context: Context,
    attrs: AttributeSet?
) : WebView(context, attrs), LogSink {

    /**
     * Resolved on first access through NavigationControllerProvider, which throws
     * IllegalStateException if no context in the chain implements NavigationController.
     */
    private val navigationController: NavigationController by lazy(NavigationControllerProvider(context))

    var currentUrl: String? = null

    private val webViewClient = HtmlInjectingWebViewClient(context)

    private var titleUpdatedListener: TitleUpdatedListener? = null
    /**
     * The listener fires only when the value changes to a different non-null title. Setting null
     * changes the field without notifying, and setting the same title twice notifies only once.
     */
    var openGraphTitle: String? = null
        set(value) {
            if (field != value) {
                field = value
                value?.let {
                    titleUpdatedListener?.onTitleUpdated?.invoke(it)
                }
            }
        }

    /**
     * Starts true, so the first onPause reaches WebView and an onResume that comes before any
     * pause is ignored.
     */
    private var resumed = true
    val shimmerView: View

    var dismissShimmerDelay: Long = 0

    init {
        setVerticalScrollBarEnabled(false)

        overScrollMode = OVER_SCROLL_NEVER

        setWebViewClient(webViewClient)

        setWebChromeClient(WebViewChromeClient())

        addJavascriptInterface(KinnJsBridge(this), "KinnAndroid")

        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true

        // Inflated with attachToRoot false so that layout params are generated against this view;
        // the view is then added explicitly as a child.
        shimmerView = LayoutInflater.from(context).inflate(
            R.layout.layout_web_shimmer,
            this,
            false
        )
        addView(shimmerView)

        RefreshRegistry.register(this)
    }

    private class NavigationControllerProvider(private val context: Context) : () -> NavigationController {
        override fun invoke(): NavigationController {
            // Walks outward through ContextWrapper layers, e.g. a theme wrapper around an
            // activity, returning the first one that is a NavigationController; a base that is not
            // a wrapper ends the search.
            var baseContext: Context? = context
            while (baseContext is ContextWrapper) {
                if (baseContext is NavigationController) {
                    return baseContext
                }
                baseContext = baseContext.baseContext
            }
            throw IllegalStateException("Unable to get an instance of NavigationController")
        }
    }

    final override fun loadUrl(url: String) {
        val parsedUrl = Uri.parse(url)
        val trackedUrl = WebUtils.buildTrackedUrl(parsedUrl)

        // currentUrl records the tracked form returned by buildTrackedUrl, not the raw argument.
        currentUrl = trackedUrl
        super.loadUrl(trackedUrl)

        // Each load makes the shimmer visible again, even if it was hidden earlier.
        shimmerView.visibility = View.VISIBLE
    }

    /**
     * A second onPause without an onResume in between does nothing.
     */
    final override fun onPause() {
        if (resumed) {
            super.onPause()
            resumed = false
        }
    }

    final override fun onResume() {
        if (!resumed) {
            super.onResume()
            resumed = true
        }
    }

    /**
     * Stored in the client's lastUrl field; passing null sets that field to null.
     */
    infix fun setAdditionalJavascript(javascript: String?) {
        webViewClient.lastUrl = javascript
    }

    infix fun setCustomJavascriptEnabled(enabled: Boolean) {
        webViewClient.interceptEnabled = enabled
    }

    /**
     * Specifies a callback to be called on navigation.
     */
    fun setOnNavigateListener(onNavigate: (WebResourceRequest) -> Boolean) {
        // Each call replaces the previous filter, as the other setters here do, so only the latest
        // callback is active.
        webViewClient.overrideUrlFilter = NavigateListener(onNavigate)
    }

    /**
     * Specifies a callback to be called when a URL is loaded.
     */
    fun setOnPageFinishedListener(onPageFinished: (String) -> Unit) {
        webViewClient.pageFinishedListener = PageFinishedListener(onPageFinished)
    }

    /**
     * Specifies a callback to be called when a URL title is updated using OpenGraph.
     */
    fun setOnTitleUpdatedListener(onTitleUpdated: (String) -> Unit) {
        titleUpdatedListener = TitleUpdatedListener(onTitleUpdated)
    }

    companion object {
        /**
         * The NavigationController that hosts the view's context.
         */
        @JvmStatic
        fun navigationControllerOf(view: KinnWebView): NavigationController = view.navigationController

        @JvmStatic
        fun installNavigateListener(view: KinnWebView) {
            // Passing WebNavigationHandler here requires it to be usable as a (WebResourceRequest)
            // -> Boolean callback; the listener replaces any earlier one.
            view.setOnNavigateListener(WebNavigationHandler(view, null))
        }
    }

    /**
     * Adapts the lambda to UrlInterceptor, the type the client's overrideUrlFilter holds.
     */
    private class NavigateListener(
        private val onNavigate: (WebResourceRequest) -> Boolean
    ) : UrlInterceptor {
        override fun shouldOverrideUrl(request: WebResourceRequest): Boolean = onNavigate(request)
    }

    private class PageFinishedListener(
        private val onPageFinished: (String) -> Unit
    ) : UrlListener {
        override fun onUrlLoaded(url: String) = onPageFinished(url)
    }

    /**
     * Only holds the lambda, which the openGraphTitle setter invokes.
     */
    private class TitleUpdatedListener(val onTitleUpdated: (String) -> Unit)

    /**
     * LogSink's flush is implemented as a full page reload.
     */
    final override fun flush() = reload()
}
