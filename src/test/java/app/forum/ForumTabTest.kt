/*
 * Drives the forum tab through the ForumApp helpers and checks both the screen and what reached
 * the server, through server.requests and the forum state. Each test begins with start, so it gets
 * a fresh server and a known set of topics. Row 0 of the list is the user row, and topics begin at
 * row 1. Dialog entries are chosen by position, so the expected order of each menu matters.
 */
package app.forum

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.forum.ui.EditAvatarFragment
import app.forum.ui.EditProfileFragment
import app.forum.ui.ForumComposerFragment
import app.forum.ui.ForumEditNameFragment
import app.forum.ui.ForumFragment
import app.onboarding.fragments.SignInConfirmationFragment
import app.onboarding.fragments.SignInFragment
import app.sheet.LoadingSheetFragment
import com.solverex.app.MainActivity
import com.solverex.app.R
import com.solverex.app.idleUntil
import forum.actions.ForumStringCache
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The forum tab as the tab bar opens it: the list, sign-on, likes, the topic menu, a new topic and the profile. */
@RunWith(RobolectricTestRunner::class)
class ForumTabTest {

    /**
     * Titles in rows 1 to 3. A row that isn't bound yet gives null instead of failing.
     */
    private fun titles(tab: ForumFragment) = (1..3).map { tab.list.findViewHolderForAdapterPosition(it)?.itemView?.text(R.id.body) }

    private fun Fragment.type(id: Int, text: String) = requireView().findViewById<EditText>(id).setText(text)

    @Test
    fun signsOnAndPagesTheTopicList() {
        val tab = start().openTab()

        // The sign-on has to go through the SSO login route before the list is filled.
        assertTrue(server.requests.any { it.startsWith("GET /forum/session/sso_login") })
        assertFalse(tab.shows(R.id.signed_out_state_container))
        assertEquals("Which colour did you pick for the new jacket?", titles(tab)[0])
        // Scrolling to row 8 brings the list near the end of its first page, so the tab fetches
        // more. The list then holds the user row and 10 topics, loaded with page=1.
        tab.row(8)
        assertTrue(idleUntil { tab.list.adapter!!.itemCount == 1 + 10 })
        assertTrue(server.requests.contains("GET /forum/c/5.json?page=1"))
    }

    @Test
    fun aRefusedSignOnEndsInTheSignedOutState() {
        // rows = 0 because the list stays empty when the sign-on fails.
        val tab = start(ssoUser = "nobody").openTab(rows = 0)

        // The failed step ends the sign-on: the forum's user is asked for, and there is none.
        assertTrue(idleUntil { server.requests.any { it.startsWith("GET /forum/session/current.json") } })
        assertTrue(tab.shows(R.id.signed_out_state_container))
    }

    @Test
    fun signedOutTheTabAsksToSignInAndTheAppsSignInRefreshesIt() {
        // No tokens are written, but the account exists, so the sign-in screen below can succeed.
        val activity = start(signedIn = false)
        val tab = activity.openTab(rows = 0)
        assertTrue(tab.shows(R.id.signed_out_state_container))

        tab.tap(R.id.sign_in_button)
        val signIn = activity.supportFragmentManager.shown<SignInFragment>()
        signIn.type(R.id.email_edit_text, "dave@example.com")
        signIn.type(R.id.password_edit_text, "secret1")
        signIn.tap(R.id.sign_in_button)
        activity.supportFragmentManager.shown<SignInConfirmationFragment>()
        // The confirmation closes itself after three seconds and refreshes the app's screens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        // Waits for the refreshed tab: the user row, 8 topics, and no signed-out panel.
        assertTrue(idleUntil { tab.list.adapter!!.itemCount == 1 + 8 && !tab.shows(R.id.signed_out_state_container) })
    }

    @Test
    fun theLikeButtonLikesAndUnlikesATopic() {
        val tab = start().openTab()

        // Topic 101 in row 1 already has one like. Liking it makes the count 2 and appends the
        // signed-on user to the server's list, and a second tap removes it again.
        tab.row(1).findViewById<View>(R.id.like_button).performClick()
        // The row is fetched again inside the check, because rebinding can give the position a new
        // view.
        assertTrue(idleUntil { tab.row(1).text(R.id.like_count) == "2" })
        assertEquals(listOf("carol", "alice"), likes("101"))

        tab.row(1).findViewById<View>(R.id.like_button).performClick()
        assertTrue(idleUntil { tab.row(1).text(R.id.like_count) == "1" })
        assertEquals(listOf("carol"), likes("101"))
    }

    @Test
    fun theTopicMenuBlocksTheAuthor() {
        val tab = start().openTab()

        tab.row(1).findViewById<View>(R.id.more_button).performClick()
        choose(1) // Bob's topic offers Alice Report and Block.

        // Blocking hides the author's topics, so the list shrinks to four topics and the remaining
        // ones move up.
        assertTrue(idleUntil { tab.list.adapter!!.itemCount == 1 + 4 })
        assertEquals(listOf("Welcome to the community! Read this first", "My weekend outfit"), titles(tab).take(2))
    }

    @Test
    fun theTopicMenuReportsTheFirstPostForTheChosenReason() {
        val tab = start().openTab()

        tab.row(1).findViewById<View>(R.id.more_button).performClick()
        // Entry 0 of the menu is Report, which opens the list of reasons.
        choose(0)
        choose(2) // The reasons: off topic, inappropriate, spam, something else.

        // Exactly one flag is recorded: on post 1001, the first post of topic 101, by the
        // signed-on user.
        assertTrue(idleUntil { forum.flags == listOf("1001:8:alice") })
    }

    @Test
    fun theTopicMenuDeletesOwnTopic() {
        val tab = start().openTab()

        // Row 3 holds topic 103, which belongs to the signed-on user.
        tab.row(3).findViewById<View>(R.id.more_button).performClick()
        choose(1) // Alice's own topic offers Edit and Delete.

        // Done once 103 is gone from the server and the topic after it has moved up into row 3.
        assertTrue(idleUntil { forum.topics.none { it["id"].asString == "103" } && titles(tab)[2] == "Sizing question for the trail shoes" })
    }

    @Test
    fun theComposerPostsANewTopicWithAPickedPhoto() {
        val activity = start()
        val tab = activity.openTab()

        // Tapping the user row opens the composer as a child fragment of the tab.
        tab.row(0).performClick()
        val composer = tab.childFragmentManager.shown<ForumComposerFragment>()
        composer.type(R.id.edit_text, "Sunday hike in the new boots")
        // The photo button opens the source dialog that pickPhoto answers.
        composer.tap(R.id.take_photo_button)
        activity.pickPhoto()
        assertTrue(idleUntil { composer.photoUri.value != null })
        // end_button_text sends the topic.
        composer.tap(R.id.end_button_text)

        // The composer has removed itself, and the new topic heads the list.
        assertTrue(idleUntil { !composer.isAdded && titles(tab)[0] == "Sunday hike in the new boots" })
        // The forum reports no image for the new topic yet: the app's cache of its upload shows it.
        assertTrue(ForumStringCache.cache[forum.topics[0]["id"].asString].contains("/composer-"))
        // Row 1 is the new topic. Its cover is shown from the cached upload.
        assertTrue(tab.row(1).findViewById<View>(R.id.cover_photo).isShown)
    }

    @Test
    fun aNewTopicThatCannotBeSentShowsTheError() {
        val tab = start().openTab()
        tab.row(0).performClick()
        val composer = tab.childFragmentManager.shown<ForumComposerFragment>()
        composer.type(R.id.edit_text, "Sunday hike in the new boots")
        // Sets a flag in the server's state for the posts route, so creating the topic fails.
        server.state["drop:/forum/posts.json"] = true
        composer.tap(R.id.end_button_text)

        assertTrue(idleUntil { dialogMessage() == "Something went wrong. Please try again." })
        // The composer is still added after the failure, so the typed text stays on screen.
        assertTrue(composer.isAdded)
    }

    @Test
    fun theProfileShowsTheNameAndItsRowEditsIt() {
        val activity = start()
        // The avatar in the user row opens the profile screen.
        activity.openTab().row(0).findViewById<View>(R.id.entry_point_avatar).performClick()
        val profile = activity.supportFragmentManager.shown<EditProfileFragment>()
        assertEquals("Alice Martin", profile.requireView().text(R.id.name))

        profile.tap(R.id.name_container)
        val sheet = activity.supportFragmentManager.shown<ForumEditNameFragment>()
        // When the name sheet is opened from the profile it can be dismissed, unlike in the
        // first-run case at the end of this class.
        assertTrue(sheet.isCancelable)
        sheet.type(R.id.edit_text, "Alice M.")
        sheet.tap(R.id.save_button)

        assertTrue(idleUntil { !sheet.isAdded && profile.requireView().text(R.id.name) == "Alice M." })
        // The new name is saved on the server as well as shown.
        assertEquals("Alice M.", forum.users["alice"]!!["name"].asString)
    }

    /** The profile's avatar sheet, with a photo picked through its upload button. */
    private fun avatarSheet(activity: MainActivity): EditAvatarFragment {
        activity.openTab().row(0).findViewById<View>(R.id.entry_point_avatar).performClick()
        activity.supportFragmentManager.shown<EditProfileFragment>().tap(R.id.avatar_container)
        val sheet = activity.supportFragmentManager.shown<EditAvatarFragment>()
        sheet.tap(R.id.upload_button)
        activity.pickPhoto()
        // Waits until the sheet holds the picked photo's Uri, so that save has something to
        // upload.
        assertTrue(idleUntil { sheet.avatarUri.value != null })
        return sheet
    }

    @Test
    fun theProfileChangesTheAvatarToAPickedPhoto() {
        val sheet = avatarSheet(start())

        sheet.tap(R.id.save_button)

        assertTrue(idleUntil { !sheet.isAdded })
        assertTrue(forum.users["alice"]!!["avatar_template"].asString.contains("/avatar-"))
    }

    @Test
    fun aRefusedAvatarUploadShowsTheErrorAndHidesTheLoading() {
        val activity = start()
        val sheet = avatarSheet(activity)
        forum.sessions.clear() // The forum session has ended.

        sheet.tap(R.id.save_button)

        assertTrue(idleUntil { dialogMessage() == "Something went wrong. Please try again." })
        assertTrue(sheet.isAdded)
        // The loading sheet shown during the upload is gone after the error, not left over the
        // screen.
        assertTrue(activity.supportFragmentManager.fragments.none { it is LoadingSheetFragment })
    }

    @Test
    fun aMaskedNameIsAskedForThenTheAvatar() {
        // With this sign-on user, opening the tab brings up the name sheet before anything else.
        val activity = start(ssoUser = "dave")
        activity.openTab()
        val sheet = activity.supportFragmentManager.shown<ForumEditNameFragment>()
        // The sheet can't be dismissed, and it is prefilled from the first and last names saved in
        // the preferences.
        assertFalse(sheet.isCancelable)
        assertEquals("Dave Miller", sheet.requireView().findViewById<EditText>(R.id.edit_text).text.toString())

        sheet.tap(R.id.save_button)

        // Saving the name leads straight to the avatar sheet, which can't be dismissed either.
        assertFalse(activity.supportFragmentManager.shown<EditAvatarFragment>().isCancelable)
        assertEquals("Dave Miller", forum.users["dave"]!!["name"].asString)
    }
}
