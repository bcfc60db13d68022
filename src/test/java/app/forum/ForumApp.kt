/*
 * Shared helpers for the forum tests, which drive MainActivity as a user would. start resets the
 * process-wide state a previous test could leave behind. It then seeds the server with an account,
 * writes the preferences a finished sign-in leaves, and launches the app. The extensions tap tabs,
 * rows and dialog entries, and each one waits with idleUntil until the screen has settled before
 * returning. posts and likes read the forum's state back from the server, so tests can compare it
 * with what the UI shows. server is assigned only by start, so every other helper needs start to
 * have run first.
 */
package app.forum

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.forum.ui.ForumFragment
import app.forum.ui.ForumTopicFragment
import com.bumptech.glide.j_2
import com.google.android.material.tabs.TabLayout
import com.solverex.app.MainActivity
import com.solverex.app.R
import com.solverex.app.idleUntil
import com.solverex.app.launch
import forum.actions.ForumStringCache
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.ForumRoutes
import stubs.StoreRoutes
import stubs.StubServer

// The app from its start against fresh stand-ins, as the store's customer Dave meets the forum.

lateinit var server: StubServer
/**
 * forum reads server on each access, so it always belongs to the server of the latest start.
 */
val forum get() = ForumRoutes.forum(server)

/** MainActivity after its start (from the launcher or a deep link); signed in, the forum signs the customer on as [ssoUser]. */
fun start(signedIn: Boolean = true, ssoUser: String = "alice", deepLink: String? = null): MainActivity {
    // The steps down to the cookies clear state that outlives one activity: the forum user, j_2.a,
    // the string cache and the cookies. Without them, a test's outcome would depend on the test
    // before it.
    server = StubServer.start()
    // This is the name the forum signs the customer on as. A name the forum doesn't know makes the
    // sign-on fail.
    forum.ssoUsername = ssoUser
    j_2.a = null
    ForumStringCache.cache.evictAll()
    CookieManager.getInstance().removeAllCookies(null)
    // The account is created even when signedIn is false, so the app's own sign-in screen can
    // succeed later.
    val accounts = StoreRoutes.Accounts.of(server).apply { create("dave@example.com", "secret1", "Dave", "Miller") }
    // clear drops whatever an earlier test wrote. The onboarding flag makes the app open on its
    // main screens.
    val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        .edit().clear().putBoolean("HAS_SHOWN_ONBOARDING", true)
    // The tokens that the app's sign-in leaves.
    if (signedIn) prefs.putString("CUSTOMER_ACCESS_TOKEN", accounts.newToken(accounts.customerTokens, "dave@example.com"))
        .putString("KINN_ACCESS_TOKEN", accounts.newToken(accounts.kinnTokens, "dave@example.com"))
        .putString("CUSTOMER_FIRST_NAME", "Dave").putString("CUSTOMER_LAST_NAME", "Miller")
    // commit writes synchronously, so the values are in place before MainActivity reads them.
    prefs.commit()
    return com.solverex.app.startMain(deepLink)
}

/** Taps the forum's tab in the tab bar and waits for its list: the user row and the first page when signed on. */
fun MainActivity.openTab(rows: Int = 1 + ForumRoutes.PER_PAGE): ForumFragment {
    val tabs = findViewById<TabLayout>(R.id.tab_bar)
    (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == "Community" }.view.performClick()
    // A lambda, so the lookup runs again on every check; the fragment may appear while waiting,
    // and only one with a view counts.
    val tab = { supportFragmentManager.fragments.filterIsInstance<ForumFragment>().firstOrNull { it.view != null } }
    assertTrue(idleUntil { tab()?.list?.adapter?.itemCount == rows })
    return tab()!!
}

/** Taps a topic's row in the tab: its screen opens with its posts. */
fun MainActivity.openTopic(position: Int): ForumTopicFragment {
    openTab().row(position).performClick()
    val topic = supportFragmentManager.shown<ForumTopicFragment>()
    // The topic counts as open once its view model has published any state, even an empty one.
    assertTrue(idleUntil { topic.topicViewModel.state.value != null })
    return topic
}

/** Chooses the gallery in the photo source dialog and picks a PNG there, as the system's picker returns it. */
fun MainActivity.pickPhoto() {
    // Entry 1 of the photo source dialog is the gallery.
    choose(1)
    val photo = File(cacheDir, "picked.png")
    // A real 4×4 PNG is written, so the app has a decodable image behind the returned Uri.
    photo.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    // The app must have started a GET_CONTENT activity for a result. That intent is then answered
    // with RESULT_OK and a file Uri, as the system's picker would answer it.
    val picker = shadowOf(this).nextStartedActivityForResult.intent
    assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
    shadowOf(this).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
}

inline fun <reified T : Fragment> FragmentManager.shown(): T {
    assertTrue(idleUntil { fragments.any { it is T && it.view != null } })
    // last returns the most recently added fragment of that type when more than one is present.
    return fragments.filterIsInstance<T>().last()
}

val Fragment.list: RecyclerView get() = requireView().findViewById(R.id.recycler_view)

fun Fragment.row(position: Int): View {
    // RecyclerView binds only rows near the visible area, so it scrolls first and then waits for
    // the row's holder.
    list.scrollToPosition(position)
    assertTrue(idleUntil { list.findViewHolderForAdapterPosition(position) != null })
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

fun Fragment.tap(id: Int) = requireView().findViewById<View>(id).performClick()

fun Fragment.shows(id: Int) = requireView().findViewById<View>(id).visibility == View.VISIBLE

fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

/** Picks an entry of the latest list dialog: a menu, the report reasons, the photo source. */
fun choose(item: Int) = shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).clickOnItem(item)

/**
 * Null when no dialog has been shown yet or the latest one has no message.
 */
fun dialogMessage(): String? = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message?.toString() }

/** A topic's posts in the forum's state. */
fun posts(topicId: String) = forum.topics.first { it["id"].asString == topicId }.getAsJsonArray("posts").map { it.asJsonObject }

/**
 * The usernames that liked the topic's first post, in the order the server stored them.
 */
fun likes(topicId: String) = posts(topicId)[0].getAsJsonArray("likes").map { it.asString }
