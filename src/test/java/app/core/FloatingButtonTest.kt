package app.core

import android.app.Application
import android.content.Context
import android.os.Looper
import app.web.fragment.WebFragment
import com.bumptech.glide.j_2
import com.solverex.app.R
import navigation.ShopTestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FloatingButtonTest {

    @Test
    fun tapOpensTheSupportPageAndKeepsTheButtonDisabledUntilTheSheetCloses() {
        j_2.a = null
        val config = StubServer.data("brand-config.json")
            .replace("\"fab\": null", "\"fab\": { \"url\": \"http://127.0.0.1:8089/pages/support\" }")
        RuntimeEnvironment.getApplication().getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .edit().putString("APP_CONFIG", config).commit()
        val host = ShopTestHost.open()
        host.setContentView(R.layout.activity_main)
        val fab = FloatingButton(host, host.supportFragmentManager, host.findViewById(R.id.floating_button_container))

        fab.button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = host.supportFragmentManager.findFragmentByTag(WebFragment::class.java.name) as WebFragment
        assertEquals("http://127.0.0.1:8089/pages/support", sheet.requireArguments().getString("URL"))
        assertEquals("Support", sheet.requireArguments().getString("TITLE"))
        assertFalse(fab.button.isEnabled)

        sheet.onDismissRequested()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fab.button.isEnabled)
    }
}
