/*
 * Hides a carousel page's cover image once its player renders the first video frame, so the video
 * shows through.
 */
package app.layout.adapter

import android.view.View
import com.google.android.exoplayer2.Player

class CoverPhotoHider(
    private val holder: CarouselViewHolder.LinkAdapter.MediaViewHolder
): Player.Listener {
    override fun onRenderedFirstFrame() {
        holder.coverPhoto.visibility = View.GONE
    }
}
