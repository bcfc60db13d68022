/*
 * Robolectric tests open a forum topic with start() and openTopic, act on its views, and then
 * check the screen and the stub server's recorded state: posts, likes, flags, ignored users and
 * topics. Each test starts fresh from start(). Asynchronous results are asserted inside idleUntil
 * conditions. Send failures are set up by putting a "drop:" key for a route into server.state.
 */
package app.forum

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.forum.ui.ForumEditComposerFragment
import app.forum.ui.ForumOnboardingFragment
import app.forum.ui.ForumTopicFragment
import com.solverex.app.R
import com.solverex.app.idleUntil
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A topic as a tap on its row opens it: replies, comments, likes, the post and topic menus; the gate of a deep link. */
@RunWith(RobolectricTestRunner::class)
class ForumTopicTest {

    /**
     * Reads the view model's current list of post ids, and a null state reads as empty, so polling
     * it before the first load cannot throw.
     */
    private fun postIds(topic: ForumTopicFragment) = topic.topicViewModel.state.value.orEmpty().map { it.id }

    @Test
    fun tappingATopicShowsItWithItsReplies() {
        val topic = start().openTopic(1)

        assertEquals("101", topic.topicId)
        // Topic 101 loads as three rows while its reply count reads 2, so the opening post takes a
        // row but is not counted as a reply.
        assertTrue(idleUntil { topic.list.adapter!!.itemCount == 3 })
        assertEquals("2", topic.requireView().text(R.id.reply_count))
        assertEquals("Bob Stone", topic.requireView().text(R.id.author_name))
    }

    @Test
    fun aCommentIsPostedAndTheTopicReloads() {
        val topic = start().openTopic(1)

        topic.commentEditText.setText("Mine is the navy one with the hood")
        topic.tap(R.id.post_button)

        // Four ids are the three loaded posts plus the new one, and index 3 shows the server keeps
        // the new comment last.
        assertTrue(idleUntil { postIds(topic).size == 4 })
        // The composer is cleared only on success; the failure test below expects the text to
        // stay.
        assertEquals("", topic.commentEditText.text.toString())
        assertEquals("Mine is the navy one with the hood", posts("101")[3]["raw"].asString)
    }

    @Test
    fun aCommentThatCannotBeSentShowsTheErrorAndKeepsTheText() {
        val topic = start().openTopic(1)
        // This is set after the topic has loaded, so only the post request is dropped.
        server.state["drop:/forum/posts.json"] = true

        topic.commentEditText.setText("Mine is the navy one with the hood")
        topic.tap(R.id.post_button)

        assertTrue(idleUntil { dialogMessage() == "Something went wrong. Please try again." })
        assertEquals("Mine is the navy one with the hood", topic.commentEditText.text.toString())
    }

    @Test
    fun aCommentShorterThanTheForumMinimumIsNotPosted() {
        val topic = start().openTopic(1)

        topic.commentEditText.setText("Nice")
        topic.tap(R.id.post_button)

        // This is checked without waiting, so the 20-character rule is applied before any request;
        // "Nice" has 4 characters.
        assertEquals("Please write at least 20 characters.", dialogMessage())
        assertFalse(server.requests.contains("POST /forum/posts.json"))
    }

    @Test
    fun theLikeButtonLikesTheFirstPost() {
        val topic = start().openTopic(1)

        topic.tap(R.id.like_button)

        // The count goes from 1 to 2; the earlier liker stays first and alice is appended after.
        assertTrue(idleUntil { topic.requireView().text(R.id.like_count) == "2" })
        assertEquals(listOf("carol", "alice"), likes("101"))
    }

    @Test
    fun doubleTappingTheCoverLikesTheTopicInsteadOfCommenting() {
        val topic = start().openTopic(3)
        // Row 0 of topic 3 carries the cover photo.
        val cover = topic.row(0).findViewById<View>(R.id.cover_photo)

        // Two down/up pairs start 100 ms apart at the same point, and each up comes 20 ms after
        // its down, which is within the platform's default double-tap timeout.
        val start = SystemClock.uptimeMillis()
        for (time in longArrayOf(start, start + 100)) {
            cover.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
            cover.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, 10f, 10f, 0))
        }

        assertTrue(idleUntil { likes("103") == listOf("alice") })
        // The double tap must not also submit a comment.
        assertFalse(server.requests.contains("POST /forum/posts.json"))
    }

    @Test
    fun thePostMenuDeletesOwnReply() {
        val topic = start().openTopic(1)

        // Row 2 is alice's own reply, and deleting it leaves ids 1001 and 1002.
        topic.row(2).performLongClick()
        choose(0) // Alice's own reply offers Delete only.

        assertTrue(idleUntil { postIds(topic) == listOf("1001", "1002") })
        assertEquals(2, posts("101").size)
    }

    @Test
    fun thePostMenuReportsAReply() {
        val topic = start().openTopic(1)

        topic.row(1).performLongClick()
        choose(0) // The admin's reply offers Report only.
        // The second choice is made in a follow-up list after Report.
        choose(1)

        // The recorded flag names post 1002 and the user alice.
        assertTrue(idleUntil { forum.flags == listOf("1002:4:alice") })
    }

    @Test
    fun thePostMenuBlocksAReplysAuthor() {
        val topic = start().openTopic(3)

        topic.row(1).performLongClick()
        choose(1) // Bob's reply offers Report and Block.

        assertTrue(idleUntil { forum.ignored["alice"] == setOf("bob") })
        // Blocking leaves the topic open, unlike the edit below, which closes it.
        assertTrue(topic.isAdded)
    }

    @Test
    fun theTopicMenuEditsTheTopicAndItsPost() {
        val topic = start().openTopic(3)

        topic.tap(R.id.more_button)
        choose(0) // Alice's own topic offers Edit and Delete.
        // The editor opens in the topic's child fragment manager, and end_button_text submits it.
        val editor = topic.childFragmentManager.shown<ForumEditComposerFragment>()
        editor.editText.setText("My weekend outfit, take two")
        editor.tap(R.id.end_button_text)

        assertTrue(idleUntil { !topic.isAdded })
        assertEquals("My weekend outfit, take two", forum.topics.first { it["id"].asString == "103" }["title"].asString)
        // The edit changes both the topic title and the start of its first post.
        assertTrue(posts("103")[0]["raw"].asString.startsWith("My weekend outfit, take two"))
    }

    @Test
    fun theDeepLinksGateSignsOnAndOpensTheTopic() {
        val activity = start(deepLink = "solverexshop://forum?topic_id=101")

        // The topic is already shown right after start, while the onboarding gate is still
        // present.
        assertEquals("101", activity.supportFragmentManager.shown<ForumTopicFragment>().topicId)
        // The gate closes one animation time after the topic opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // idleFor moves the main looper clock forward by a second so that delayed work can run;
        // after that no ForumOnboardingFragment may remain.
        assertTrue(idleUntil { activity.supportFragmentManager.fragments.none { it is ForumOnboardingFragment } })
    }
}
