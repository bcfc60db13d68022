/*
 * Shows a paged feed of mixed row layouts in a RecyclerView and turns taps on its rows into
 * navigation and analytics events. ForYouViewModel supplies the data. The fragment calls
 * fetch(null) for the first page, and LoadMoreScrollListener asks for later pages with the
 * repository's pagination token while more items remain and no fetch is running. Each row type
 * reports taps through its own listener object, and createLayoutAdapter hands all of them to the
 * adapter. Many listeners pass a URL to the NavigationController found in the context chain, and
 * several log an AnalyticsLogger event built on the base params. flush replaces the adapter,
 * empties every cached list and fetches again from the first page.
 */
package app.foryou

import android.content.ContextWrapper
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.EventLogger as AnalyticsLogger
import app.core.DispatchListener
import app.core.NavigationController
import app.core.RefreshRegistry
import app.layout.adapter.CarouselViewHolder.OnLinkClickListener
import app.layout.adapter.HighlightTrayViewHolder.HighlightSelectListener
import app.layout.adapter.LayoutAdapter
import app.layout.adapter.LoyaltyViewHolder.LoyaltyClickListener
import app.layout.adapter.MediaLinkViewHolder.LinkClickListener
import app.layout.adapter.NavigationViewHolder.NavigationItemListener
import app.layout.adapter.PollViewHolder.PollOptionListener
import app.layout.adapter.RecentlyViewedViewHolder.RecentlyViewedListener
import app.layout.adapter.SubscriptionViewHolder.SubscriptionClickListener
import app.logging.LogSink
import app.sheet.BaseLayoutSheet
import app.startup2.MainViewModel
import app.store.CursorRowConsumer
import app.ui.RefreshCallback
import app.widget.LoadMoreScrollListener
import app.widget.LoadMoreScrollListener.PagingCallback
import com.solverex.app.R
import com.solverex.app.common.ui.KinnSwipeRefreshLayout
import com.solverex.app.highlights.model.HighlightAlbum
import com.solverex.app.layout.model.CarouselLink
import com.solverex.app.layout.model.LayoutItem
import com.solverex.app.layout.model.LayoutItemGeneric
import com.solverex.app.layout.model.LayoutType
import com.solverex.app.layout.model.Link
import com.solverex.app.layout.model.LoyaltyMetadata
import com.solverex.app.layout.model.PollOption
import com.solverex.app.layout.model.SubscriptionMetadata
import com.solverex.app.layout.ui.LayoutLinearLayoutManager
import com.solverex.app.navigation.model.NavigationItem
import com.solverex.app.poll.model.Poll
import com.solverex.app.callatro.model.ProductImpression
import foryou.viewmodel.ForYouViewModel
import kotlinx.coroutines.launch
import navigation.NavigationSheetFragment

class ForYouFragment : BaseLayoutSheet(R.layout.fragment_for_you), LogSink {

    private lateinit var recyclerView: RecyclerView
    /**
     * Set by createLayoutAdapter, so each call replaces it with a new adapter. onPause and
     * onResume work on the holders of whichever adapter was created last.
     */
    lateinit var layoutAdapter: LayoutAdapter
    /**
     * Resolved on first use by walking the context chain, so it throws if that first use comes
     * before the fragment is attached.
     */
    private val navigationController: NavigationController by lazy { requireNavigationController() }
    private val homeViewModel by lazy { MainViewModel.MainViewModelProvider.obtain(requireActivity()) }
    /**
     * ViewModelProvider(this) scopes the view model to this fragment, not the activity. It
     * outlives a single view and keeps the feed and repository state when the view is recreated.
     */
    private val forYouViewModel by lazy {
        ViewModelProvider(this, ForYouViewModel.ForYouViewModelFactory(requireContext())).get(
            ForYouViewModel::class.java
        )
    }

    private val layoutManager by lazy { LayoutLinearLayoutManager(requireContext()) }

    /**
     * A url takes precedence over nested items. An item with neither does nothing.
     */
    private val navigationListener: NavigationItemListener =
        object : NavigationItemListener {
            override fun onItemSelected(item: NavigationItem) {
                if (item.url != null) {
                    navigationController.showMessage(item.url, item.label)
                } else if (!item.items.isNullOrEmpty()) {
                    NavigationSheetFragment.NavigationSheetFactory.newInstance(
                        item.label,
                        item.items
                    ).show(childFragmentManager, false)
                }
            }
        }

    private val callatroListener: RecentlyViewedListener =
        object : RecentlyViewedListener {
            override fun onProductClick(impression: ProductImpression) {
                navigationController.showMessage(impression.url, null)
                val context = requireContext()
                val params = AnalyticsLogger.baseParams(context)
                params["uri"] = impression.url
                AnalyticsLogger.logEvent(
                    context,
                    "more_menu_product_callatro_unit_item_tap",
                    params
                )
            }

            // Opens the continue-shopping screen and logs how many impressions were passed in. For
            // example, three impressions give count = 3.
            override fun onProductsLoaded(impressions: List<ProductImpression>) {
                navigationController.openContinueShopping()
                val context = requireContext()
                val params = AnalyticsLogger.baseParams(context)
                params["count"] = impressions.size
                AnalyticsLogger.logEvent(
                    context,
                    "more_menu_product_callatro_unit_overflow_item_tap",
                    params
                )
            }
        }

    private val highlightListener: HighlightSelectListener =
        object : HighlightSelectListener {
            override fun onHighlightSelected(
                highlightAlbumId: String,
                initialHighlightId: String,
                highlightAlbums: List<HighlightAlbum>
            ) {
                navigationController.openFilteredList(
                    highlightAlbumId,
                    initialHighlightId,
                    highlightAlbums
                )
            }
        }

    private val linkListener: LinkClickListener =
        object : LinkClickListener {
            override fun onLinkClick(link: Link) {
                navigationController.showMessage(link.url, link.title)
                val context = requireContext()
                val params = AnalyticsLogger.baseParams(context)
                params["link_id"] = link.id
                AnalyticsLogger.logEvent(context, "link_tap", params)
            }
        }

    private val carouselListener: OnLinkClickListener =
        object : OnLinkClickListener {
            override fun onLinkClick(link: CarouselLink) {
                navigationController.showMessage(link.url, link.title)
                val context = requireContext()
                val params = AnalyticsLogger.baseParams(context)
                params["carousel_id"] = link.id
                AnalyticsLogger.logEvent(context, "carousel_tap", params)
            }
        }

    private val pollListener: PollOptionListener =
        object : PollOptionListener {
            // An empty option title returns before any vote, feed change or poll_tap log, so the
            // inner check below always passes.
            override fun onOptionSelected(option: PollOption, poll: Poll) {
                if (option.title.isEmpty()) return
                val viewModel = forYouViewModel
                val context = requireContext()
                if (option.title.isNotEmpty()) {
                    // The vote runs in the view model's scope, so it is not cancelled when this
                    // fragment's view goes away.
                    viewModel.viewModelScope.launch {
                        viewModel.submitPollVote(option, poll, context)
                    }
                    // Replace the matching poll item with one that has the option selected
                    val feedData = viewModel.pollRepository.feedData
                    // Requires feedData to already hold a list. The `!!` throws if its value is
                    // null.
                    val items = feedData.value!!.toMutableList()
                    // Picks the first POLL-typed LayoutItem whose poll equals the tapped one.
                    // firstNotNullOf throws NoSuchElementException if no row matches, so the
                    // tapped poll must still be in feedData.
                    val pollItem = items.firstNotNullOf { generic: LayoutItemGeneric ->
                        val layoutItem = generic as? LayoutItem
                        if (layoutItem != null && layoutItem.type == LayoutType.POLL &&
                            layoutItem.metadata!!.poll == poll
                        ) {
                            layoutItem
                        } else {
                            null
                        }
                    }
                    // indexOf finds the first element equal to pollItem, which is the matched row
                    // unless an earlier row is equal to it. The copy carries the poll returned by
                    // selectOption, so the row shows the choice before the vote finishes.
                    items[items.indexOf(pollItem)] = pollItem.copy(
                        metadata = pollItem.metadata!!.copy(poll = poll.selectOption(option))
                    )
                    // Assigning a new list, rather than changing the old one in place, is what
                    // makes LiveData observers receive the change.
                    feedData.value = items
                }
                val logContext = requireContext()
                val params = AnalyticsLogger.baseParams(logContext)
                params["poll_id"] = poll.id
                params["poll_option_id"] = option.id
                AnalyticsLogger.logEvent(logContext, "poll_tap", params)
            }
        }

    private val subscriptionListener: SubscriptionClickListener =
        object : SubscriptionClickListener {
            override fun onSubscriptionClick(metadata: SubscriptionMetadata) {
                navigationController.showMessage(metadata.url, null)
            }
        }

    private val loyaltyListener: LoyaltyClickListener =
        object : LoyaltyClickListener {
            override fun onClick(metadata: LoyaltyMetadata) {
                // Nothing happens when redeemURL is null or empty.
                if (!metadata.redeemURL.isNullOrEmpty()) {
                    navigationController.showMessage(metadata.redeemURL, null)
                }
            }
        }

    private val paginationCallback: PagingCallback =
        object : PagingCallback {
            override fun isLoading(): Boolean {
                return forYouViewModel.pollRepository.isFetching
            }

            // Both conditions are needed. hasMore = true with a null or empty token reports no
            // more items, so loadMore is never asked to fetch with a missing token.
            override fun hasMoreItems(): Boolean {
                return forYouViewModel.pollRepository.hasMore &&
                    !forYouViewModel.pollRepository.paginationToken.isNullOrEmpty()
            }

            // Passes the current token through unchanged. A null token is treated like the
            // first-page request that onViewCreated and flush make.
            override fun loadMore() {
                forYouViewModel.fetch(forYouViewModel.pollRepository.paginationToken)
            }
        }

    /**
     * Lazy because layoutManager is itself lazy and needs a context, which exists only once the
     * fragment is attached.
     */
    private val loadMoreScrollListener: LoadMoreScrollListener by lazy {
        LoadMoreScrollListener(
            layoutManager,
            paginationCallback
        )
    }
    private val scrollTracker = ScrollListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers on every onCreate, including when the fragment is recreated.
        RefreshRegistry.register(this)
    }

    override fun onPause() {
        super.onPause()

        // Runs on every pause, while onResume's matching step runs only when currentFragment has
        // no value.
        layoutAdapter
            .attachedHolders
            .forEach { obj -> obj.onSuccess() }
        // Paired with forYouStartTime, which onResume sets only under the same condition as its
        // holder loop.
        AnalyticsLogger.accumulateForYouTime()
    }

    override fun onResume() {
        super.onResume()
        if (homeViewModel.currentFragment.value == null) {
            layoutAdapter
                .attachedHolders
                .forEach { obj -> obj.onFailure() }
            AnalyticsLogger.forYouStartTime = System.currentTimeMillis()
        }
    }

    override fun onDestroyView() {
        // Detaches the shared layout manager so the next view can take it.
        recyclerView.layoutManager = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout manager must be set before the adapter so rows can be laid out once the
        // adapter attaches.
        recyclerView = requireView().findViewById(R.id.recycler_view)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = createLayoutAdapter()
        recyclerView.addOnScrollListener(loadMoreScrollListener)
        recyclerView.addOnScrollListener(scrollTracker)

        val viewPool = recyclerView.recycledViewPool
        // A maximum of 0 means WEB rows are never kept in the pool. Each one is discarded when it
        // scrolls off and built again when it comes back.
        viewPool.setMaxRecycledViews(LayoutType.WEB.viewType, 0)

        val extraBottomPadding: Int
        // Uses the larger padding only when this call returns non-null for the context.
        if (com.bumptech.glide.j_2.k(
                requireContext()
            )
            != null
        ) {
            val fabSize = requireContext().resources.getDimensionPixelSize(
                R.dimen.floating_button_size
            )
            val margin =
                2 * requireContext().resources.getDimensionPixelSize(R.dimen.padding_xlarge)
            val overlap =
                requireContext().resources.getDimensionPixelSize(R.dimen.padding_xsmall)
            // For example, a 56 px button, 24 px xlarge padding and 4 px xsmall padding give 56 +
            // 2*24 - 4 = 100 px of bottom padding.
            extraBottomPadding = fabSize + margin - overlap
        } else {
            extraBottomPadding =
                requireContext().resources.getDimensionPixelSize(R.dimen.padding_xsmall)
        }

        // Only the bottom padding changes. Start, top and end keep their layout values, and
        // relative padding respects right-to-left layouts.
        recyclerView.setPaddingRelative(
            recyclerView.getPaddingStart(),
            recyclerView.getPaddingTop(),
            recyclerView.getPaddingEnd(),
            extraBottomPadding
        )
        val swipeRefreshLayout =
            requireView().findViewById<KinnSwipeRefreshLayout>(R.id.recycler_view_container)
        swipeRefreshLayout.setOnRefreshListener(CursorRowConsumer(this))
        // Observers are bound to viewLifecycleOwner, so they are removed when the view is
        // destroyed and added again on the next onViewCreated.
        forYouViewModel.feedItems.observe(
            viewLifecycleOwner,
            RefreshCallback(
                swipeRefreshLayout,
                this
            )
        )
        homeViewModel.currentFragment.observe(
            viewLifecycleOwner,
            DispatchListener(1, this)
        )
        // Requests the first page each time a view is created, and logs for_you_impression at the
        // same point.
        forYouViewModel.fetch(null)
        val context = requireContext()
        AnalyticsLogger.logEvent(context, "for_you_impression", AnalyticsLogger.baseParams(context))
    }

    /**
     * Builds a new adapter and stores it in layoutAdapter as a side effect. The return value and
     * the field always refer to the same instance.
     */
    private fun createLayoutAdapter(): LayoutAdapter {
        layoutAdapter = LayoutAdapter(
            requireContext(),
            navigationListener,
            callatroListener,
            highlightListener,
            linkListener,
            pollListener,
            subscriptionListener,
            carouselListener,
            loyaltyListener
        )
        return layoutAdapter
    }

    private fun requireNavigationController(): NavigationController {
        var context = requireContext()

        // Unwraps ContextWrapper layers one base context at a time and returns the first one that
        // implements NavigationController. If the chain ends without a match, it throws
        // IllegalStateException.
        while (context is ContextWrapper) {
            if (context is NavigationController) {
                return context
            }

            context = context.getBaseContext()
        }

        throw IllegalStateException("Unable to get an instance of NavigationController")
    }

    override fun flush() {
        // launchWhenStarted holds the block until the lifecycle is at least STARTED, and the block
        // runs on the main thread as LiveData.value assignments require.
        lifecycleScope.launchWhenStarted {
            // A new adapter drops every existing view holder, so no row keeps showing data from
            // before the flush.
            recyclerView.adapter = createLayoutAdapter()
            val viewModel = forYouViewModel
            // Each list is emptied before fetch(null), so old items are not kept in front of the
            // first page that comes back.
            viewModel.feedItems.value = listOf()
            viewModel.navigationHeaderRepository.navigationItems.value = listOf()
            viewModel.highlightRepository.tray.value = listOf()
            viewModel.recentlyViewedRepository.items.value = listOf()
            viewModel.pollRepository.feedData.value = listOf()
            viewModel.fetch(null)
        }
    }


    companion object {
        const val INITIAL_INDEX = 0
    }

    class ScrollListener : RecyclerView.OnScrollListener() {
        /**
         * Only downward movement (dy > 0) sets the flag. The flag is never cleared here, and
         * nothing is recorded when currentSession is null.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dy > 0) { // Scrolled down
                AnalyticsLogger.currentSession?.forYouScrolled = (true)
            }
        }
    }
}
