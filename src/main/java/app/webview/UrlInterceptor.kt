/*
 * A fun interface, so a lambda can return a Boolean for each WebResourceRequest.
 */
package app.webview

import android.webkit.WebResourceRequest

fun interface UrlInterceptor {

    fun shouldOverrideUrl(request: WebResourceRequest): Boolean
}
