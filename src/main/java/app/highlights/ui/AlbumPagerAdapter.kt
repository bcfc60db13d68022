/*
 * Supplies one HighlightAlbumFragment per album to a ViewPager2 owned by an ExpandedSheetFragment.
 * Each page gets its album as Gson JSON under HIGHLIGHT_ALBUM, and every page gets the same
 * INITIAL_HIGHLIGHT_ID.
 */
package app.highlights.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.highlights.fragment.HighlightAlbumFragment
import com.google.gson.Gson
import app.sheet.ExpandedSheetFragment
import com.solverex.app.highlights.model.HighlightAlbum

class AlbumPagerAdapter(
    fragment: ExpandedSheetFragment,
    private val albums: List<HighlightAlbum>,
    private val initialHighlightId: String
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = albums.size

    override fun createFragment(position: Int): Fragment {

        val album = albums[position]

        val bundle = Bundle()
        // Fragment arguments hold only bundle types, so the album travels as a JSON string that
        // the page must read back under this key.
        bundle.putString("HIGHLIGHT_ALBUM", Gson().toJson(album))
        bundle.putString("INITIAL_HIGHLIGHT_ID", initialHighlightId)
        val albumFragment = HighlightAlbumFragment()
        albumFragment.arguments = bundle
        return albumFragment
    }
}
