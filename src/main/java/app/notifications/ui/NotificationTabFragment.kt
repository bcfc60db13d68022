/*
 * Hosts the paged notification feed in a bottom sheet. The view model fetches pages through its
 * repository. A scroll listener asks for the next page while the repository reports more items and
 * holds a pagination token. Tapping an entry navigates to its landing path, adds its ID to the
 * stored set of tapped IDs and logs the tap. The fragment registers with RefreshRegistry when
 * created; its flush re-fetches the feed from the first page.
 */
package app.notifications.ui

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.EventLogger as KinnLogger
import app.core.NavigationController
import app.core.RefreshRegistry
import app.logging.LogSink
import app.account.ui.ProductListObserver
import app.notifications.feed.NotificationFeedAdapter
import app.notifications.feed.NotificationViewHolder
import app.notifications.viewmodel.NotificationFeedViewModel
import app.sheet.BaseLayoutSheet
import app.startup2.MainViewModel
import app.widget.LoadMoreScrollListener
import com.solverex.app.R
import com.solverex.app.common.ui.KinnSwipeRefreshLayout
import com.solverex.app.notifications.model.NotificationFeedEntryPoint
import com.solverex.app.notifications.model.NotificationMetadata
import com.solverex.app.notifications.model.NotificationSurface
import com.solverex.app.notifications.model.NotificationType
import playback.CallbackAdapter

class NotificationTabFragment : BaseLayoutSheet(R.layout.fragment_notification_feed), LogSink {

  val mainViewModel by lazy {
    val activity = requireActivity()
    // Obtained from the hosting activity rather than from this fragment.
    MainViewModel.MainViewModelProvider.obtain(activity)
  }

  // Walks up the wrapped contexts until the hosting NavigationController is found.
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

  val viewModel by lazy {
    val provider = NotificationFeedViewModel.Factory(requireContext())
    ViewModelProvider(this, provider).get(NotificationFeedViewModel::class.java)
  }

  /**
   * Lazy, so the adapter is built on first use in onViewCreated. By then tapListener, declared
   * further down, is already set during construction.
   */
  val feedAdapter by lazy {
    NotificationFeedAdapter(requireContext(), tapListener)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    RefreshRegistry.register(this)
  }

  override fun flush() {
    // Waits until the fragment is at least CREATED, then fetches with no cursor, reloading from
    // the start.
    lifecycleScope.launchWhenCreated {
      viewModel.fetch()
    }
  }

  private val tapListener = NotificationViewHolder.NotificationClickListener { notification ->
    navigationController.showMessage(notification.landingPath, null)
    onNotificationTap(notification)
  }

  private fun onNotificationTap(notification: NotificationMetadata) {
    val context = requireContext()
    val sharedPreferences = context.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
    // The set from getStringSet is copied before adding, so the instance held by the preferences
    // is never changed in place. The new set is what gets written back. A repeated tap adds
    // nothing, since the set keeps one copy of each ID.
    val tappedIds = LinkedHashSet(sharedPreferences.getStringSet(IDS_TAPPED, emptySet())!!)
    tappedIds.add(notification.id)
    sharedPreferences.edit().putStringSet(IDS_TAPPED, tappedIds).apply()

    // Every tap in this feed is logged with the BRAND_NOTIFICATION type and the NOTIFICATION_FEED
    // surface.
    KinnLogger.logNotificationTap(requireContext(), notification.id, NotificationType.BRAND_NOTIFICATION.value, NotificationSurface.NOTIFICATION_FEED, null)
  }

  private val scrollListener = object : LoadMoreScrollListener.PagingCallback {
    // Reports an in-flight fetch so the scroll listener does not start a second page load at the
    // same time.
    override fun isLoading(): Boolean =
      viewModel.repository.fetching

    override fun hasMoreItems(): Boolean {
        // Both checks must pass. For example, hasMore true with an empty or null token gives
        // false, so no request is made without a cursor.
        return (viewModel.repository.hasMore &&
            viewModel.repository.paginationToken.isNullOrEmpty().not())
    }

    override fun loadMore() {
      val token = viewModel.repository.paginationToken
      // The stored token is passed as the cursor, so the next page continues where the last
      // response ended.
      viewModel.fetch(cursor = token)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // All view setup runs inside launchWhenCreated, after the view exists and the fragment is at
    // least CREATED.
    lifecycleScope.launchWhenCreated {
      requireView().findViewById<View>(R.id.action_bar).visibility = View.GONE

      val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
      val viewLayoutManager = LinearLayoutManager(requireContext())
      recyclerView.setLayoutManager(viewLayoutManager)
      recyclerView.setAdapter(feedAdapter)
      // The listener asks scrollListener whether to load more, using this layout manager's scroll
      // position.
      recyclerView.addOnScrollListener(LoadMoreScrollListener(viewLayoutManager, scrollListener))

      val refreshLayout = requireView().findViewById<KinnSwipeRefreshLayout>(R.id.recycler_view_container)
      refreshLayout.setOnRefreshListener(
        CallbackAdapter(3, this@NotificationTabFragment))

      val observer = ProductListObserver(this@NotificationTabFragment, refreshLayout, recyclerView, 1)
      // The observer receives the refresh layout and list, so new feed data can update both.
      viewModel.feed.observe(viewLifecycleOwner, observer)

      // The first page is fetched each time the view is created.
      viewModel.fetch()

      // An impression with the BOTTOM_BAR entry point is logged on every view creation, not once
      // per fragment.
      KinnLogger.logNotificationFeedImpression(requireContext(), NotificationFeedEntryPoint.BOTTOM_BAR)
    }
  }

  companion object {
    private const val IDS_TAPPED = "TAPPED_NOTIFICATION_IDS"
    /** Read by the Java click and result callbacks; it holds no setting. */
    const val DEFAULT_FLAGS = 0
  }
}
