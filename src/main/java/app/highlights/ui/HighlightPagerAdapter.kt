/*
 * Pages through the highlights of one album and picks the fragment type from each highlight's
 * media type: PHOTO pages get PhotoHighlightFragment and VIDEO pages get VideoHighlightFragment.
 * Both kinds receive the album id under HIGHLIGHT_ALBUM_ID and the highlight as Gson JSON under
 * HIGHLIGHT. The page count follows album.highlights, and each page is looked up by its position.
 */
package app.highlights.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.highlights.fragment.HighlightAlbumFragment
import app.highlights.fragment.PhotoHighlightFragment
import app.highlights.fragment.VideoHighlightFragment
import com.google.gson.Gson
import com.solverex.app.highlights.model.Highlight
import com.solverex.app.highlights.model.HighlightAlbum
import com.solverex.app.media.model.MediaType

class HighlightPagerAdapter(
    fragment: HighlightAlbumFragment, private val album: HighlightAlbum
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = album.highlights.size

    override fun createFragment(position: Int): Fragment {
        val highlight: Highlight = album.highlights[position]

        // This when is an expression with no else branch, so it must cover every MediaType. Any
        // new type will not compile here until it has its own branch.
        return when (highlight.media.type) {
            MediaType.PHOTO -> {
                val id = album.id
                val bundle = Bundle()
                bundle.putString("HIGHLIGHT_ALBUM_ID", id)
                bundle.putString("HIGHLIGHT", Gson().toJson(highlight))
                val photoFragment = PhotoHighlightFragment()
                photoFragment.arguments = bundle
                photoFragment
            }

            MediaType.VIDEO -> {
                val id = album.id
                val bundle = Bundle()
                bundle.putString("HIGHLIGHT_ALBUM_ID", id)
                bundle.putString("HIGHLIGHT", Gson().toJson(highlight))
                val videoFragment = VideoHighlightFragment()
                videoFragment.arguments = bundle
                videoFragment
            }
        }
    }
}
