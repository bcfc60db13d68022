/*
 * Fills the Room impression table through its DAO and checks RecentlyViewedRepository.fetch. Rows
 * before the cutoff are deleted, and the rows after it are published in items, newest first.
 */
package recentlyviewed

import android.app.Application
import com.solverex.app.callatro.database.ProductImpressionDatabase
import com.solverex.app.callatro.model.ProductImpression
import kotlinx.coroutines.runBlocking
import navigation.ShopApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecentlyViewedRepositoryTest {

    /**
     * The title, page url and image url are all built from the slug, so expected values can be
     * written from the slug alone.
     */
    private fun impression(slug: String, timestamp: Long) =
        ProductImpression(slug, timestamp, "https://shop.test/products/$slug", slug.uppercase(), "https://shop.test/$slug.png")

    @Test
    fun fetchDropsOlderImpressionsAndListsTheRestNewestFirst() = runBlocking {
        // freshDatabase runs first, so getInstance opens a database for this test's application.
        // deleteAll then empties it.
        ShopApp.freshDatabase()
        val dao = ProductImpressionDatabase.getInstance(RuntimeEnvironment.getApplication()).productImpressionDao()
        dao.deleteAll()
        dao.insert(impression("a", 100))
        dao.insert(impression("b", 300))
        dao.insert(impression("c", 200))
        dao.insert(impression("d", 150))
        // Same slug: the row is replaced, so "a" moves up with its new time.
        dao.insert(impression("a", 400))

        val repository = RecentlyViewedRepository(dao)
        // After the inserts the rows are a 400, b 300, c 200 and d 150. With since = 150, the
        // newer rows in time order are a, b, c.
        repository.fetch(since = 150)

        assertEquals(listOf("a", "b", "c"), repository.items.value!!.map { it.slug })
        assertEquals("https://shop.test/a.png", repository.items.value!!.first().imageUrl)
        // "d" sat exactly at the cutoff: kept by the delete, left out by the since-query.
        assertEquals(listOf("a", "b", "c", "d"), dao.getProductImpressionsSince(0).map { it.slug })
    }
}
