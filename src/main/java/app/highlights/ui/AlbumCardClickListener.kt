/*
 * Click listener that sends an album's id and its first highlight's id to the delegate.
 */
package app.highlights.ui

import android.view.View
import com.solverex.app.highlights.model.HighlightAlbum

/**
 * Opens the album at its first highlight.
 */
class AlbumCardClickListener(
    private val album: HighlightAlbum,
    private val delegate: AlbumCardViewHolder.AlbumClickListener,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // An album without highlights sends an empty highlight id.
        delegate.onAlbumClick(album.id, album.highlights.firstOrNull()?.id ?: "")
    }
}
