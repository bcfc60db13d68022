package app.core

import android.app.Application
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.j_2
import com.solverex.app.R
import com.solverex.app.common.ui.KinnBadge
import com.solverex.app.common.ui.KinnEditText
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.web.ui.KinnWebView
import navigation.ShopTestHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchBarControllerTest {

    private fun FrameLayout.add(id: Int, view: View) = addView(view.apply { this.id = id })

    @Test
    fun seeAllLoadsTheStoreSearchPageForTheTypedQuery() {
        j_2.a = null
        RuntimeEnvironment.getApplication().getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .edit().putString("APP_CONFIG", StubServer.data("brand-config.json")).commit()
        val host = ShopTestHost.open()
        val bar = FrameLayout(host).also { FrameLayout(host).addView(it) }
        listOf(R.id.back_button, R.id.logo, R.id.clear_button, R.id.search_button, R.id.wishlist_button, R.id.cart_button, R.id.menu_button)
            .forEach { bar.add(it, ImageView(host)) }
        listOf(R.id.title_center, R.id.title_start, R.id.cancel_button).forEach { bar.add(it, KinnTextView(host, null)) }
        listOf(R.id.cart_badge, R.id.menu_badge).forEach { bar.add(it, KinnBadge(host, null)) }
        bar.add(R.id.search_box, View(host))
        bar.add(R.id.divider, View(host))
        val field = KinnEditText(host, null)
        bar.add(R.id.search_edit_text, field)
        val content = FrameLayout(host)
        content.add(R.id.search_typeahead, RecyclerView(host))
        val webView = KinnWebView(host, null)
        content.add(R.id.web_view, webView)
        val controller = SearchBarController(host, bar, content)

        field.setText("red shoes")
        CompletionHandler(controller).onSeeAllClick()

        val page = Uri.parse(shadowOf(webView).lastLoadedUrl)
        assertEquals("127.0.0.1:8089/search", page.authority + page.path)
        assertEquals("red shoes", page.getQueryParameter("q"))
        assertEquals(SearchBarController.SearchBarState.SEARCH, controller.state.value)
    }
}
