/*
 * Shows the cart as a web page inside a bottom sheet dialog. When the view is created, it binds a
 * header whose Done button asks for dismissal, loads the URL from j_2.j into the web view, sizes
 * the sheet to the visible screen height and logs an impression for the same URL. Navigation
 * inside the page is handled by NavigateListener, which reaches the host through
 * navigationController. When the view is destroyed, the web view is destroyed too and the cart is
 * fetched again.
 */
package app.cart

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics2.EventLogger as AnalyticsLogger
import app.core.HeaderBinder
import app.core.NavigationController
import app.network.UiUtils
import app.network.bottomSheetBehavior
import app.sheet.LayoutSheetDialogFragment
import app.startup2.MainViewModel
import com.bumptech.glide.j_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.solverex.app.R
import com.solverex.app.web.ui.KinnWebView

class CartFragment : LayoutSheetDialogFragment(R.layout.fragment_cart) {
    /**
     * Assigned in onViewCreated; onDestroyView needs that assignment to have happened.
     */
    private lateinit var webView: KinnWebView

    // Walks the context chain until it reaches the hosting NavigationController.
    val navigationController: NavigationController by lazy {
        var currentContext: Context = requireContext()
        while (currentContext is ContextWrapper) {
            if (currentContext is NavigationController) {
                return@lazy currentContext
            }
            currentContext = currentContext.baseContext
        }
        throw IllegalStateException("Unable to get an instance of NavigationController")
    }
    /**
     * Needs requireActivity(), so it can be first read only while the fragment is attached.
     */
    val cartSession by lazy { MainViewModel.MainViewModelProvider.obtain(requireActivity()) }

    override fun onDestroyView() {
        super.onDestroyView()
        webView.destroy()
        cartSession.fetchCart(requireContext(), false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binder is not stored; only its construction is used.
        HeaderBinder(
            actionBar = requireView().findViewById<ConstraintLayout>(R.id.action_bar),
            title = R.string.cart_title,
            textButton = HeaderBinder.TextButtonSpec({ onDismissRequested() }, R.string.done, null),
        )

        webView = requireView().findViewById(R.id.web_view)
        // When the config gives no delay, the web view keeps its own default; otherwise, for
        // example, 500 becomes 500L.
        val cartPresentDelay = j_2.i(requireContext()).cartPresentDelay
        if (cartPresentDelay != null) {
            webView.dismissShimmerDelay = cartPresentDelay.toLong()
        }

        webView.setOnNavigateListener(NavigateListener(this, webView))

        UiUtils.setHeight(requireView(), UiUtils.getVisibleHeight(requireContext()))
        // The sheet opens fully expanded; isHideable lets a drag dismiss it, and skipCollapsed
        // false keeps the collapsed stop.
        val behavior = bottomSheetBehavior
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.isHideable = true
        behavior.skipCollapsed = false

        webView.loadUrl(j_2.j(requireContext()))

        AnalyticsLogger.logStoreImpression(requireContext(), j_2.j(requireContext()))
    }
}
