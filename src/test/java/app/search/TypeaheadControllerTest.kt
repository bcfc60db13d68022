package app.search

import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.search.typeahead.ProductViewHolder
import app.search.typeahead.SeeAllViewHolder
import navigation.ShopTestHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TypeaheadControllerTest {

    @Test
    fun typingShowsSeeAllThenProductsAndTapsReachTheirListeners() {
        ShopTestHost.start()
        val host = ShopTestHost.open()
        val edit = EditText(host)
        val list = RecyclerView(host)
        host.setContentView(LinearLayout(host).apply {
            orientation = LinearLayout.VERTICAL
            addView(edit)
            addView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1500))
        })
        val opened = mutableListOf<String>()
        var seeAll = 0
        TypeaheadController(host, list, edit,
            object : ProductViewHolder.ProductClickListener {
                override fun onProductClick(url: String) { opened.add(url) }
            },
            object : SeeAllViewHolder.SeeAllClickListener {
                override fun onSeeAllClick() { seeAll++ }
            })

        edit.setText("tote")
        repeat(50) {
            if (list.adapter!!.itemCount < 2) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            }
        }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1500)

        assertEquals(2, list.adapter!!.itemCount)
        list.getChildAt(0).performClick()
        list.getChildAt(1).performClick()
        assertEquals(1, seeAll)
        assertEquals(listOf("http://127.0.0.1:8089/products/canvas-tote"), opened)
    }
}
