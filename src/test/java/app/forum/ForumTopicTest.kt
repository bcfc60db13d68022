package app.forum

import android.app.AlertDialog
import android.app.Application
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.forum.ForumTestHost.Companion.waitUntil
import app.forum.ui.EditAvatarFragment
import app.forum.ui.EditProfileFragment
import app.forum.ui.ForumEditComposerFragment
import app.forum.ui.ForumEditNameFragment
import app.forum.ui.ForumOnboardingFragment
import app.forum.ui.ForumTopicFragment
import app.forum.ui2.PostDiffCallback
import app.forum.viewmodel.ForumViewModel
import com.solverex.app.R
import com.solverex.app.common.ui.KinnEditText
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.forum.model.ForumPost
import com.solverex.app.forum.model.ForumPostAction
import forum.actions.ForumSignIn
import java.io.File
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import stubs.ForumRoutes
import stubs.StubServer

/** A topic with its replies, comments, likes and post menu; the gate, the profile and the editors. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ForumTopicTest {

    private lateinit var server: StubServer
    private lateinit var host: ForumTestHost

    /** Signs on to the forum and loads its user, as the forum tab does before a topic opens. */
    private fun signedOnHost(username: String = "alice"): ForumTestHost {
        server = ForumTestHost.start(signedIn = true)
        ForumRoutes.forum(server).ssoUsername = username
        host = ForumTestHost.open()
        val viewModel = ViewModelProvider(host, ForumViewModel.Factory(host))[ForumViewModel::class.java]
        host.lifecycleScope.launch {
            ForumSignIn(host).signIn()
            viewModel.fetchUser()
        }
        waitUntil { viewModel.user.value != null }
        return host
    }

    private fun <T : Fragment> show(fragment: T, show: (T) -> Unit): T {
        show(fragment)
        waitUntil { fragment.view != null }
        return fragment
    }

    private fun openTopic(topicId: String): ForumTopicFragment =
        show(ForumTopicFragment().apply { arguments = bundleOf("TOPIC_ID" to topicId) }) { it.show(host.supportFragmentManager, false) }

    private fun posts(topic: ForumTopicFragment) = topic.topicViewModel.state.value.orEmpty()

    private fun latestDialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    @Test
    fun showsTheTopicWithItsRepliesAndAuthor() {
        signedOnHost()
        val topic = openTopic("101")

        waitUntil { topic.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount == 3 }
        assertEquals("2", topic.requireView().findViewById<KinnTextView>(R.id.reply_count).text.toString())
        assertEquals("Bob Stone", topic.requireView().findViewById<KinnTextView>(R.id.author_name).text.toString())
    }

    @Test
    fun aCommentIsPostedAndTheTopicReloads() {
        signedOnHost()
        val topic = openTopic("101")
        waitUntil { posts(topic).size == 3 }

        topic.commentEditText.setText("Mine is the navy one with the hood")
        topic.requireView().findViewById<View>(R.id.post_button).performClick()

        waitUntil { posts(topic).size == 4 }
        assertEquals("", topic.commentEditText.text.toString())
    }

    @Test
    fun aCommentShorterThanTheForumMinimumIsNotPosted() {
        signedOnHost()
        val topic = openTopic("101")
        waitUntil { posts(topic).size == 3 }

        topic.commentEditText.setText("Nice")
        topic.requireView().findViewById<View>(R.id.post_button).performClick()

        assertEquals("Please write at least 20 characters.", shadowOf(latestDialog()).message.toString())
        assertFalse(server.requests.contains("POST /forum/posts.json"))
    }

    @Test
    fun theLikeButtonLikesTheFirstPost() {
        signedOnHost()
        val topic = openTopic("101")
        waitUntil { posts(topic).size == 3 }

        topic.requireView().findViewById<View>(R.id.like_button).performClick()

        waitUntil { posts(topic)[0].isLiked() }
        assertEquals("2", topic.requireView().findViewById<KinnTextView>(R.id.like_count).text.toString())
    }

    @Test
    fun doubleTappingTheCoverLikesTheTopicInsteadOfCommenting() {
        signedOnHost()
        val topic = openTopic("103")
        val list = topic.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        val cover = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cover_photo)

        val start = SystemClock.uptimeMillis()
        for (time in longArrayOf(start, start + 100)) {
            cover.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
            cover.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, 10f, 10f, 0))
        }

        waitUntil { posts(topic)[0].isLiked() }
        assertFalse(server.requests.contains("POST /forum/posts.json"))
    }

    @Test
    fun deletingOwnReplyFromItsMenuReloadsTheTopic() {
        signedOnHost()
        val topic = openTopic("101")
        val list = topic.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { list.findViewHolderForAdapterPosition(2) != null }

        list.findViewHolderForAdapterPosition(2)!!.itemView.performLongClick()
        // Alice's own reply offers Delete only.
        shadowOf(latestDialog()).clickOnItem(0)

        waitUntil { posts(topic).size == 2 }
        assertTrue(server.requests.contains("DELETE /forum/posts/1003.json"))
    }

    @Test
    fun editingATopicSavesItsTitleAndPostAndClosesTheTopic() {
        signedOnHost()
        val topic = openTopic("103")
        waitUntil { posts(topic).isNotEmpty() }

        topic.requireView().findViewById<View>(R.id.more_button).performClick()
        // Alice's own topic offers Edit and Delete.
        shadowOf(latestDialog()).clickOnItem(0)
        waitUntil { topic.childFragmentManager.fragments.any { it is ForumEditComposerFragment && it.view != null } }
        val editor = topic.childFragmentManager.fragments.filterIsInstance<ForumEditComposerFragment>().single()
        editor.editText.setText("My weekend outfit, take two")
        editor.requireView().findViewById<View>(R.id.end_button_text).performClick()

        waitUntil { !topic.isAdded }
        assertTrue(server.requests.contains("PUT /forum/t/-/103.json"))
        assertTrue(server.requests.contains("PUT /forum/posts/1021.json"))
        assertEquals("My weekend outfit, take two", ForumRoutes.forum(server).topics.first { it.get("id").asString == "103" }.get("title").asString)
    }

    @Test
    fun theOnboardingGateOpensTheTopicOnceSignedOn() {
        server = ForumTestHost.start(signedIn = true)
        host = ForumTestHost.open()

        val gate = show(ForumOnboardingFragment().apply { arguments = bundleOf("TOPIC_ID" to "101") }) { it.show(host.supportFragmentManager, false) }

        waitUntil { ForumTestHost.calls.contains("openCategory(101,false,false)") && !gate.isAdded }
    }

    @Test
    fun aMaskedNameAsksForTheNameThenTheAvatar() {
        signedOnHost("dave")
        val topic = openTopic("101")
        waitUntil { topic.childFragmentManager.fragments.any { it is ForumEditNameFragment && it.view != null } }
        val nameSheet = topic.childFragmentManager.fragments.filterIsInstance<ForumEditNameFragment>().single()
        assertFalse(nameSheet.isCancelable)
        assertEquals("Dave Miller", nameSheet.requireView().findViewById<android.widget.EditText>(R.id.edit_text).text.toString())

        nameSheet.requireView().findViewById<View>(R.id.save_button).performClick()

        waitUntil { topic.childFragmentManager.fragments.any { it is EditAvatarFragment } }
        assertTrue(server.requests.contains("PUT /forum/u/dave.json"))
        assertFalse(nameSheet.isAdded)
    }

    @Test
    fun theProfileShowsTheNameAndOpensTheNameSheet() {
        signedOnHost()
        val profile = show(EditProfileFragment()) { it.show(host.supportFragmentManager, false) }
        assertEquals("Alice Martin", profile.requireView().findViewById<KinnTextView>(R.id.name).text.toString())

        profile.requireView().findViewById<View>(R.id.name_container).performClick()

        waitUntil { host.supportFragmentManager.fragments.any { it is ForumEditNameFragment && it.isCancelable } }
    }

    @Test
    fun savingAPickedAvatarUploadsAndPicksIt() {
        signedOnHost()
        val sheet = show(EditAvatarFragment().apply { arguments = bundleOf("IS_SKIPPABLE" to true) }) { it.show(host.supportFragmentManager, false) }
        sheet.avatarUri.value = Uri.fromFile(File(host.cacheDir, "me.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) })

        sheet.requireView().findViewById<View>(R.id.save_button).performClick()

        waitUntil { !sheet.isAdded }
        assertTrue(server.requests.contains("PUT /forum/u/alice/preferences/avatar/pick.json"))
        assertTrue(ForumRoutes.forum(server).users["alice"]!!.get("avatar_template").asString.contains("avatar-"))
    }

    @Test
    fun aFailedAvatarUploadShowsAnErrorAndHidesTheLoading() {
        signedOnHost()
        val sheet = show(EditAvatarFragment().apply { arguments = bundleOf("IS_SKIPPABLE" to true) }) { it.show(host.supportFragmentManager, false) }
        sheet.avatarUri.value = Uri.fromFile(File(host.cacheDir, "me.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) })
        // The forum session has ended: the upload is refused.
        ForumRoutes.forum(server).sessions.clear()

        sheet.requireView().findViewById<View>(R.id.save_button).performClick()

        waitUntil { ForumTestHost.calls.contains("refresh()") }
        assertEquals("Something went wrong. Please try again.", shadowOf(latestDialog()).message.toString())
        assertTrue(sheet.isAdded)
    }

    @Test
    fun onlyALikeChangeRebindsAPostPartially() {
        val post = ForumPost("1", "2", "3", "Ann", "ann", "/a.png", "2024-01-01T00:00:00Z", "<p>Hi</p>", false, false,
            listOf(ForumPostAction(2, 0, false)), null)
        val callback = PostDiffCallback()

        assertNull(callback.getChangePayload(post, post.copy(body = "<p>Edited</p>")))
        assertEquals(true, callback.getChangePayload(post, post.copy(actions = listOf(ForumPostAction(2, 1, true)))))
    }
}
