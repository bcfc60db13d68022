/*
 * Checks that LayoutRepository recovers from a failed page fetch. The feed shown before the
 * failure must stay exactly as it was, with no spinner row left behind, and isFetching must be
 * cleared so that a later fetch with a valid token still appends its page.
 */
package app.layout.api

import android.app.Application
import android.content.Context
import app.network.ApiUtils
import com.solverex.app.common.model.AppViewType
import com.solverex.app.layout.model.LayoutType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.FeedRoutes
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayoutRepositoryTest {

    @Test
    fun aFailedPageDropsItsSpinnerAndLeavesTheFeedOpenToTheNextFetch() = runBlocking {
        StubServer.start()
        val context: Context = RuntimeEnvironment.getApplication()
        val repository = LayoutRepository(context, AppViewType.FOR_YOU, ApiUtils.createLayoutApi(context))
        // A null token fetches the first page, and that list becomes the baseline the failed fetch
        // must leave unchanged.
        repository.fetchLayout(null)
        val shown = repository.feedData.value!!

        // The stand-in answers 400 to a token it never handed out.
        repository.fetchLayout("stale-token")
        assertFalse(repository.isFetching)
        assertEquals(shown, repository.feedData.value)
        assertFalse(repository.feedData.value!!.any { it.type == LayoutType.SPINNER })

        repository.fetchLayout(FeedRoutes.PAGE_2_TOKEN)
        // The page behind PAGE_2_TOKEN adds five rows to the baseline, so a feed of 10 rows grows
        // to 15.
        assertEquals(shown.size + 5, repository.feedData.value!!.size)
    }
}
