/*
 * Shared helpers for the notification tests. start launches the test server and marks onboarding
 * as done in the app's shared preferences, and each test calls it before main so the app opens
 * past onboarding. The other helpers open MainActivity, find fragments anywhere in its fragment
 * tree and drive the menu and input dialogs. Lookups wait on the main looper until a matching
 * fragment with a view appears.
 */
package app.notifications

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.account.ui.MenuFragment
import com.bumptech.glide.j_2
import com.solverex.app.MainActivity
import com.solverex.app.R
import com.solverex.app.idleUntil
import com.solverex.app.launch
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.StubServer

/** Starts the app on the stand-ins past onboarding and reaches its notification, settings and scan screens as a user does. */
object NotifApp {
    /**
     * These are getters, not stored values, so each read reaches the application of the
     * Robolectric test that is running.
     */
    val context: Context get() = RuntimeEnvironment.getApplication()
    val prefs get() = context.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
    val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java))

    fun start(): StubServer {
        val server = StubServer.start()
        j_2.a = null
        // apply writes to disk asynchronously, but reads through the same preferences see the
        // value at once.
        prefs.edit().putBoolean("HAS_SHOWN_ONBOARDING", true).apply()
        return server
    }

    /** MainActivity after its start, from the launcher or a deep link. */
    fun main(deepLink: String? = null): MainActivity = com.solverex.app.startMain(deepLink)

    /**
     * Depth-first: each fragment is followed by every fragment nested under it, so a child comes
     * after its host.
     */
    private fun all(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /** The shown fragment of a type, among the activity's fragments and their children. */
    inline fun <reified T : Fragment> shown(activity: MainActivity): T {
        // Fails the test if no matching fragment has shown before idleUntil gives up.
        assertTrue(idleUntil { find<T>(activity) != null })
        return find<T>(activity)!!
    }

    /**
     * Among the added fragments that have a view, the last in tree order wins, which favours
     * nested and newer instances; the result is null if none matches.
     */
    inline fun <reified T : Fragment> find(activity: MainActivity): T? =
        fragments(activity).filterIsInstance<T>().lastOrNull { it.isAdded && it.view != null }

    fun fragments(activity: MainActivity): List<Fragment> = all(activity.supportFragmentManager)

    /** The menu sheet, from the header's menu button. */
    fun openMenu(activity: MainActivity): MenuFragment {
        // The menu button is looked up inside the action bar, not across the whole window.
        activity.findViewById<View>(R.id.action_bar).findViewById<View>(R.id.end_button_secondary).performClick()
        return shown(activity)
    }

    /** Types an answer into the latest input dialog and confirms it. */
    fun answer(text: String) {
        // Only the newest dialog is answered, and the cast below throws if its view is not an
        // EditText.
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        (shadowOf(dialog).view as EditText).setText(text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work the confirm click posted before the caller continues.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
