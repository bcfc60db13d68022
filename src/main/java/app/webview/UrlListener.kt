/*
 * A fun interface, so a lambda can receive a URL string.
 */
package app.webview

fun interface UrlListener {
    fun onUrlLoaded(url: String)
}
