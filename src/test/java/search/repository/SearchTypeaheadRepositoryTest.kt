/*
 * Runs SearchTypeaheadRepository.fetch against StubServer, with brand-config.json stored as
 * APP_CONFIG. It checks how the second typeahead row formats its prices.
 */
package search.repository

import android.app.Application
import android.content.Context
import com.bumptech.glide.j_2
import com.solverex.app.search.model.SearchTypeaheadProductItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchTypeaheadRepositoryTest {

    @Test
    fun compareAtPriceIsShownOnlyAboveThePrice() = runBlocking {
        StubServer.start()
        val context: Context = RuntimeEnvironment.getApplication()
        j_2.a = null
        // clear drops any earlier keys, and commit writes synchronously, so the repository finds
        // exactly this APP_CONFIG.
        context.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .clear().putString("APP_CONFIG", StubServer.data("brand-config.json")).commit()
        val repository = SearchTypeaheadRepository()

        repository.fetch(context, "linen shirt")
        // The cast throws ClassCastException if the second row is not a product item.
        val shirt = repository.results.value!![1] as SearchTypeaheadProductItem
        assertEquals("$49.00", shirt.price)
        assertEquals("$65.00", shirt.compareAtPrice)

        // The same repository fetches again, and results is replaced. The tote's compare-at price
        // is not above its price, so it comes back null.
        repository.fetch(context, "tote")
        assertNull((repository.results.value!![1] as SearchTypeaheadProductItem).compareAtPrice)
    }
}
