/*
 * Fades out a KinnWebView's shimmer overlay, but only if the overlay is still visible at full
 * opacity.
 */
package app.web.client

import android.view.View
import app.animation.AnimationDefaults
import com.solverex.app.web.ui.KinnWebView

class WebViewAlphaResetTask(private val webView: KinnWebView) : Runnable {
    override fun run() {
        if (webView.shimmerView.visibility == View.VISIBLE && webView.shimmerView.alpha == 1f) {
            AnimationDefaults.resetAlpha(webView.shimmerView)
        }
    }
}
