/*
 * Exercises the highlight viewer from a deep link and from the feed's highlight tray. The viewer
 * holds a ViewPager of albums, and each album is a ViewPager of photo or video highlights held as
 * child fragments. So each test walks down the nested child fragment managers and waits at every
 * level before using it. The first test checks the video's sound controls and a swipe-down close.
 * The second steps through highlights with the side tap area and closes with the cross.
 */
package app.highlights

import android.os.SystemClock
import android.view.MotionEvent
import app.foryou.FeedApp
import androidx.recyclerview.widget.RecyclerView
import app.highlights.fragment.HighlightAlbumFragment
import app.highlights.fragment.HighlightViewerFragment
import app.highlights.fragment.PhotoHighlightFragment
import app.layout.adapter.HighlightTrayViewHolder
import app.highlights.fragment.RemoteHighlightViewerFragment
import app.highlights.fragment.VideoHighlightFragment
import com.solverex.app.R
import com.solverex.app.common.ui.SwipeListenerFrameLayout
import com.solverex.app.frameByFrame
import com.solverex.app.idleUntil
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HighlightViewerTest {

    @Test
    fun highlightDeepLinkOpensTheAlbumAtTheHighlightMutesAndClosesOnSwipeDown() {
        FeedApp.start()
        val activity = FeedApp.main("solverexshop://highlight?album_id=album-1&highlight_id=hl-2")
        assertTrue(idleUntil { activity.supportFragmentManager.fragments.any { it is RemoteHighlightViewerFragment && it.view != null } })
        val viewer = activity.supportFragmentManager.fragments.filterIsInstance<RemoteHighlightViewerFragment>().single()
        // The deep link loads a single album.
        assertTrue(idleUntil { viewer.viewPager.adapter?.itemCount == 1 })

        // The album page opens at the linked highlight, the second one, a video.
        assertTrue(idleUntil { viewer.childFragmentManager.fragments.any { it is HighlightAlbumFragment && it.view != null } })
        val album = viewer.childFragmentManager.fragments.filterIsInstance<HighlightAlbumFragment>().single()
        // Page 1 is the second highlight, the one named in the link.
        assertEquals(1, album.viewPager.currentItem)
        // Waits until the video page is resumed, not just created.
        assertTrue(idleUntil { album.childFragmentManager.fragments.any { it is VideoHighlightFragment && it.isResumed } })
        val video = album.childFragmentManager.fragments.filterIsInstance<VideoHighlightFragment>().single()

        // The ringer is normal, so it starts with sound; mute and unmute flip the player's volume.
        assertEquals(1f, video.videoPlayer.volume)
        video.videoController.muteButton.performClick()
        assertEquals(0f, video.videoPlayer.volume)
        video.videoController.unmuteButton.performClick()
        assertEquals(1f, video.videoPlayer.volume)

        val frame = viewer.requireView().findViewById<SwipeListenerFrameLayout>(R.id.swipe_listener_frame_layout)
        // A downward drag within 100 ms: down at y 10, a move to 400, and up at 900. The frame
        // takes it as a swipe down and closes the viewer.
        val t = SystemClock.uptimeMillis()
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 12f, 400f, 0))
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 12f, 900f, 0))
        assertTrue(idleUntil { activity.supportFragmentManager.fragments.none { it is RemoteHighlightViewerFragment } })
    }

    @Test
    fun albumTappedInTheTrayOpensTheViewerWhereTapsStepThroughHighlightsAndTheCrossExits() {
        FeedApp.start()
        val activity = FeedApp.main()
        val fragment = FeedApp.forYou(activity)
        val recyclerView = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The tray's position comes from the row labels. The wait ends once that row is bound as a
        // HighlightTrayViewHolder.
        assertTrue(idleUntil { recyclerView.findViewHolderForAdapterPosition(FeedApp.rows(fragment).indexOf("HIGHLIGHT_TRAY")) is HighlightTrayViewHolder })
        val tray = recyclerView.findViewHolderForAdapterPosition(FeedApp.rows(fragment).indexOf("HIGHLIGHT_TRAY")) as HighlightTrayViewHolder
        // The tray shows two albums.
        assertTrue(idleUntil { tray.recyclerView.childCount == 2 })
        // From here frames come at a frame's pace of the clock, so the 8 s autoplay can't run through in one idle.
        val frame = frameByFrame()
        // Tapping the first album opens the viewer.
        tray.recyclerView.getChildAt(0).performClick()

        // step = frame advances the clock one frame per wait, so the viewer is checked before
        // autoplay can move on.
        assertTrue(idleUntil(step = frame) { activity.supportFragmentManager.fragments.any { it is HighlightViewerFragment && it.view != null } })
        val viewer = activity.supportFragmentManager.fragments.filterIsInstance<HighlightViewerFragment>().single()
        assertTrue(idleUntil(step = frame) { viewer.childFragmentManager.fragments.any { it is HighlightAlbumFragment && it.view != null } })
        val album = viewer.childFragmentManager.fragments.filterIsInstance<HighlightAlbumFragment>().first()
        assertTrue(idleUntil(step = frame) { album.childFragmentManager.fragments.any { it is PhotoHighlightFragment && it.view != null } })
        // The viewer is still on the first highlight, a photo.
        assertEquals(0, album.viewPager.currentItem)

        // The right-hand tap area moves on to the next highlight; the cross closes the viewer.
        album.requireView().findViewById<View>(R.id.next_margin).performClick()
        // Checked right after the click without waiting, so the page change must happen at once.
        assertEquals(1, album.viewPager.currentItem)
        album.requireView().findViewById<View>(R.id.dismiss_button).performClick()
        assertTrue(idleUntil(step = frame) { activity.supportFragmentManager.fragments.none { it is HighlightViewerFragment } })
    }
}
