/*
 * Checks paging in NotificationFeedRepository through every emission of itemsLiveData. A forever
 * observer records each list as it is emitted, so the test sees the passing list with a loading
 * spinner appended as well as the final one. A fetch with a null token loads the first page, and a
 * fetch with the repository's own paginationToken appends the next. A fetch that fails must leave
 * both the list and the fetching flag as they were.
 */
package app.notifications.api

import android.content.Context
import app.network.ApiUtils
import app.notifications.NotifApp
import com.solverex.app.notifications.model.NotificationFeedItem
import com.solverex.app.notifications.model.NotificationFeedItemType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NotificationFeedRepositoryTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val repository = NotificationFeedRepository(
        context, ApiUtils.createDefaultApiClient(context, true).create(NotificationFeedApi::class.java)
    )
    /**
     * Holds every emitted list in order; it starts empty in each test because JUnit builds a new
     * instance per test.
     */
    private val emitted = mutableListOf<List<Any>>()

    /**
     * Casts every item, so a list holding anything other than a NotificationFeedItem would throw
     * here.
     */
    private fun types(items: List<Any>) = items.map { (it as NotificationFeedItem).type }

    @Test
    fun nextPageShowsTheSpinnerBelowTheLoadedItemsThenAppendsThePage() = runBlocking {
        NotifApp.start()
        repository.itemsLiveData.observeForever { emitted.add(it) }
        repository.fetch(false, null)
        val firstPage = emitted.last()

        repository.fetch(false, repository.paginationToken)

        val withSpinner = emitted.first { types(it).contains(NotificationFeedItemType.LOADING_SPINNER) }
        // The spinner list equals the first page plus loadingSpinnerItem at its end, so the
        // spinner sits below the loaded items.
        assertEquals(firstPage + repository.loadingSpinnerItem, withSpinner)
        // The next page adds three items, and hasMore turning false marks it as the last page.
        assertEquals(firstPage.size + 3, emitted.last().size)
        assertFalse(repository.hasMore)
    }

    @Test
    fun failedPageDropsTheSpinnerAndLetsTheNextFetchRun() = runBlocking {
        NotifApp.start()
        repository.itemsLiveData.observeForever { emitted.add(it) }
        repository.fetch(false, null)
        val firstPage = emitted.last()

        // The stand-in answers 500 to a token it never handed out.
        runCatching { repository.fetch(false, "stale") }
        // runCatching swallows the error thrown by the failed page. The flag must still be cleared
        // so that the next fetch can run.
        assertFalse(repository.fetching)
        assertEquals(firstPage, emitted.last())

        // The valid token still loads the three-item page on top of the unchanged first page.
        repository.fetch(false, repository.paginationToken)
        assertEquals(firstPage.size + 3, emitted.last().size)
    }
}
