/*
 * Shared setup for the account tests. It starts a fresh test server, clears cookies and the app's
 * shared preferences, and opens MainActivity. It also offers helpers that create customers on the
 * server, wait for screens and tap or type in them. reset sets server, which accounts and
 * waitFor's message read, so reset must run before either. Tapping helpers idle afterwards, so
 * work a tap posts has run before the next step.
 */
package app.onboarding

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.webkit.CookieManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.account.ui.MenuFragment
import com.bumptech.glide.j_2
import com.solverex.app.MainActivity
import com.solverex.app.R
import com.solverex.app.idleUntil
import com.solverex.app.launch
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.StoreRoutes
import stubs.StubServer

/** The app from its start against fresh stand-ins, as a customer meets the account screens. */
object AccountTestHost {
    /**
     * Reading this before the first reset throws.
     */
    lateinit var server: StubServer

    /**
     * A getter, so it always views the server from the latest reset.
     */
    val accounts: StoreRoutes.Accounts get() = StoreRoutes.Accounts.of(server)

    val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    /** Fresh stand-ins, no cookies, a returning customer who saw the sign-in upsell today. */
    fun reset(): StubServer {
        server = StubServer.start()
        j_2.a = null
        CookieManager.getInstance().removeAllCookies(null)
        // clear drops every earlier value before the two puts, and commit writes synchronously so
        // the activity started next reads them.
        prefs.edit().clear().putBoolean("HAS_SHOWN_ONBOARDING", true)
            .putLong("SIGN_IN_UPSELL_IMPRESSION_TIMESTAMP", System.currentTimeMillis()).commit()
        return server
    }

    /** MainActivity from the launcher or a deep link, once its main screen is built ([reset] first unless done). */
    fun open(deepLink: String? = null, fresh: Boolean = true): MainActivity {
        // Passing fresh as false lets a test reset and adjust preferences first, then open without
        // losing them.
        if (fresh) reset()
        return com.solverex.app.startMain(deepLink)
    }

    /** The tokens that the app's sign-in leaves for a store customer. */
    fun signIn(firstName: String? = "Ada"): String {
        // Creates the customer on the server with a fixed address and password.
        accounts.create("ada@example.com", "secret1", firstName, "Lovelace")
        // The store token is issued for that customer from the server's customer token list.
        val token = accounts.newToken(accounts.customerTokens, "ada@example.com")
        // Saves both the store token and the app token, as a finished sign-in leaves them. A null
        // firstName is stored as no value.
        prefs.edit().putString("CUSTOMER_ACCESS_TOKEN", token).putString("CUSTOMER_FIRST_NAME", firstName)
            .putString("KINN_ACCESS_TOKEN", accounts.newToken(accounts.kinnTokens, "ada@example.com")).commit()
        return token
    }

    /**
     * On timeout, the error names what was awaited and lists every request the server has seen,
     * which shows where the flow stopped.
     */
    fun waitFor(what: String, timeoutMs: Long = 15_000, condition: () -> Boolean) =
        check(idleUntil(timeoutMs, condition = condition)) { "timed out waiting for $what; requests=${server.requests}" }

    /** The screen of this type once the activity shows it. */
    inline fun <reified T : Fragment> MainActivity.shown(): T {
        // Searches only the activity's own fragment manager, not child fragments.
        waitFor(T::class.java.simpleName) { supportFragmentManager.fragments.any { it is T && it.view != null } }
        return supportFragmentManager.fragments.filterIsInstance<T>().last()
    }

    /**
     * True when no fragment of this type is in the manager, shown or not. It does not wait.
     */
    inline fun <reified T : Fragment> MainActivity.showsNo(): Boolean = supportFragmentManager.fragments.none { it is T }

    /** The header's menu button, as the customer taps it. */
    fun MainActivity.tapMenu(): MenuFragment {
        findViewById<View>(R.id.action_bar).findViewById<View>(R.id.end_button_secondary).performClick()
        return shown()
    }

    /** Picks an entry of the latest list dialog, then the destructive button of the confirmation it opens. */
    fun chooseAndConfirm(item: Int) {
        // Picks the item by position in the latest alert dialog, and the confirmation it opens
        // then becomes the latest.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).clickOnItem(item)
        // Lets the confirmation open before it is looked up.
        idleUntil { true }
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
    }

    /**
     * Sets the text directly, so text watchers on the field see the change as they would from
     * typing.
     */
    fun Fragment.type(id: Int, text: String) = requireView().findViewById<EditText>(id).setText(text)

    fun Fragment.tap(id: Int) {
        requireView().findViewById<View>(id).performClick()
        // Lets the work the click posted run before the caller's next step.
        idleUntil { true }
    }
}
