package app.forum

import android.content.Context
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.core.NavigationController
import com.bumptech.glide.j_2
import com.solverex.app.R
import java.lang.reflect.Proxy
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

/**
 * Hosts forum screens as the app's activity does: the screens find their NavigationController in
 * the context chain. Every navigation call is recorded by name.
 */
class ForumTestHost : FragmentActivity(), NavigationController by recorder() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }

    companion object {
        val calls = mutableListOf<String>()

        private fun recorder(): NavigationController = Proxy.newProxyInstance(
            NavigationController::class.java.classLoader, arrayOf(NavigationController::class.java)
        ) { _, method, args ->
            calls.add(method.name + (args?.joinToString(",", "(", ")") ?: "()"))
            null
        } as NavigationController

        /** The brand config from the stand-in, the forum stand-in's fresh state and no session. */
        fun start(signedIn: Boolean): StubServer {
            val server = StubServer.start()
            calls.clear()
            j_2.a = null
            forum.actions.ForumStringCache.cache.evictAll()
            android.webkit.CookieManager.getInstance().removeAllCookies(null)
            val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            prefs.edit().clear().putString("APP_CONFIG", StubServer.data("brand-config.json")).commit()
            if (signedIn) signIn()
            return server
        }

        /** The app's own sign-in, as it leaves its tokens. */
        fun signIn() {
            RuntimeEnvironment.getApplication().getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
                .putString("CUSTOMER_ACCESS_TOKEN", "customer-token")
                .putString("KINN_ACCESS_TOKEN", "kinn-token")
                .putString("CUSTOMER_FIRST_NAME", "Dave")
                .putString("CUSTOMER_LAST_NAME", "Miller")
                .commit()
        }

        fun open(): ForumTestHost = Robolectric.buildActivity(ForumTestHost::class.java).setup().get()

        /** Runs the main looper until the condition holds, while the calls run on OkHttp's threads. */
        fun waitUntil(condition: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 10_000
            while (System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
                if (condition()) return
                Thread.sleep(20)
            }
            shadowOf(Looper.getMainLooper()).idle()
            check(condition()) { "timed out" }
        }
    }
}
