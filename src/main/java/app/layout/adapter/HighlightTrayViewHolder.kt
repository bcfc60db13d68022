/*
 * Holds a highlight tray row: a recycler view of album cards, a shimmer placeholder, and an
 * adapter assigned after construction. Album clicks go to the listener together with the adapter's
 * full album list, so adapter must be set before any click arrives. On creation, the placeholder
 * cards are sized from the screen width.
 */
package app.layout.adapter

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.highlights.ui.AlbumCardViewHolder
import app.highlights.ui.AlbumListAdapter
import app.network.UiUtils
import com.solverex.app.R
import com.solverex.app.highlights.model.HighlightAlbum

class HighlightTrayViewHolder(
    view: View,
    private val listener: HighlightSelectListener
): RecyclerView.ViewHolder(view) {
    val context = view.context
    val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)
    val shimmerView: View = view.findViewById(R.id.shimmer_view)
    lateinit var adapter: AlbumListAdapter
    val highlightListener = object : AlbumCardViewHolder.AlbumClickListener {
        override fun onAlbumClick(highlightAlbumId: String, initialHighlightId: String) {
            listener.onHighlightSelected(highlightAlbumId, initialHighlightId, adapter.albums)
        }
    }

    init {
        // Size the placeholder album cards to a third of the screen width in a 9:16 ratio
        view
            .findViewById<ViewGroup>(R.id.highlight_album_card_container)
            .children
            .forEach { albumView ->
                (UiUtils.getScreenWidth(shimmerView.context) * 0.33333334f).toInt().let {
                    // Layout params are reassigned only when the size differs, because setting
                    // them requests a new layout pass.
                    if (albumView.width != it) {
                        albumView.layoutParams = albumView.layoutParams.also { layoutParams ->
                            layoutParams.width = it
                        }
                    }
                }
                ((UiUtils.getScreenWidth(shimmerView.context) * 0.33333334f).toInt() * (16f / 9)).toInt().let {
                    if (albumView.height != it) {
                        albumView.layoutParams = albumView.layoutParams.also { layoutParams ->
                            layoutParams.height = it
                        }
                    }
                }
            }
    }

    interface HighlightSelectListener {
        fun onHighlightSelected(highlightAlbumId: String, initialHighlightId: String, albums: List<HighlightAlbum>)
    }
}
