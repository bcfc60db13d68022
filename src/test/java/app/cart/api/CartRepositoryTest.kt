/*
 * Fetches the cart twice through CartRepository against the stub server. The first fetch uses the
 * stored config and reports one item. The second points the cart API URL at a path the server does
 * not serve, after which the state must be exactly an empty Cart rather than the old one.
 */
package app.cart.api

import android.app.Application
import android.content.Context
import app.torvetix.api.AuthApi
import com.bumptech.glide.j_2
import com.solverex.app.cart.model.Cart
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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

    @Test
    fun failedFetchEndsWithAnEmptyCart() = runBlocking {
        val server = StubServer.start()
        j_2.a = null
        // Clears all prefs, then stores the stub brand config under APP_CONFIG. commit writes it
        // before anything reads it.
        context.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .clear().putString("APP_CONFIG", StubServer.data("brand-config.json")).commit()
        ShopRoutes.add(server, 41002, 1)
        // The base URL comes from j_2.h(context), and the scalars converter delivers responses as
        // plain strings.
        val repository = CartRepository(
            Retrofit.Builder().baseUrl(j_2.h(context)).addConverterFactory(ScalarsConverterFactory.create())
                .build().create(AuthApi::class.java)
        )
        repository.fetch(context, false)
        assertEquals(1, repository.cartState.value!!.itemCount)

        // The data class copy changes only cartConfig.cartApiUrl and keeps every other setting.
        j_2.a = j_2.a(context).let { it.copy(cartConfig = it.cartConfig.copy(cartApiUrl = j_2.h(context) + "/missing.js")) }
        repository.fetch(context, false)

        // The expected Cart holds null, 0 and an empty list, so the failed fetch replaced the
        // one-item cart entirely.
        assertEquals(Cart(null, 0, emptyList()), repository.cartState.value)
    }
}
