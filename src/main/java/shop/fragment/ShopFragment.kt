/*
 * Shop tab screen on BaseLayoutSheet that hosts a web view, a horizontal navigation header list
 * with a shimmer placeholder, and a promo box. View models and the adapter are created lazily on
 * first access. onViewCreated wires the views, attaches observers tied to the view lifecycle,
 * starts the first menu and promo fetches, and logs an impression event. flush re-fetches the
 * promo box once the fragment is started. Each header tap either shows a URL through the
 * NavigationController found among the context wrappers or opens a sheet of sub-items, and the tap
 * is then logged.
 */
package shop.fragment

import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.EventLogger as AnalyticsLogger
import app.banner.BannerObserver
import androidx.core.content.ContextCompat
import app.core.NavigationController
import app.core.RefreshRegistry
import app.layout.viewmodel.LayoutViewModel
import app.logging.LogSink
import app.navigation.ui.NavigationHeaderAdapter
import app.navigation.ui.NavigationItemViewHolder as NavigationItemHolder
import app.navigation.viewmodel.NavigationViewModel
import app.sheet.BaseLayoutSheet
import app.startup2.MainViewModel
import app.store.ShopObserver
import app.support.AppDrawableUtils
import com.facebook.shimmer.ShimmerFrameLayout
import com.solverex.app.R
import com.solverex.app.common.model.AppTab
import com.solverex.app.common.model.AppViewType
import com.solverex.app.navigation.model.NavigationItem
import com.solverex.app.web.ui.KinnWebView
import navigation.NavigationSheetFragment

class ShopFragment : BaseLayoutSheet(R.layout.fragment_shop), LogSink {
    val viewType: AppViewType = AppViewType.HOME

    /**
     * This is resolved on first access, which needs the fragment attached, because requireContext
     * throws otherwise.
     */
    val navigationController: Lazy<NavigationController> =
        lazy {
            // Walk up the context wrappers until the navigation controller is found
            var currentContext: Context = requireContext()
            // Each pass unwraps one ContextWrapper layer, and the loop stops at the first context
            // that is not a wrapper. For example, with a wrapper around an activity that
            // implements NavigationController, the second pass returns the activity.
            while (currentContext is ContextWrapper) {
                if (currentContext is NavigationController) {
                    return@lazy currentContext
                }
                currentContext = currentContext.baseContext
            }
            // This is reached only when no context in the wrapper chain implements
            // NavigationController. The exception surfaces from the first .value access.
            throw IllegalStateException("Unable to get an instance of NavigationController")
        }

    /**
     * The two view models below are tied to this fragment by ViewModelProvider(this, ...), but
     * this one is looked up from the hosting activity.
     */
    val shopViewModel: Lazy<MainViewModel> =
        lazy {
            MainViewModel.MainViewModelProvider.obtain(requireActivity())
        }

    /**
     * The factory gets the fixed HOME view type. ViewModelProvider hands back the same instance
     * for this fragment on later lookups.
     */
    val promoViewModel: Lazy<LayoutViewModel> =
        lazy {
            ViewModelProvider(
                this,
                LayoutViewModel.Factory(requireContext(), viewType),
            ).get(LayoutViewModel::class.java)
        }

    val navigationViewModel: Lazy<NavigationViewModel> =
        lazy {
            ViewModelProvider(
                this,
                NavigationViewModel.Factory(requireContext(), viewType),
            ).get(
                NavigationViewModel::class.java,
            )
        }

    /**
     * The lazy block reads navigationListener, which is declared further down. That works because
     * it runs only on first access in onViewCreated, after construction has finished.
     */
    val navigationAdapter: Lazy<NavigationHeaderAdapter> =
        lazy {
            NavigationHeaderAdapter(requireContext(), navigationListener)
        }

    val navigationListener: NavigationItemHolder.ItemClickListener =
        object : NavigationItemHolder.ItemClickListener {
            override fun onItemClick(
                item: NavigationItem,
                position: Int,
            ) {
                // A URL takes priority, so an item with both a URL and sub-items shows the URL and
                // never opens the sheet.
                if (item.url != null) {
                    navigationController.value.showMessage(item.url!!, item.label)
                } else {
                    // An item with neither a URL nor sub-items does nothing here, but the tap is
                    // still logged below.
                    if (!item.items.isNullOrEmpty()) {
                        NavigationSheetFragment.NavigationSheetFactory
                            .newInstance(item.label, item.items)
                            .show(childFragmentManager, false)
                    }
                }

                AnalyticsLogger.logNavigationHeaderItemTap(
                    requireContext(),
                    AppTab.Type.SHOP,
                    item.label,
                    position,
                )
            }
        }

    lateinit var webView: KinnWebView
    lateinit var navigationHeaderList: RecyclerView
    lateinit var headerShimmer: ShimmerFrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens once per fragment instance rather than per view, so re-created
        // views do not register again.
        RefreshRegistry.register(this)
    }

    override fun flush() {
        // launchWhenStarted suspends the block until the lifecycle is at least STARTED. A flush
        // that arrives while the fragment is stopped therefore runs on the next start, and it
        // creates the promo view model if nothing has yet.
        lifecycleScope.launchWhenStarted {
                // Fetch the promo box again
                val promoViewModelValue = promoViewModel.value
                promoViewModelValue.fetch(null)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The web view is destroyed with the view, not with the fragment. onViewCreated assigns a
        // new one when the view is re-created.
        webView.destroy()
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Resume only while no other fragment is set
        if (shopViewModel.value.currentFragment.value == null) {
            webView.onResume()
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The header list is configured before its observer is attached, so the first menu items
        // land in a list that already has its layout manager and adapter.
        navigationHeaderList =
            requireView().findViewById<RecyclerView>(R.id.navigation_header_recycler_view).apply {
                // The list starts hidden, while the shimmer placeholder below is made visible.
                visibility = View.GONE
                layoutManager =
                    LinearLayoutManager(
                        requireContext(),
                        LinearLayoutManager.HORIZONTAL,
                        false,
                    )
                adapter = navigationAdapter.value
            }

        // Observe the menu items list from the ViewModel.
        navigationViewModel.value.menuItem.observe(
            viewLifecycleOwner,
            NavigationHeaderObserver(
                this@ShopFragment,
            ),
        )

        headerShimmer =
            requireView().findViewById<ShimmerFrameLayout>(R.id.navigation_header_shimmer_view)
                .apply {
                    val navigationPillContainer =
                        findViewById<ViewGroup>(
                            R.id.navigation_pill_container,
                        ) // The container holding the pills
                    val pillViews =
                        AppDrawableUtils.wrapViewGroup(
                            navigationPillContainer,
                        )
                    for (view in pillViews) {
                        val fragmentContext = requireContext()
                        val pillDrawable =
                            GradientDrawable().apply {
                                shape = GradientDrawable.RECTANGLE
                                // This MAX_VALUE radius is overwritten two statements later, so
                                // the final shape uses the corner_radius_medium dimension.
                                cornerRadius = Float.MAX_VALUE // Set to a large value for pill shape

                                // Apply corner radius
                                cornerRadius =
                                    fragmentContext.resources.getDimensionPixelSize(R.dimen.corner_radius_medium)
                                        .toFloat()

                                // Color resolution
                                val fillColor: Int =
                                    ContextCompat.getColor(
                                        fragmentContext,
                                        R.color.shimmer_color,
                                    )
                                setColor(fillColor)
                            }

                        // Each pill view returned by wrapViewGroup gets its own GradientDrawable,
                        // so no drawable state is shared between pills.
                        view.background = pillDrawable
                    }
                    // The shimmer is shown only after every pill has its background, so it never
                    // appears with unstyled pills.
                    visibility = View.VISIBLE
                }

        // webView is lateinit, so onPause, onResume or onDestroyView running before this
        // assignment would throw UninitializedPropertyAccessException.
        webView =
            requireView().findViewById<KinnWebView>(R.id.web_view)
                .apply {
                    KinnWebView.installNavigateListener(this)
                    shimmerView.visibility = View.VISIBLE
                }

        // Both observers are bound to viewLifecycleOwner. They detach when the view is destroyed
        // and are added fresh for each new view, without duplicates.
        promoViewModel.value.uiState.observe(viewLifecycleOwner, BannerObserver(this@ShopFragment))
        shopViewModel.value.currentFragment.observe(viewLifecycleOwner, ShopObserver(this@ShopFragment))

        // Fetch the menu items
        val navigationViewModelValue = navigationViewModel.value
        // Fetches start only after every observer is attached, so the first results reach
        // observers that are already in place.
        navigationViewModelValue.fetch()

        // Fetch the promo box
        val promoViewModelValue = promoViewModel.value
        // This passes null, as flush does, so the first load and later refreshes make the same
        // request.
        promoViewModelValue.fetch(null)

        val impressionContext = requireContext()
        // One impression is logged per view creation, so a view re-created from the back stack
        // logs again.
        AnalyticsLogger.logAnalyticsEvent(
            impressionContext,
            "store_home_impression",
            AnalyticsLogger.buildCommonAttributes(impressionContext),
        )
    }
}
