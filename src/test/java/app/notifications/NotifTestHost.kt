package app.notifications

import android.content.Context
import android.os.Bundle
import android.os.Looper
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.ActivityOptionsCompat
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
 * Hosts the notification, settings and scan screens as the app's activity does: they find their
 * NavigationController in the context chain, and the activity's result launchers are in place.
 * Navigation calls and launches are recorded.
 */
class NotifTestHost : FragmentActivity(), NavigationController by recorder() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        app.core.requestPermissionLauncher = launcher()
        app.core.getContentLauncher = launcher()
        app.core.takePictureLauncher = launcher()
    }

    companion object {
        val calls = mutableListOf<String>()
        val launches = mutableListOf<Any?>()

        private fun recorder(): NavigationController = Proxy.newProxyInstance(
            NavigationController::class.java.classLoader, arrayOf(NavigationController::class.java)
        ) { _, method, args ->
            calls.add(method.name + (args?.joinToString(",", "(", ")") ?: "()"))
            null
        } as NavigationController

        private fun <I> launcher() = object : ActivityResultLauncher<I>() {
            override fun launch(input: I, options: ActivityOptionsCompat?) { launches.add(input) }
            override fun unregister() {}
            override val contract: ActivityResultContract<I, *> get() = throw UnsupportedOperationException()
        }

        val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)

        /** The brand config from the stand-in and the stand-in's fresh state. */
        fun start(): StubServer {
            val server = StubServer.start()
            calls.clear()
            launches.clear()
            j_2.a = null
            prefs.edit().clear().putString("APP_CONFIG", StubServer.data("brand-config.json")).commit()
            return server
        }

        fun open(): NotifTestHost = Robolectric.buildActivity(NotifTestHost::class.java).setup().get()

        /** Runs the main looper until the condition holds (network answers arrive on other threads). */
        fun idleUntil(condition: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                if (condition() || System.currentTimeMillis() > end) return
                Thread.sleep(20)
            }
        }
    }
}
