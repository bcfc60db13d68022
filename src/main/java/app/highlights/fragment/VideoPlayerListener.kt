/*
 * Handles player events for a VideoHighlightFragment. An ended video signals the host and rewinds,
 * but only while the fragment is resumed. The first frame hides the spinner and cover.
 */
package app.highlights.fragment

import android.view.View
import com.google.android.exoplayer2.Player

class VideoPlayerListener(private val fragment: VideoHighlightFragment) : Player.Listener {
    override fun onPlaybackStateChanged(state: Int) {
        if (Player.STATE_ENDED == state && fragment.isResumed) {
            fragment.autoPlayHost.onScrollFinished()
            fragment.videoPlayer.seekTo(0)
        }
    }

    override fun onRenderedFirstFrame() {
        fragment.loadingSpinnerContainer.visibility = View.GONE
        fragment.coverImageView.visibility = View.GONE
    }
}
