package app.startup2

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.j_2
import com.solverex.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainViewModelConfigTest {

    @Before
    fun forgetTheCachedConfig() {
        j_2.a = null
    }

    /** Runs the main looper until [done] holds, while the load runs on the IO threads. */
    private fun waitUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun storesTheBrandConfigFromTheBackendAndMarksTheAppLoaded() {
        StubServer.start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val viewModel = MainViewModel.MainViewModelProvider.obtain(activity)

        viewModel.initialize(activity)
        waitUntil { viewModel.loadingState.value == true }

        assertEquals(true, viewModel.loadingState.value)
        assertEquals("http://127.0.0.1:8089", j_2.h(activity))
        assertNotNull(
            activity.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("APP_CONFIG", null)
        )
    }

    @Test
    fun showsTheGenericErrorWhenTheBackendCannotBeReached() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Nothing listens on the discard port.
        activity.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("OVERRIDE_KINN_API_URL", "http://127.0.0.1:9/").commit()
        val viewModel = MainViewModel.MainViewModelProvider.obtain(activity)

        viewModel.initialize(activity)
        waitUntil { ShadowToast.getLatestToast() != null }

        assertEquals(activity.getString(R.string.generic_error), ShadowToast.getTextOfLatestToast())
        assertEquals(false, viewModel.loadingState.value)
        assertNull(j_2.a)
    }
}
