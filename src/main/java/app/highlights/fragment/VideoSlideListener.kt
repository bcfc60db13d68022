/*
 * Seeks to the slid fraction of the duration, e.g. 0.5 of 60000 ms to 30000 ms, then refreshes the
 * countdown at once.
 */
package app.highlights.fragment

import com.solverex.app.highlights.ui.HighlightVideoController

class VideoSlideListener(private val fragment: VideoHighlightFragment) : HighlightVideoController.OnSlideListener {
    override fun onSlide(percentage: Float) {
        fragment.videoPlayer.seekTo((fragment.videoPlayer.duration * percentage).toLong())
        fragment.videoController.updateCountdown(fragment.videoPlayer.duration, fragment.videoPlayer.currentPosition)
    }
}
