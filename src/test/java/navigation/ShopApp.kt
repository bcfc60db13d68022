/*
 * Puts a Robolectric application into a known state and then drives MainActivity. start brings up
 * StubServer, calls freshDatabase and writes two preference keys, and can replace the brand config
 * that the server holds. main then opens the activity through startMain. tapTab, header and shown
 * find views and fragments in that activity, and shown idles the main looper until its fragment
 * has a view, so it can come straight after a tap.
 */
package navigation

import android.content.ComponentName
import android.content.Context
import android.os.Binder
import android.view.View
import androidx.fragment.app.Fragment
import com.bumptech.glide.j_2
import com.solverex.app.callatro.database.ProductImpressionDatabase
import com.solverex.app.MainActivity
import com.solverex.app.R
import com.solverex.app.common.ui.KinnTabLayout
import com.solverex.app.idleUntil
import com.solverex.app.launch
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

/** Starts the app on the stand-ins as a returning user meets it, with the upsells already seen. */
object ShopApp {
    /**
     * This is a getter, so each read gets the application of the running test, never one kept from
     * an earlier test.
     */
    val context: Context get() = RuntimeEnvironment.getApplication()

    /** The stand-ins, with the brand config changed by [config] when given. */
    fun start(config: ((String) -> String)? = null): StubServer {
        val server = StubServer.start()
        j_2.a = null
        freshDatabase()
        // apply updates the in-memory preferences at once, so later reads in this process see both
        // values without waiting for the disk write.
        context.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putBoolean("HAS_SHOWN_ONBOARDING", true)
            .putLong("SIGN_IN_UPSELL_IMPRESSION_TIMESTAMP", System.currentTimeMillis()).apply()
        // config receives the text of brand-config.json, and its result is stored under the demo
        // brand's key. With no config, the server keeps what start gave it.
        if (config != null) server.state["brand-config:demo-brand"] = config(StubServer.data("brand-config.json"))
        return server
    }

    /**
     * Each test has its own application: the app-wide impression database of an earlier test is
     * dropped, and Room's invalidation service gets a plain binder (Robolectric runs no bound service).
     */
    fun freshDatabase() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, "androidx.room.MultiInstanceInvalidationService"), Binder())
        // The field is static, hence the null receiver passed to set.
        ProductImpressionDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    fun main(deepLink: String? = null): MainActivity = com.solverex.app.startMain(deepLink)

    /** Taps the tab bar's tab of this name. */
    fun tapTab(activity: MainActivity, name: String) {
        // first throws NoSuchElementException when no tab carries this text.
        val tabs = activity.findViewById<KinnTabLayout>(R.id.tab_bar)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == name }.view.performClick()
    }

    /** The main header's button: start_button_secondary (search), end_button_primary (cart), end_button_secondary (menu). */
    fun header(activity: MainActivity, id: Int): View = activity.findViewById<View>(R.id.action_bar).findViewById(id)

    /** Waits for a fragment of this type with its view, and gives the newest. */
    inline fun <reified T : Fragment> shown(activity: MainActivity): T {
        // The fragment's simple name is the failure message. last then picks the most recently
        // added match, since several fragments of one type can be present at once.
        assertTrue(T::class.java.simpleName, idleUntil { activity.supportFragmentManager.fragments.any { it is T && it.view != null } })
        return activity.supportFragmentManager.fragments.filterIsInstance<T>().last { it.view != null }
    }
}
