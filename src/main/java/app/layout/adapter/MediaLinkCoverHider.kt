/*
 * Hides a media link's cover image once its player renders the first video frame.
 */
package app.layout.adapter

import android.view.View
import com.google.android.exoplayer2.Player

class MediaLinkCoverHider(
    private val holder: MediaLinkViewHolder
): Player.Listener {
    override fun onRenderedFirstFrame() {
        holder.coverPhoto.visibility = View.GONE
    }
}
