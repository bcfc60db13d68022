/*
 * Sizes each album card so it is a third of the screen wide with a portrait cover, and sets the
 * title text color. Both sizes are computed once per holder from UiUtils.getScreenWidth and then
 * written into the container's layout params in init. AlbumListAdapter reuses coverWidth and
 * coverHeight so that Glide decodes the cover at the card's size.
 */
package app.highlights.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.network.UiUtils
import app.theme.ThemeColors
import com.solverex.app.R
import com.solverex.app.common.ui.KinnTextView

class AlbumCardViewHolder(val container: View) : RecyclerView.ViewHolder(container) {

    interface AlbumClickListener {
        fun onAlbumClick(albumId: String, initialHighlightId: String)
    }

    val context: Context = container.context
    val coverImage: ImageView = container.findViewById(R.id.cover_image)
    val title: KinnTextView = container.findViewById(R.id.title)

    // A card is a third of the screen wide, with a 9:16 aspect ratio.
    val coverWidth: Int = (0.33333334f * UiUtils.getScreenWidth(context)).toInt()
    /**
     * The height starts from the truncated width, so a 1080 px screen gives 360 px wide and 640 px
     * high.
     */
    val coverHeight: Int =
        ((0.33333334f * UiUtils.getScreenWidth(context)).toInt() * 1.7777778f).toInt()

    init {
        // The view's width and height stay 0 until it is laid out, so a fresh card normally takes
        // both branches. The container must already have layout params.
        if (container.width != coverWidth) {
            val layoutParams = container.layoutParams
            layoutParams.width = coverWidth
            container.layoutParams = layoutParams
        }

        if (container.height != coverHeight) {
            val layoutParams = container.layoutParams
            layoutParams.height = coverHeight
            container.layoutParams = layoutParams
        }

        title.setTextColor(ThemeColors.defaultWhite())
    }

    companion object {
        const val ZERO: Int = 0
    }
}
