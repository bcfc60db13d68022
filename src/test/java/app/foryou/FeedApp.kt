/*
 * Helpers for the For You tests. start brings up the server and marks onboarding as shown, and
 * main launches the activity. forYou and rows give each test the feed fragment and a readable
 * label for each row. start has to run before main, so the flag is in place when MainActivity
 * reads it.
 */
package app.foryou

import android.content.Context
import com.bumptech.glide.j_2
import com.solverex.app.MainActivity
import com.solverex.app.idleUntil
import com.solverex.app.launch
import com.solverex.app.layout.model.LayoutItem
import com.solverex.app.layout.model.LayoutItemGeneric
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import stubs.StubServer

/** Starts the app on the stand-ins past onboarding, as a returning user meets the For You tab. */
object FeedApp {
    fun start(): StubServer {
        val server = StubServer.start()
        j_2.a = null
        RuntimeEnvironment.getApplication().getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .edit().putBoolean("HAS_SHOWN_ONBOARDING", true).apply()
        return server
    }

    /** MainActivity after its start, from the launcher or a deep link. */
    fun main(deepLink: String? = null): MainActivity = com.solverex.app.startMain(deepLink)

    /** The For You tab, the first one the brand lists. */
    fun forYou(activity: MainActivity): ForYouFragment {
        activity.openCheckout()
        // The fragment may take a few idle passes to appear, and it only counts once it has a
        // view.
        assertTrue(idleUntil { activity.supportFragmentManager.fragments.any { it is ForYouFragment && it.view != null } })
        return activity.supportFragmentManager.fragments.filterIsInstance<ForYouFragment>().first()
    }

    /** The feed's rows as shown: a link by its id, a title by its text, any other row by its type. */
    fun rows(fragment: ForYouFragment): List<String> = fragment.layoutAdapter.differ.currentList.map(::label)

    private fun label(item: LayoutItemGeneric): String {
        val metadata = (item as? LayoutItem)?.metadata
        // A row with a link gives its id, such as "link-photo"; a titled row gives the title, such
        // as "Highlights"; any other row gives its type name, such as "POLL".
        return metadata?.link?.id ?: metadata?.title ?: item.type.name
    }
}
