/*
 * Shows the notification feed in an expanded sheet as a paged, swipe-refreshable RecyclerView, and
 * its paging reads the view model's repository state. A tap opens the entry's landing path,
 * records its id in a tapped-id set in shared preferences and logs the tap. onViewCreated wires up
 * the list, observes and fetches the feed, updates the badges and logs an impression.
 * onDestroyView frees the layout manager, which outlives each view.
 */
package app.notifications.ui

import app.analytics2.EventLogger as KinnLogger
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solverex.app.R
import com.solverex.app.common.ui.KinnSwipeRefreshLayout
import com.solverex.app.notifications.model.NotificationFeedEntryPoint
import com.solverex.app.notifications.model.NotificationMetadata
import com.solverex.app.notifications.model.NotificationSurface
import com.solverex.app.notifications.model.NotificationType
import app.core.HeaderBinder
import app.core.HeaderBinder.ButtonSpec
import app.core.NavigationController
import app.notifications.feed.NotificationFeedAdapter
import app.notifications.feed.NotificationViewHolder
import refresh.RefreshListener
import app.startup2.MainViewModel
import app.sheet.ExpandedSheetFragment
import app.theme.ThemeColors
import util2.MiscUtils
import app.notifications.viewmodel.NotificationFeedViewModel
import app.widget.LoadMoreScrollListener
import java.util.LinkedHashSet

class NotificationFeedFragment : ExpandedSheetFragment(R.layout.fragment_notification_feed) {

    /**
     * Read from the fragment arguments on first use. A missing bundle, a missing key or a value of
     * another type makes this read throw.
     */
    private val entryPoint by lazy {
        requireArguments().getSerializable("ENTRY_POINT") as NotificationFeedEntryPoint
    }
    val sessionState by lazy {
        MainViewModel.MainViewModelProvider.obtain(requireActivity())
    }
    /**
     * Unwraps context wrappers through baseContext until one is a NavigationController. If the
     * loop reaches a plain Context without finding one, it throws.
     */
    val navigationController: NavigationController by lazy {
        // Walk up the context wrappers until the hosting NavigationController is found
        var context: Context = requireContext()
        while (context is ContextWrapper) {
            if (context is NavigationController) {
                return@lazy context
            }
            context = context.baseContext
        }
        throw IllegalStateException("Unable to get an instance of NavigationController")
    }
    val feedAdapter by lazy {
        NotificationFeedAdapter(
            requireContext(),
            tapListener
        )
    }
    private val tapListener = object : NotificationViewHolder.NotificationClickListener {
        override fun onClick(metadata: NotificationMetadata) {
            navigationController.showMessage(metadata.landingPath, null)

            // Record the tapped notification id
            val sharedPreferences =
                requireContext().getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            // The ids are copied into a new set because the instance returned by getStringSet must
            // not be modified. Adding an id that was already tapped leaves the set unchanged.
            val tappedIds =
                LinkedHashSet(sharedPreferences.getStringSet("TAPPED_NOTIFICATION_IDS", emptySet())!!)
            tappedIds.add(metadata.id)
            sharedPreferences.edit().putStringSet("TAPPED_NOTIFICATION_IDS", tappedIds).apply()

            KinnLogger.logNotificationTap(
                requireContext(),
                metadata.id,
                NotificationType.BRAND_NOTIFICATION.value,
                NotificationSurface.NOTIFICATION_FEED,
                null
            )
        }
    }
    /**
     * LoadMoreScrollListener calls these paging rules. They share the repository's fetching,
     * hasMore and paginationToken state with the view model.
     */
    private val loadMoreCallbacks = object : LoadMoreScrollListener.PagingCallback {
        override fun isLoading(): Boolean {
            return viewModel.repository.fetching
        }

        override fun hasMoreItems(): Boolean {
            // More pages are requested only when hasMore is true and the token is non-empty. For
            // example, hasMore true with a token of "" or null yields false.
            return viewModel.repository.hasMore && viewModel.repository.paginationToken.isNullOrEmpty().not()
        }

        override fun loadMore() {
            viewModel.fetch(cursor = viewModel.repository.paginationToken)
        }
    }
    /**
     * The cast always holds, because layoutManager is built as a LinearLayoutManager. Both lazy
     * values live for the fragment, not for each view.
     */
    private val scrollListener by lazy {
        LoadMoreScrollListener(layoutManager as LinearLayoutManager, loadMoreCallbacks)
    }
    private val layoutManager by lazy {
        LinearLayoutManager(requireContext())
    }
    val viewModel by lazy {
        ViewModelProvider(
            this,
            NotificationFeedViewModel.Factory(requireContext())
        ).get(NotificationFeedViewModel::class.java)
    }

    override fun onDestroyView() {
        // Detaches the shared layout manager so the next view can take it.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireDialog throws if the sheet has no dialog. The window background and the status
        // bar contrast both use the navigation bar color.
        requireDialog().window?.apply {
            setBackgroundDrawable(ColorDrawable(ThemeColors.navigationBarBackgroundColor()))
            MiscUtils.applyStatusBarContrast(this, ThemeColors.navigationBarBackgroundColor())
        }

        requireView().findViewById<ConstraintLayout>(R.id.action_bar).apply {
            HeaderBinder(
                container = this,
                style = 1,
                title = getString(R.string.notification_title),
                endPrimaryButton = ButtonSpec(
                    onClick = { dismiss() },
                    iconRes = R.drawable.icon_x
                )
            )
        }

        // The fragment-lifetime layoutManager is reattached here each time a view is created.
        // onDestroyView must detach it first, because a layout manager can serve only one
        // RecyclerView at a time.
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = this@NotificationFeedFragment.layoutManager
            adapter = feedAdapter
            addOnScrollListener(scrollListener)
        }

        val refreshLayout =
            requireView().findViewById<KinnSwipeRefreshLayout>(R.id.recycler_view_container).apply {
                setOnRefreshListener(RefreshListener(this@NotificationFeedFragment))
            }

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed, not when the
        // fragment is.
        viewModel.feed.observe(viewLifecycleOwner, ProposalListObserver(this, refreshLayout, recyclerView))
        viewModel.fetch()

        navigationController.setBadgeCounts()

        // This is the first read of entryPoint, so a bad ENTRY_POINT argument fails here, after
        // the rest of the view is already set up.
        KinnLogger.logNotificationFeedImpression(requireContext(), entryPoint)
    }

    companion object {
        /** Read by the Java click and result callbacks; it holds no setting. */
        const val placeholder = 0
    }
}
