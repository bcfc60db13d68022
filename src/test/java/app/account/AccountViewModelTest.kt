package app.account

import android.app.Application
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.runBlocking
import navigation.ShopTestHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountViewModelTest {

    @Test
    fun viewedProductPageIsRecordedAndSignOutForgetsIt() {
        ShopTestHost.start()
        val host = ShopTestHost.open()
        val account = ViewModelProvider(host, AccountViewModel.Factory(host))[AccountViewModel::class.java]
        runBlocking { account.refreshRecentlyViewed() }
        account.accountSignOut()

        account.signInUrl(host, "http://127.0.0.1:8089/products/linen-shirt?variant=41001")
        repeat(100) {
            if (account.recentlyViewedItems.value.isNullOrEmpty()) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }

        val viewed = account.recentlyViewedItems.value!!.single()
        assertEquals("linen-shirt", viewed.slug)
        assertEquals("Linen Shirt", viewed.title)
        assertEquals("http://127.0.0.1:8089/products/linen-shirt", viewed.url)
        assertEquals("http://127.0.0.1:8089/images/linen-shirt.png", viewed.imageUrl)

        account.accountSignOut()
        repeat(100) {
            if (!account.recentlyViewedItems.value.isNullOrEmpty()) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        assertEquals(emptyList<Any>(), account.recentlyViewedItems.value)
    }
}
