/*
 * Builds the For You feed by merging four repository streams (navigation header, recently viewed
 * items, highlight albums and layout feed items) into one ordered list exposed as feedItems. The
 * init block registers every stream as a source of a MediatorLiveData, so any emission rebuilds
 * the whole list from the latest value of each stream. fetch starts all four loads together, and
 * their results reach the feed only through those LiveData sources, not through return values. The
 * nested factory builds the repositories and API clients from a Context and uses the stored app
 * config to decide whether section title items are inserted.
 */
package foryou.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.highlights.api.HighlightTrayApi
import app.highlights.api.HighlightTrayRepository
import app.layout.api.LayoutRepository
import app.navigation.api.NavigationApi
import app.navigation.api.NavigationHeaderRepository
import app.network.ApiUtils
import app.poll.PollApi
import com.bumptech.glide.j_2
import com.solverex.app.R
import com.solverex.app.common.model.AppConfig
import com.solverex.app.common.model.AppViewType
import com.solverex.app.highlights.model.HighlightAlbum
import com.solverex.app.layout.model.LayoutItem
import com.solverex.app.layout.model.LayoutItemGeneric
import com.solverex.app.layout.model.PollOption
import com.solverex.app.poll.model.Poll
import com.solverex.app.layout.model.LayoutMetadata
import com.solverex.app.layout.model.LayoutType
import com.solverex.app.callatro.database.ProductImpressionDatabase
import com.google.gson.Gson
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import recentlyviewed.RecentlyViewedRepository

/**
 * The constructor is internal, so code outside this module gets instances through
 * ForYouViewModelFactory; the two title items are null when section titles are off, and then
 * nothing is inserted in their place.
 */
class ForYouViewModel internal constructor(
    internal val navigationHeaderRepository: NavigationHeaderRepository,
    val recentlyViewedRepository: RecentlyViewedRepository,
    val highlightRepository: HighlightTrayRepository,
    val pollRepository: LayoutRepository,
    val pollApi: PollApi,
    private val highlightsTitleItem: LayoutItem?,
    private val restOfFeedTitleItem: LayoutItem?
) : ViewModel() {

    private val navigationHeaderLiveData =
        navigationHeaderRepository.navigationItems

    private val recentlyViewedLiveData =
        recentlyViewedRepository.items

    private val highlightsLiveData: LiveData<List<HighlightAlbum>> =
        highlightRepository.tray

    private val pollOptionsLiveData: LiveData<List<LayoutItemGeneric>> =
        pollRepository.feedData

    /**
     * Written only by combine, so observers receive a newly built list each time any source emits.
     */
    val feedItems: MediatorLiveData<List<LayoutItemGeneric>> = MediatorLiveData()

    init {
        // The list is rebuilt from scratch in a fixed order: navigation, recently viewed,
        // highlights title and tray, rest-of-feed title, then layout items. A source whose value
        // is still null adds nothing. For example, with navigation empty and not fetching, two
        // highlight albums, three layout items and both titles set, the result is six entries:
        // highlights title, tray, rest-of-feed title and the three layout items.
        fun combine() {
            // Empty sections are hidden unless they are still being fetched
            val navigationLayoutItem = navigationHeaderLiveData.value
                ?.takeIf { it.isNotEmpty() || navigationHeaderRepository.isFetching }
                ?.let {
                    LayoutItem(
                        type = LayoutType.NAVIGATION_HEADER,
                        metadata = LayoutMetadata(navigationItems = it)
                    )
                }

            val recentlyViewedItem = recentlyViewedLiveData.value
                ?.takeIf { it.isNotEmpty() || recentlyViewedRepository.isFetching }
                ?.let {
                    LayoutItem(
                        type = LayoutType.RECENTLY_VIEWED_TRAY,
                        metadata = LayoutMetadata(productImpressions = it)
                    )
                }

            val highlightsItem = highlightsLiveData.value
                ?.takeIf { it.isNotEmpty() || highlightRepository.fetching }
                ?.let {
                    LayoutItem(
                        type = LayoutType.HIGHLIGHT_TRAY,
                        metadata = LayoutMetadata(highlightAlbums = it)
                    )
                }

            val items = mutableListOf<LayoutItemGeneric>()
            navigationLayoutItem?.let(items::add)
            recentlyViewedItem?.let(items::add)
            // The highlights title is added only together with its tray, so a hidden tray never
            // leaves a heading behind.
            highlightsItem?.let {
                if (highlightsTitleItem != null) {
                    items.add(highlightsTitleItem)
                }
                items.add(it)
            }

            // Unlike the three trays, layout items are appended as they are and are not kept while
            // fetching; a null value counts as empty, and an empty list also drops the
            // rest-of-feed title.
            val pollOptions = pollOptionsLiveData.value.orEmpty()
            if (pollOptions.isNotEmpty()) {
                if (restOfFeedTitleItem != null) {
                    items.add(restOfFeedTitleItem)
                }
                items.addAll(pollOptions)
            }

            feedItems.value = items
        }

        // MediatorLiveData observes these sources only while feedItems has active observers, so
        // combine runs only then.
        feedItems.addSource(navigationHeaderLiveData) { combine() }
        feedItems.addSource(recentlyViewedLiveData) { combine() }
        feedItems.addSource(highlightsLiveData) { combine() }
        feedItems.addSource(pollOptionsLiveData) { combine() }
    }

    /**
     * query reaches only the layout fetch; the coroutine runs in viewModelScope and is cancelled
     * when the ViewModel is cleared.
     */
    fun fetch(query: String?) {
        viewModelScope.launch {
            // The four fetches run concurrently, and awaitAll resumes only after all of them
            // finish. A failure in one cancels the others within this launch.
            listOf(
                async { navigationHeaderRepository.fetch() },
                async { highlightRepository.fetch() },
                async {
                    // Thirty days back from now
                    val minTimestamp = System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 30
                    // The 1000L literal makes the product a Long: thirty days is 2,592,000,000 ms,
                    // which is above Int's maximum and would overflow as an Int.
                    recentlyViewedRepository.fetch(since = minTimestamp)
                },
                async { pollRepository.fetchLayout(query) }
            ).awaitAll()
        }
    }

    /**
     * Suspends until both network requests in selectPollOption finish, and their exceptions
     * propagate to the caller; the option's isSelected must still show the state from before the
     * tap.
     */
    suspend fun submitPollVote(option: PollOption, poll: Poll, context: Context) {
        selectPollOption(option, pollApi, poll, context)
    }

    class ForYouViewModelFactory(
        val context: Context
    ) : ViewModelProvider.NewInstanceFactory() {

        /**
         * modelClass is ignored, and each call creates new repositories and API clients.
         */
        override fun <T : ViewModel> create (modelClass: Class<T>): T {
            val navigationRepository = NavigationHeaderRepository(
                context = context,
                appViewType = AppViewType.FOR_YOU,
                api = ApiUtils.createDefaultApiClient(context, isLiveDomain = true).create(NavigationApi::class.java)
            )

            val recentlyViewedRepository = RecentlyViewedRepository(
                api = ProductImpressionDatabase.getInstance(context).productImpressionDao()
            )

            val highlightRepository = HighlightTrayRepository(
                context = context,
                api = ApiUtils.createDefaultApiClient(context, isLiveDomain = true).create(HighlightTrayApi::class.java)
            )

            val layoutApi = ApiUtils.createLayoutApi(context)
            val layoutRepository = LayoutRepository(context, AppViewType.FOR_YOU, layoutApi)

            val pollApi = ApiUtils.createDefaultApiClient(context, isLiveDomain = true).create(PollApi::class.java)

            // The config comes from j_2.a when set; otherwise it is parsed from JSON in
            // preferences and stored into j_2.a. A missing or unparsable value stores null there
            // and makes creation fail with IllegalStateException.
            val appConfig = j_2.a ?: run {
                val config = try {
                    val preferences = context.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    val configJson = preferences.getString("APP_CONFIG", null)
                    configJson?.let { Gson().fromJson(it, AppConfig::class.java) }
                } catch (e: Exception) {
                    null
                }
                j_2.a = config
                config ?: throw IllegalStateException("App config is not available.")
            }

            // A missing forYouConfig or a null flag counts as false, so titles appear only when
            // the flag is explicitly true.
            val showSectionTitles = appConfig.forYouConfig?.sectionHeadersEnabled == true

            val highlightsTitle =
                if (showSectionTitles) {
                    LayoutItem(
                        type = LayoutType.SECTION_TITLE,
                        metadata = LayoutMetadata(
                            title = context.getString(R.string.highlights_title)
                        )
                    )
                } else {
                    null
                }

            val restOfFeedTitle =
                if (showSectionTitles) {
                    LayoutItem(
                        type = LayoutType.SECTION_TITLE,
                        metadata = LayoutMetadata(
                            title = context.getString(R.string.rest_of_feed_title)
                        )
                    )
                } else {
                    null
                }

            @Suppress("UNCHECKED_CAST")
            return ForYouViewModel(
                navigationHeaderRepository = navigationRepository,
                recentlyViewedRepository = recentlyViewedRepository,
                highlightRepository = highlightRepository,
                pollRepository = layoutRepository,
                pollApi = pollApi,
                highlightsTitleItem = highlightsTitle,
                restOfFeedTitleItem = restOfFeedTitle
            ) as T
        }
    }
}
