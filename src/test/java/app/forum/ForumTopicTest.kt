package app.forum

import android.app.AlertDialog
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.forum.ForumApp.shown
import app.forum.ForumApp.shownIn
import app.forum.ForumApp.waitUntil
import app.forum.ui.EditAvatarFragment
import app.forum.ui.EditProfileFragment
import app.forum.ui.ForumEditComposerFragment
import app.forum.ui.ForumEditNameFragment
import app.forum.ui.ForumFragment
import app.forum.ui.ForumOnboardingFragment
import app.forum.ui.ForumTopicFragment
import app.forum.ui2.PostDiffCallback
import app.sheet.LoadingSheetFragment
import com.solverex.app.MainActivity
import com.solverex.app.R
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.forum.model.ForumPost
import com.solverex.app.forum.model.ForumPostAction
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.ForumRoutes
import stubs.StubServer

/** A topic with its replies, comments, likes and post menu; the gate, the profile and the editors. */
@RunWith(RobolectricTestRunner::class)
class ForumTopicTest {

    private lateinit var server: StubServer
    private lateinit var activity: MainActivity
    private lateinit var tab: ForumFragment

    /** The app with its forum tab signed on and its topics listed. */
    private fun signedOn(forumUser: String = "alice") {
        server = ForumApp.start(signedIn = true, forumUser = forumUser)
        activity = ForumApp.main()
        tab = ForumApp.forumTab(activity)
        waitUntil { tab.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount == 9 }
    }

    /** A topic, opened as the list opens it. */
    private fun openTopic(topicId: String): ForumTopicFragment {
        activity.openCategory(topicId, false, false)
        return shown(activity)
    }

    private fun posts(topic: ForumTopicFragment) = topic.topicViewModel.state.value.orEmpty()

    private fun latestDialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    private fun profile(): EditProfileFragment {
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.entry_point_avatar).performClick()
        return shown(activity)
    }

    @Test
    fun showsTheTopicWithItsRepliesAndAuthor() {
        signedOn()
        val topic = openTopic("101")

        waitUntil { topic.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount == 3 }
        assertEquals("2", topic.requireView().findViewById<KinnTextView>(R.id.reply_count).text.toString())
        assertEquals("Bob Stone", topic.requireView().findViewById<KinnTextView>(R.id.author_name).text.toString())
    }

    @Test
    fun aCommentIsPostedAndTheTopicReloads() {
        signedOn()
        val topic = openTopic("101")
        waitUntil { posts(topic).size == 3 }

        topic.commentEditText.setText("Mine is the navy one with the hood")
        topic.requireView().findViewById<View>(R.id.post_button).performClick()

        waitUntil { posts(topic).size == 4 }
        assertEquals("", topic.commentEditText.text.toString())
    }

    @Test
    fun aCommentShorterThanTheForumMinimumIsNotPosted() {
        signedOn()
        val topic = openTopic("101")
        waitUntil { posts(topic).size == 3 }

        topic.commentEditText.setText("Nice")
        topic.requireView().findViewById<View>(R.id.post_button).performClick()

        assertEquals("Please write at least 20 characters.", shadowOf(latestDialog()).message.toString())
        assertFalse(server.requests.contains("POST /forum/posts.json"))
    }

    @Test
    fun theLikeButtonLikesTheFirstPost() {
        signedOn()
        val topic = openTopic("101")
        waitUntil { posts(topic).size == 3 }

        topic.requireView().findViewById<View>(R.id.like_button).performClick()

        waitUntil { posts(topic)[0].isLiked() }
        assertEquals("2", topic.requireView().findViewById<KinnTextView>(R.id.like_count).text.toString())
    }

    @Test
    fun doubleTappingTheCoverLikesTheTopicInsteadOfCommenting() {
        signedOn()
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
        signedOn()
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
        signedOn()
        val topic = openTopic("103")
        waitUntil { posts(topic).isNotEmpty() }

        topic.requireView().findViewById<View>(R.id.more_button).performClick()
        // Alice's own topic offers Edit and Delete.
        shadowOf(latestDialog()).clickOnItem(0)
        val editor = shownIn<ForumEditComposerFragment> { topic.childFragmentManager.fragments }
        editor.editText.setText("My weekend outfit, take two")
        editor.requireView().findViewById<View>(R.id.end_button_text).performClick()

        waitUntil { !topic.isAdded }
        assertTrue(server.requests.contains("PUT /forum/t/-/103.json"))
        assertTrue(server.requests.contains("PUT /forum/posts/1021.json"))
        assertEquals("My weekend outfit, take two", ForumRoutes.forum(server).topics.first { it.get("id").asString == "103" }.get("title").asString)
    }

    @Test
    fun theForumDeepLinkPassesTheGateAndOpensTheTopic() {
        server = ForumApp.start(signedIn = true)
        activity = ForumApp.main("solverexshop://forum?topic_id=101")

        val topic = shown<ForumTopicFragment>(activity)

        assertEquals("101", topic.topicId)
        waitUntil { activity.supportFragmentManager.fragments.none { it is ForumOnboardingFragment } }
    }

    @Test
    fun aMaskedNameAsksForTheNameThenTheAvatar() {
        signedOn("dave")
        val nameSheet = shown<ForumEditNameFragment>(activity)
        assertFalse(nameSheet.isCancelable)
        assertEquals("Dave Miller", nameSheet.requireView().findViewById<EditText>(R.id.edit_text).text.toString())

        nameSheet.requireView().findViewById<View>(R.id.save_button).performClick()

        val avatarSheet = shown<EditAvatarFragment>(activity)
        assertFalse(avatarSheet.isCancelable)
        assertTrue(server.requests.contains("PUT /forum/u/dave.json"))
        assertFalse(nameSheet.isAdded)
    }

    @Test
    fun theProfileShowsTheNameAndOpensTheNameSheet() {
        signedOn()
        val profile = profile()
        assertEquals("Alice Martin", profile.requireView().findViewById<KinnTextView>(R.id.name).text.toString())

        profile.requireView().findViewById<View>(R.id.name_container).performClick()

        assertTrue(shown<ForumEditNameFragment>(activity).isCancelable)
    }

    @Test
    fun savingAPickedAvatarUploadsAndPicksIt() {
        signedOn()
        profile().requireView().findViewById<View>(R.id.avatar_container).performClick()
        val sheet = shown<EditAvatarFragment>(activity)
        sheet.avatarUri.value = Uri.fromFile(File(activity.cacheDir, "me.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) })

        sheet.requireView().findViewById<View>(R.id.save_button).performClick()

        waitUntil { !sheet.isAdded }
        assertTrue(server.requests.contains("PUT /forum/u/alice/preferences/avatar/pick.json"))
        assertTrue(ForumRoutes.forum(server).users["alice"]!!.get("avatar_template").asString.contains("avatar-"))
    }

    @Test
    fun aFailedAvatarUploadShowsAnErrorAndHidesTheLoading() {
        signedOn()
        profile().requireView().findViewById<View>(R.id.avatar_container).performClick()
        val sheet = shown<EditAvatarFragment>(activity)
        sheet.avatarUri.value = Uri.fromFile(File(activity.cacheDir, "me.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) })
        // The forum session has ended: the upload is refused.
        ForumRoutes.forum(server).sessions.clear()

        sheet.requireView().findViewById<View>(R.id.save_button).performClick()

        waitUntil { server.requests.any { it.startsWith("POST /forum/uploads.json") } && activity.supportFragmentManager.fragments.none { it is LoadingSheetFragment } }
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
