/*
 * Holds views for a link row that has two layouts. The media layout has a cover photo, a video, a
 * title, a subtitle and a call to action; the text layout has only a title, a subtitle and a
 * button. Screen width and medium padding are read once at creation. The player is a mutable slot.
 * As a ResultCallback, success pauses playback and failure resumes it.
 */
package app.layout.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.ResultCallback
import app.network.UiUtils
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.solverex.app.R
import com.solverex.app.common.ui.KinnButton
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.layout.model.Link

class MediaLinkViewHolder(view: View) : RecyclerView.ViewHolder(view), ResultCallback {
    val context = view.context
    val mediaLinkContainer: View = view.findViewById(R.id.media_link_container)
    /**
     * The media and text containers reuse the ids title, subtitle and cta, so each lookup is
     * scoped to its own container.
     */
    val coverPhoto: ImageView = mediaLinkContainer.findViewById(R.id.cover_photo)
    val coverVideo: StyledPlayerView = mediaLinkContainer.findViewById(R.id.cover_video)
    val title: KinnTextView = mediaLinkContainer.findViewById(R.id.title)
    val subtitle: KinnTextView = mediaLinkContainer.findViewById(R.id.subtitle)
    val cta: KinnTextView = mediaLinkContainer.findViewById(R.id.cta)
    val ctaPadding: View = mediaLinkContainer.findViewById(R.id.cta_padding)
    val textLinkContainer: View = view.findViewById(R.id.text_link_container)
    val textLinkTitle: KinnTextView = textLinkContainer.findViewById(R.id.title)
    val textLinkSubtitle: KinnTextView = textLinkContainer.findViewById(R.id.subtitle)
    val textLinkCta: KinnButton = textLinkContainer.findViewById(R.id.cta)
    /**
     * Cached at construction, so later changes to the screen width are not reflected here.
     */
    val screenWidth: Int = UiUtils.getScreenWidth(context)
    val padding: Int = context.resources.getDimensionPixelSize(R.dimen.padding_medium)
    var player: ExoPlayer? = null
    override fun onSuccess() {
        player?.setPlayWhenReady(false)
    }
    override fun onFailure() {
        player?.setPlayWhenReady(true)
    }

    interface LinkClickListener {
        fun onLinkClick(link: Link)
    }
}
