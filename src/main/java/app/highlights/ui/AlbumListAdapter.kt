/*
 * Shows highlight albums as cards in a RecyclerView. onCreateViewHolder inflates the card layout
 * into an AlbumCardViewHolder, and onBindViewHolder fills that holder with the album at the given
 * position. Clicks go to the one shared listener through AlbumCardClickListener.
 */
package app.highlights.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solverex.app.R
import com.solverex.app.highlights.model.HighlightAlbum

class AlbumListAdapter(
    private val context: Context,
    val albums: List<HighlightAlbum>,
    delegate: AlbumCardViewHolder.AlbumClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The click listener that every album card reports to.
     */
    private val delegate: AlbumCardViewHolder.AlbumClickListener = delegate

    override fun getItemCount(): Int = albums.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Passing the parent while leaving attachToRoot false gives the view its layout params,
        // which AlbumCardViewHolder needs. RecyclerView attaches the view itself.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_highlight_album_card, parent, false)
        val viewHolder = AlbumCardViewHolder(view)
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates AlbumCardViewHolder.
        val viewHolder = holder as AlbumCardViewHolder

        val album = albums[position]

        val delegate = this.delegate

        Glide.with(viewHolder.context).load(album.coverImageUrl)
            .override(viewHolder.coverWidth, viewHolder.coverHeight)
            .into(viewHolder.coverImage)

        viewHolder.title.text = album.title

        // A new listener is set on every bind, so a recycled card reports the album it now shows.
        viewHolder.container.setOnClickListener(
            AlbumCardClickListener(
                album,
                delegate
            )
        )
    }
}
