package app.forum

import android.app.AlertDialog
import android.app.Application
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.core.RefreshRegistry
import app.forum.ForumTestHost.Companion.waitUntil
import app.forum.ui.ForumComposerFragment
import app.forum.ui.ForumFragment
import app.forum.viewmodel.ForumViewModel
import app.theme.MobileConfigFlags
import androidx.lifecycle.ViewModelProvider
import com.google.common.collect.n0_2
import com.google.gson.Gson
import com.solverex.app.R
import com.solverex.app.common.model.MobileConfig
import forum.actions.ForumStringCache
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import stubs.StubServer

/** The forum tab: topic list, sign-on, signed-out state, likes, the topic menu and a new topic. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ForumTabTest {

    private lateinit var server: StubServer

    @Before
    fun composerEnabled() {
        MobileConfigFlags.mobileConfig = Gson().fromJson(StubServer.data("mobile-config.json"), MobileConfig::class.java)
    }

    private fun openTab(signedIn: Boolean): Pair<ForumTestHost, RecyclerView> {
        server = ForumTestHost.start(signedIn)
        val host = ForumTestHost.open()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ForumFragment()).commitNow()
        return host to host.findViewById(R.id.recycler_view)
    }

    private fun viewModel(host: ForumTestHost) = ViewModelProvider(host)[ForumViewModel::class.java]

    private fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun signsOnAndListsTheUserAndTheFirstPageOfTopics() {
        val (host, list) = openTab(signedIn = true)

        waitUntil { list.adapter!!.itemCount == 1 + 8 }
        assertTrue(n0_2.d(host))
        assertTrue(server.requests.any { it.startsWith("GET /forum/session/sso_login") })
        assertEquals(View.GONE, host.findViewById<View>(R.id.signed_out_state_container).visibility)
    }

    @Test
    fun signedOutShowsTheSignInStateWhoseButtonOpensTheSignIn() {
        val (host, list) = openTab(signedIn = false)
        waitUntil { server.requests.any { it.startsWith("GET /forum/session/current.json") } }

        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.signed_out_state_container).visibility)
        assertEquals(0, list.adapter!!.itemCount)
        host.findViewById<View>(R.id.sign_in_button).performClick()
        assertTrue(ForumTestHost.calls.contains("hideLoading()"))
    }

    @Test
    fun theAppsSignInRefreshesTheForum() {
        val (_, list) = openTab(signedIn = false)
        waitUntil { server.requests.any { it.startsWith("GET /forum/session/current.json") } }

        ForumTestHost.signIn()
        RefreshRegistry.refreshAll()

        waitUntil { list.adapter!!.itemCount == 9 }
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        val (_, list) = openTab(signedIn = true)
        waitUntil { list.adapter!!.itemCount == 9 }

        list.scrollToPosition(8)

        waitUntil { list.adapter!!.itemCount == 1 + 10 }
        assertTrue(server.requests.contains("GET /forum/c/5.json?page=1"))
    }

    @Test
    fun theLikeButtonLikesAndUnlikesATopic() {
        val (host, list) = openTab(signedIn = true)
        waitUntil { list.adapter!!.itemCount == 9 }
        val topic = { viewModel(host).topics.value!!.first { it.id == "101" } }

        row(list, 1).findViewById<View>(R.id.like_button).performClick()
        waitUntil { topic().isLiked }
        assertEquals(2, topic().likeCount)

        row(list, 1).findViewById<View>(R.id.like_button).performClick()
        waitUntil { !topic().isLiked }
        assertEquals(1, topic().likeCount)
        assertTrue(server.requests.contains("DELETE /forum/post_actions/1001.json"))
    }

    @Test
    fun blockingATopicsAuthorHidesTheirTopics() {
        val (host, list) = openTab(signedIn = true)
        waitUntil { list.adapter!!.itemCount == 9 }

        row(list, 1).findViewById<View>(R.id.more_button).performClick()
        // Bob's topic offers Report and Block to Alice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).clickOnItem(1)

        waitUntil { viewModel(host).topics.value!!.none { it.author.username == "bob" } }
        assertEquals(listOf("102", "103", "105", "107"), viewModel(host).topics.value!!.map { it.id }.take(4))
    }

    @Test
    fun reportingATopicFlagsItsFirstPostForTheChosenReason() {
        val (_, list) = openTab(signedIn = true)
        waitUntil { list.adapter!!.itemCount == 9 }

        row(list, 1).findViewById<View>(R.id.more_button).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).clickOnItem(0)
        // The reasons: off topic, inappropriate, spam, something else.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).clickOnItem(2)

        waitUntil { stubs.ForumRoutes.forum(server).flags.isNotEmpty() }
        assertEquals(listOf("1001:8:alice"), stubs.ForumRoutes.forum(server).flags)
    }

    @Test
    fun deletingOwnTopicRefreshesTheList() {
        val (host, list) = openTab(signedIn = true)
        waitUntil { list.adapter!!.itemCount == 9 }

        row(list, 3).findViewById<View>(R.id.more_button).performClick()
        // Alice's own topic offers Edit and Delete.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).clickOnItem(1)

        waitUntil { viewModel(host).topics.value!!.none { it.id == "103" } }
        assertTrue(server.requests.contains("DELETE /forum/t/103.json"))
    }

    @Test
    fun theComposerRowPostsANewTopicWithItsPhoto() {
        val (host, list) = openTab(signedIn = true)
        waitUntil { list.adapter!!.itemCount == 9 }

        row(list, 0).performClick()
        val tab = host.supportFragmentManager.fragments.filterIsInstance<ForumFragment>().single()
        waitUntil { tab.childFragmentManager.fragments.any { it is ForumComposerFragment && it.view != null } }
        val composer = tab.childFragmentManager.fragments.filterIsInstance<ForumComposerFragment>().single()
        composer.requireView().findViewById<EditText>(R.id.edit_text).setText("Sunday hike in the new boots")
        // The photo is written after the preview has tried it: the test runtime cannot decode it.
        val photo = File(host.cacheDir, "boots.jpg")
        composer.photoUri.value = Uri.fromFile(photo)
        photo.writeBytes(byteArrayOf(1, 2, 3))
        composer.requireView().findViewById<View>(R.id.end_button_text).performClick()

        waitUntil { viewModel(host).topics.value!!.first().title == "Sunday hike in the new boots" }
        val topic = viewModel(host).topics.value!!.first()
        assertTrue(server.requests.contains("POST /forum/uploads.json?type=composer&synchronous=true"))
        // The stand-in reports no image yet: the cached upload fills it in.
        assertEquals(ForumStringCache.cache[topic.id], topic.imageUrl)
        assertTrue(topic.imageUrl!!.endsWith(".jpg"))
        assertFalse(composer.isAdded)
    }
}
