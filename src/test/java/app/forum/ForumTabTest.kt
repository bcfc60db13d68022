package app.forum

import android.app.AlertDialog
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.core.RefreshRegistry
import app.forum.ForumApp.shownIn
import app.forum.ForumApp.waitUntil
import app.forum.ui.ForumComposerFragment
import app.forum.ui.ForumFragment
import app.forum.viewmodel.ForumViewModel
import app.onboarding.fragments.SignInFragment
import com.google.common.collect.n0_2
import com.solverex.app.MainActivity
import com.solverex.app.R
import forum.actions.ForumStringCache
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.ForumRoutes
import stubs.StubServer

/** The forum tab of the app: topic list, sign-on, signed-out state, likes, the topic menu and a new topic. */
@RunWith(RobolectricTestRunner::class)
class ForumTabTest {

    private lateinit var server: StubServer
    private lateinit var activity: MainActivity
    private lateinit var tab: ForumFragment

    private fun openTab(signedIn: Boolean): RecyclerView {
        server = ForumApp.start(signedIn)
        activity = ForumApp.main()
        tab = ForumApp.forumTab(activity)
        return tab.requireView().findViewById(R.id.recycler_view)
    }

    private fun viewModel() = ViewModelProvider(activity)[ForumViewModel::class.java]

    private fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun latestDialog() = shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog)

    @Test
    fun signsOnAndListsTheUserAndTheFirstPageOfTopics() {
        val list = openTab(signedIn = true)

        waitUntil { list.adapter!!.itemCount == 1 + 8 }
        assertTrue(n0_2.d(activity))
        assertTrue(server.requests.any { it.startsWith("GET /forum/session/sso_login") })
        assertEquals(View.GONE, tab.requireView().findViewById<View>(R.id.signed_out_state_container).visibility)
    }

    @Test
    fun signedOutShowsTheSignInStateWhoseButtonOpensTheSignIn() {
        val list = openTab(signedIn = false)
        waitUntil { server.requests.any { it.startsWith("GET /forum/session/current.json") } }

        assertEquals(View.VISIBLE, tab.requireView().findViewById<View>(R.id.signed_out_state_container).visibility)
        assertEquals(0, list.adapter!!.itemCount)
        tab.requireView().findViewById<View>(R.id.sign_in_button).performClick()
        ForumApp.shown<SignInFragment>(activity)
    }

    @Test
    fun theAppsSignInRefreshesTheForum() {
        val list = openTab(signedIn = false)
        waitUntil { server.requests.any { it.startsWith("GET /forum/session/current.json") } }

        ForumApp.signIn()
        RefreshRegistry.refreshAll()

        waitUntil { list.adapter!!.itemCount == 9 }
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        val list = openTab(signedIn = true)
        waitUntil { list.adapter!!.itemCount == 9 }

        list.scrollToPosition(8)

        waitUntil { list.adapter!!.itemCount == 1 + 10 }
        assertTrue(server.requests.contains("GET /forum/c/5.json?page=1"))
    }

    @Test
    fun theLikeButtonLikesAndUnlikesATopic() {
        val list = openTab(signedIn = true)
        waitUntil { list.adapter!!.itemCount == 9 }
        val topic = { viewModel().topics.value!!.first { it.id == "101" } }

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
        val list = openTab(signedIn = true)
        waitUntil { list.adapter!!.itemCount == 9 }

        row(list, 1).findViewById<View>(R.id.more_button).performClick()
        // Bob's topic offers Report and Block to Alice.
        latestDialog().clickOnItem(1)

        waitUntil { viewModel().topics.value!!.none { it.author.username == "bob" } }
        assertEquals(listOf("102", "103", "105", "107"), viewModel().topics.value!!.map { it.id }.take(4))
    }

    @Test
    fun reportingATopicFlagsItsFirstPostForTheChosenReason() {
        val list = openTab(signedIn = true)
        waitUntil { list.adapter!!.itemCount == 9 }

        row(list, 1).findViewById<View>(R.id.more_button).performClick()
        latestDialog().clickOnItem(0)
        // The reasons: off topic, inappropriate, spam, something else.
        latestDialog().clickOnItem(2)

        waitUntil { ForumRoutes.forum(server).flags.isNotEmpty() }
        assertEquals(listOf("1001:8:alice"), ForumRoutes.forum(server).flags)
    }

    @Test
    fun deletingOwnTopicRefreshesTheList() {
        val list = openTab(signedIn = true)
        waitUntil { list.adapter!!.itemCount == 9 }

        row(list, 3).findViewById<View>(R.id.more_button).performClick()
        // Alice's own topic offers Edit and Delete.
        latestDialog().clickOnItem(1)

        waitUntil { viewModel().topics.value!!.none { it.id == "103" } }
        assertTrue(server.requests.contains("DELETE /forum/t/103.json"))
    }

    @Test
    fun theComposerRowPostsANewTopicWithItsPhoto() {
        val list = openTab(signedIn = true)
        waitUntil { list.adapter!!.itemCount == 9 }

        row(list, 0).performClick()
        val composer = shownIn<ForumComposerFragment> { tab.childFragmentManager.fragments }
        composer.requireView().findViewById<EditText>(R.id.edit_text).setText("Sunday hike in the new boots")
        // The photo is written after the preview has tried it: the test runtime cannot decode it.
        val photo = File(activity.cacheDir, "boots.jpg")
        composer.photoUri.value = Uri.fromFile(photo)
        photo.writeBytes(byteArrayOf(1, 2, 3))
        composer.requireView().findViewById<View>(R.id.end_button_text).performClick()

        waitUntil { viewModel().topics.value!!.first().title == "Sunday hike in the new boots" }
        val topic = viewModel().topics.value!!.first()
        assertTrue(server.requests.contains("POST /forum/uploads.json?type=composer&synchronous=true"))
        // The stand-in reports no image yet: the cached upload fills it in.
        assertEquals(ForumStringCache.cache[topic.id], topic.imageUrl)
        assertTrue(topic.imageUrl!!.endsWith(".jpg"))
        assertFalse(composer.isAdded)
    }
}
