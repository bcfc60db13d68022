package app.forum

import android.content.Context
import android.os.Looper
import androidx.fragment.app.Fragment
import app.forum.ui.ForumFragment
import com.bumptech.glide.j_2
import com.solverex.app.MainActivity
import com.solverex.app.launch
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.ForumRoutes
import stubs.StubServer

/** Starts the app on the stand-ins as a forum user would meet it. */
object ForumApp {
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    /** Fresh stand-ins; signed in, the app holds the customer's tokens and the forum signs them on as the user. */
    fun start(signedIn: Boolean, forumUser: String = "alice"): StubServer {
        val server = StubServer.start()
        ForumRoutes.forum(server).ssoUsername = forumUser
        j_2.a = null
        forum.actions.ForumStringCache.cache.evictAll()
        android.webkit.CookieManager.getInstance().removeAllCookies(null)
        prefs.edit().putBoolean("HAS_SHOWN_ONBOARDING", true).apply()
        if (signedIn) signIn()
        return server
    }

    /** The app's own sign-in, as it leaves its tokens and the customer's name. */
    fun signIn() {
        prefs.edit()
            .putString("CUSTOMER_ACCESS_TOKEN", "customer-token")
            .putString("KINN_ACCESS_TOKEN", "kinn-token")
            .putString("CUSTOMER_FIRST_NAME", "Dave")
            .putString("CUSTOMER_LAST_NAME", "Miller")
            .apply()
    }

    /** MainActivity after its start, from the launcher or a deep link. */
    fun main(deepLink: String? = null): MainActivity {
        val activity = launch(deepLink).get()
        waitUntil { activity.mainViewModel.loadingState.value == true && activity.pagerAdapter != null }
        return activity
    }

    /** The forum tab, selected as the app selects it. */
    fun forumTab(activity: MainActivity): ForumFragment {
        activity.openAccount()
        return shown(activity)
    }

    /** The first fragment of the type that the activity shows with its view. */
    inline fun <reified T : Fragment> shown(activity: MainActivity): T = shownIn { activity.supportFragmentManager.fragments }

    inline fun <reified T : Fragment> shownIn(crossinline fragments: () -> List<Fragment>): T {
        waitUntil { fragments().any { it is T && it.view != null } }
        return fragments().first { it is T } as T
    }

    /** Runs the main looper and its clock until the condition holds, while the calls run on OkHttp's threads. */
    fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(20)
        }
        check(condition()) { "timed out" }
    }
}
