package app.cart.api

import android.app.Application
import android.content.Context
import app.torvetix.api.AuthApi
import com.bumptech.glide.j_2
import com.solverex.app.cart.model.Cart
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import stubs.ShopRoutes
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CartRepositoryTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
        j_2.a = null
        context.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .clear().putString("APP_CONFIG", StubServer.data("brand-config.json")).commit()
    }

    private fun repository() = CartRepository(
        Retrofit.Builder().baseUrl(j_2.h(context)).addConverterFactory(ScalarsConverterFactory.create())
            .build().create(AuthApi::class.java)
    )

    @Test
    fun grownCartIsSentWithTheItemsAddedFlag() = runBlocking {
        ShopRoutes.add(server, 41001, 2)
        val repository = repository()
        val event = async { repository.cartEvents.receive() }
        yield()

        repository.fetch(context, true)

        val (cart, itemsAdded) = event.await()
        assertEquals(true, itemsAdded)
        assertEquals(2, repository.cartState.value!!.itemCount)
        assertEquals("41001", cart.items.single().variantId)
        assertEquals(9800, cart.items.single().finalLinePrice!!.toInt())
    }

    @Test
    fun failedFetchEndsWithAnEmptyCart() = runBlocking {
        ShopRoutes.add(server, 41002, 1)
        val repository = repository()
        repository.fetch(context, false)
        assertEquals(1, repository.cartState.value!!.itemCount)

        j_2.a = j_2.a(context).let { it.copy(cartConfig = it.cartConfig.copy(cartApiUrl = j_2.h(context) + "/missing.js")) }
        repository.fetch(context, false)

        assertEquals(Cart(null, 0, emptyList()), repository.cartState.value)
    }
}
