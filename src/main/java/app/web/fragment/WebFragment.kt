/*
 * Shows a URL in a web view inside an expanded sheet, under a header whose back, menu, cart and
 * action buttons go to click handlers. newInstance packs the URL, an optional title and a
 * JavaScript flag into arguments, which lazy properties read back on first use. onViewCreated
 * assigns the lateinit webView and actionBarController, so getTitle and the handlers that touch
 * them can only run after it. The web view follows the shared MainViewModel: it runs only while
 * this fragment is the current one, pauses otherwise, and is destroyed with the view. Product
 * pages also ask AccountViewModel for a sign-in with the same URL.
 */
package app.web.fragment

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.account.AccountViewModel
import app.analytics2.EventLogger as KinnLogger
import app.core.DialogClickHandler
import app.core.HeaderBinder
import app.core.MenuClickHandler
import app.core.NavigationController
import app.core.ToolbarClickHandler
import app.forum.ui.ShareOrActionClickListener
import app.highlights.fragment.SwitchedClickListener
import app.sheet.ExpandedSheetFragment
import app.startup2.MainViewModel
import app.theme.ThemeColors
import app.web.WebUtils
import app.web.client.WebNavigationHandler
import com.solverex.app.R
import com.solverex.app.common.model.AppViewType
import com.solverex.app.web.ui.KinnWebView

class WebFragment : ExpandedSheetFragment(R.layout.fragment_web) {

    lateinit var webView: KinnWebView

    // sheet header view
    lateinit var actionBarController: HeaderBinder

    // request params
    private val urlProvider by lazy { requireArguments().getString(KEY_URL)!! }

    fun getUrl(): String = urlProvider

    //default is true, keep that way unless otherwise specified
    private val customJavascriptEnabled by lazy { requireArguments().getBoolean(KEY_CUSTOM_JAVASCRIPT_ENABLED, true) }

    /**
     * Computed once from the URL; it picks the header's action button and decides whether sign-in
     * runs.
     */
    private val viewTypeProvider: AppViewType by lazy {
        WebUtils.getViewType(requireContext(), getUrl())
    }
    /**
     * Throws IllegalStateException when the chain of base contexts ends without one, for example
     * when neither the activity nor any wrapper implements NavigationController.
     */
    val navigationController: NavigationController by lazy {
        // walk the context wrappers until the hosting navigation controller is found
        var currentContext: Context = requireContext()
        while (currentContext is ContextWrapper) {
            if (currentContext is NavigationController) {
                return@lazy currentContext
            }
            currentContext = currentContext.baseContext
        }
        throw IllegalStateException("Unable to get an instance of NavigationController")
    }
    private val tabViewModel: MainViewModel by lazy {
        MainViewModel.MainViewModelProvider.obtain(requireActivity())
    }
    /**
     * Keyed to the activity, so every fragment in the same activity gets the same instance.
     */
    private val webViewModel: AccountViewModel by lazy {
        val activity = requireActivity()
        ViewModelProvider(activity, AccountViewModel.Factory(activity)).get(AccountViewModel::class.java)
    }


    // /////////////////////////////////////////////////////////////////////////
    // Android lifecycle
    // /////////////////////////////////////////////////////////////////////////

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is gone at this point, so the page is released here; the next onViewCreated
        // assigns a new webView.
        webView.destroy()
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        // A host resume alone does not wake the page: it resumes only while this fragment is the
        // current one, so a hidden sheet stays paused.
        if (tabViewModel.currentFragment.value == this) {
            webView.onResume()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // If the dialog has no window, the safe calls skip this and the default animation stays.
        dialog.window?.attributes?.windowAnimations = R.style.push_animation
        return dialog
    }

    fun getTitle(): String {
        // The title argument wins, then the page's Open Graph title, then an empty string; it
        // reads webView, so calling it before onViewCreated fails.
        return requireArguments().getString(KEY_TITLE) ?: webView.openGraphTitle ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        requireView().setBackgroundColor(ThemeColors.primaryBackgroundColor())

        dialog?.window?.statusBarColor = ThemeColors.navigationBarBackgroundColor()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(ThemeColors.navigationBarBackgroundColor()))

        /**
         * init web view
         */
        val webView = requireView().findViewById<KinnWebView>(R.id.web_view)
        // After a sign-in, WebNavigationListener reloads this URL or dismisses the sheet.
        webView.setOnNavigateListener(
            WebNavigationHandler(webView, WebNavigationListener(this))
        )
        webView.setCustomJavascriptEnabled(customJavascriptEnabled)
        // Each page title update runs getTitle again, so a title passed as an argument keeps
        // overriding the page's own title.
        webView.setOnTitleUpdatedListener(TitleUpdateHandler(this))
        // Assigned after the listeners are set; the header handlers and TitleUpdateHandler reach
        // it through the fragment.
        this.webView = webView

        /**
         * init header
         */
        val headerBinder = HeaderBinder(
            header = requireView().findViewById<ConstraintLayout>(R.id.action_bar),
            title = getTitle(),
            back = HeaderBinder.ButtonSpec(
                onClick = ToolbarClickHandler(2, this),
                iconResId = R.drawable.icon_arrow_left
            ),
            menu = HeaderBinder.ButtonSpec(
                enabled = true,
                iconResId = R.drawable.icon_menu,
                onClick = MenuClickHandler(5, this)
            ),
            cart = HeaderBinder.ButtonSpec(
                enabled = true,
                iconResId = R.drawable.icon_shopping_cart,
                onClick = DialogClickHandler(4, this)
            ),
            actionListener = when (viewTypeProvider) {
                // Product pages get a share button; every other view type gets a search button.
                AppViewType.PRODUCT -> {
                    HeaderBinder.ButtonSpec(
                        onClick = ShareOrActionClickListener(3, this),
                        iconResId = R.drawable.icon_share,
                    )
                }

                else -> {
                    HeaderBinder.ButtonSpec(
                        onClick = SwitchedClickListener(2, this),
                        iconResId = R.drawable.icon_search,
                    )
                }
            }
        )
        // The badge tracks the cart item count in the shared view model for as long as this view
        // lives.
        tabViewModel.cart.observe(viewLifecycleOwner) {
            headerBinder.updateBadge(it.itemCount)
        }
        // TitleUpdateHandler writes through this field only once started, which comes after this
        // assignment.
        actionBarController = headerBinder


        tabViewModel.currentFragment.observe(viewLifecycleOwner) { currentFragment ->
            // manage webview lifecycle while hidden
            if (currentFragment == this) webView.onResume() else webView.onPause()
        }

        /**
         * load initial url
         */
        webView.loadUrl(getUrl())

        // The sign-in request is made for product pages only, using the same URL that was just
        // loaded.
        if (viewTypeProvider == AppViewType.PRODUCT) {
            webViewModel.signInUrl(requireContext(), getUrl())
        }

        // Logs one store impression each time the view is created.
        KinnLogger.logStoreImpression(requireContext(), getUrl())
    }

    companion object {
        const val DEFAULT_VALUE = 0
        private const val KEY_URL = "URL"
        private const val KEY_TITLE = "TITLE"

        private const val KEY_CUSTOM_JAVASCRIPT_ENABLED = "CUSTOM_JAVASCRIPT_ENABLED"

        fun newInstance(
            url: String,
            title: String? = null,
            customJavascriptEnabled: Boolean = true
        ): WebFragment {

            val bundle = Bundle()
            bundle.putString(KEY_URL, url)
            // A null title is stored as null, so getTitle falls through to the page title.
            bundle.putString(KEY_TITLE, title)
            bundle.putBoolean(KEY_CUSTOM_JAVASCRIPT_ENABLED, customJavascriptEnabled)

            return WebFragment().apply { arguments = bundle }
        }
    }

}
