package app.onboarding

import android.content.Context
import android.os.Looper
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.sheet.ExpandedSheetFragment
import navigation.ShopTestHost
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StoreRoutes
import stubs.StubServer

/** The account screens as the app opens them: a host activity, the stub servers and their accounts. */
object AccountTestHost {
    lateinit var server: StubServer

    val accounts: StoreRoutes.Accounts get() = StoreRoutes.Accounts.of(server)

    val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    fun open(): FragmentActivity {
        server = ShopTestHost.start()
        return ShopTestHost.open()
    }

    val calls: List<String> get() = ShopTestHost.calls

    fun <T : ExpandedSheetFragment> FragmentActivity.showSheet(sheet: T): T {
        sheet.show(supportFragmentManager, false)
        idle()
        return sheet
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what; calls=$calls" }
            Thread.sleep(20)
            idle()
        }
    }

    inline fun <reified T : Fragment> FragmentActivity.top(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull()

    fun Fragment.type(id: Int, text: String) = requireView().findViewById<EditText>(id).setText(text)

    fun Fragment.tap(id: Int) {
        requireView().findViewById<android.view.View>(id).performClick()
        idle()
    }
}
