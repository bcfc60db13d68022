/*
 * Shows a URL as a tab with the sheet header hidden, and logs an analytics impression once
 * started. The URL comes from the arguments. The web view is set in onViewCreated, paused with the
 * fragment and destroyed with the view. It resumes only while no fragment is current in
 * MainViewModel.
 */
package app.web.fragment

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.analytics2.EventLogger as KinnLogger
import app.sheet.BaseLayoutSheet
import app.startup2.MainViewModel
import app.web.WebUtils
import com.solverex.app.R
import com.solverex.app.web.ui.KinnWebView

class WebTabFragment : BaseLayoutSheet(R.layout.fragment_web) {

    lateinit var webView: KinnWebView

    // request params
    private val urlProvider by lazy { requireArguments().getString(KEY_URL)!! }
    private val tabViewModel: MainViewModel by lazy {
        MainViewModel.MainViewModelProvider.obtain(requireActivity())
    }


    // /////////////////////////////////////////////////////////////////////////
    // Android lifecycle
    // /////////////////////////////////////////////////////////////////////////

    override fun onDestroyView() {
        super.onDestroyView()
        webView.destroy()
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        // A fragment marked current in the shared view model keeps this tab paused; only a null
        // value lets it resume.
        if (tabViewModel.currentFragment.value == null) {
            webView.onResume()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The shared layout's header is hidden here, so the page fills the view.
        requireView().findViewById<View>(R.id.action_bar).visibility = View.GONE

        /**
         * init web view
         */
        val webView = requireView().findViewById<KinnWebView>(R.id.web_view)
        KinnWebView.installNavigateListener(webView)
        this.webView = webView

        /**
         * load initial url
         */
        webView.loadUrl(urlProvider)

        // Suspends while the fragment is stopped, so the event is sent only once it has started.
        lifecycleScope.launchWhenStarted {
            val urlWithQueryParams = WebUtils
                .buildTrackedUrl(Uri.parse(urlProvider))

            val baseUri = Uri
                .parse(urlProvider)
                .buildUpon()
                .clearQuery()
                .toString()

            val attributes = KinnLogger
                .buildCommonAttributes(requireContext())
                .also { attributes ->
                    attributes["uri"] = urlWithQueryParams
                    attributes["base_uri"] = baseUri
                }

            KinnLogger.logAnalyticsEvent(
                requireContext(), "web_tab_impression", attributes
            )
        }
    }

    companion object {
        private const val KEY_URL = "URL"
    }
}
