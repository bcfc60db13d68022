/*
 * Hosts a layout web view and records its rendered height in a map shared by all holders, keyed by
 * currentKey. The view is paused on success and resumed on failure.
 */
package app.layout.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.ResultCallback
import com.solverex.app.R
import com.solverex.app.layout.ui.LayoutWebView
import com.solverex.app.web.ui.KinnWebView

class WebViewHolder(view: View) : RecyclerView.ViewHolder(view), ResultCallback {
    companion object {
        val heightCache: MutableMap<String, Int> = mutableMapOf()
    }

    val webView: LayoutWebView = view.findViewById(R.id.web_view)
    var currentKey: String? = null

    init {
        KinnWebView.installNavigateListener(webView)
    }

    override fun onSuccess() {
        // Only fully loaded pages are cached; a null key skips caching.
        if (webView.progress == 100) {
            currentKey?.let { heightCache[it] = webView.height }
        }
        webView.onPause()
    }

    override fun onFailure() {
        webView.onResume()
    }
}
