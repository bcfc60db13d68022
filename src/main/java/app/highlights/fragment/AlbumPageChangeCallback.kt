/*
 * Relays each ViewPager2 page selection to the album fragment, which refreshes its header for that
 * page.
 */
package app.highlights.fragment

import androidx.viewpager2.widget.ViewPager2

class AlbumPageChangeCallback(val fragment: HighlightAlbumFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        fragment.showHighlight(position)
    }
}
