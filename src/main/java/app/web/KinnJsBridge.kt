/*
 * Exposes one JavaScript callback which, 500 ms after the page calls it, runs a navigation script
 * back in the same web view.
 */
package app.web

import android.webkit.JavascriptInterface
import com.solverex.app.web.ui.KinnWebView

class KinnJsBridge(
    private val webView: KinnWebView
) {

    @JavascriptInterface
    fun onKinnJSCompletion() {
        webView.postDelayed({
            webView.evaluateJavascript("javascript: kinn_to_android.triggerMainHistoryNavigation()", null)
        }, 500)
    }

    companion object {
        const val NAME = "KinnAndroid"
    }
}
