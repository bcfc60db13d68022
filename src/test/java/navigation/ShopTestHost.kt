package navigation

import android.content.ComponentName
import android.content.Context
import android.os.Binder
import android.os.Bundle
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
 * Hosts shop screens as the app's activity does: they find their NavigationController in the
 * context chain. Every navigation call is recorded by name and arguments.
 */
class ShopTestHost : FragmentActivity(), NavigationController by recorder() {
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

        /** The brand config from the stand-in and the stand-in's fresh state. */
        fun start(): StubServer {
            val server = StubServer.start()
            calls.clear()
            j_2.a = null
            // The product impression database binds Room's invalidation service; a plain binder
            // stands in for it.
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).setComponentNameAndServiceForBindService(
                ComponentName(app, "androidx.room.MultiInstanceInvalidationService"), Binder()
            )
            RuntimeEnvironment.getApplication().getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
                .clear().putString("APP_CONFIG", StubServer.data("brand-config.json")).commit()
            return server
        }

        fun open(): ShopTestHost = Robolectric.buildActivity(ShopTestHost::class.java).setup().get()
    }
}
