/*
 * Binds a carousel row: a ViewPager2 whose pages come from the inner LinkAdapter, plus one
 * progress bar per page. The adapter builds a muted ExoPlayer for each video page and stores it in
 * players under its position. It also hides the cover photo once the first frame renders.
 * CarouselPageChangeListener later picks currentPlayer, currentProgressBar and scope from this
 * shared state. As a ResultCallback, success pauses the current player and failure resumes it.
 */
package app.layout.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.analytics2.EventLogger as KinnLogger
import app.callbacks2.ResultCallback
import app.theme.ThemeColors
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.solverex.app.R
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.layout.model.CarouselLink
import com.solverex.app.media.model.MediaType
import kotlinx.coroutines.CoroutineScope

class CarouselViewHolder(
    val carouselContainer: View,
    val listener: OnLinkClickListener
) : RecyclerView.ViewHolder(carouselContainer), ResultCallback {
    private val context: Context = carouselContainer.context
    val title: KinnTextView = carouselContainer.findViewById(R.id.title)
    val subtitle: KinnTextView = carouselContainer.findViewById(R.id.subtitle)
    val viewPager: ViewPager2 = carouselContainer.findViewById(R.id.viewPager)
    val progressBarContainer: LinearLayout = carouselContainer.findViewById(R.id.progressBarContainer)
    /**
     * CarouselPageChangeListener indexes this by page position, so it needs one bar per link.
     */
    val progressBars = mutableListOf<ProgressBar>()
    /**
     * Set on the first page selection; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentProgressBar: ProgressBar
    /**
     * Holds the running progress timer and is replaced on each page selection.
     */
    var scope: CoroutineScope? = null
    /**
     * Keyed by adapter position, with entries only for video links. Rebinding a position
     * overwrites its earlier player.
     */
    val players: MutableMap<Int, ExoPlayer> = mutableMapOf()
    var currentPlayer: ExoPlayer? = null
    var pageChangeListener: CarouselPageChangeListener? = null
    val container: View get() = carouselContainer
    /**
     * Pauses playback without releasing the player, so onFailure can resume it by setting
     * playWhenReady back to true.
     */
    override fun onSuccess() {
        currentPlayer?.setPlayWhenReady(false)
    }
    override fun onFailure() {
        currentPlayer?.setPlayWhenReady(true)
    }

    interface OnLinkClickListener {
        fun onLinkClick(link: CarouselLink)
    }

    inner class LinkAdapter(
        private val links: List<CarouselLink>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        inner class MediaViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val context: Context = view.context
            val mediaContainer: View = view.findViewById(R.id.mediaContainer)
            val coverPhoto: ImageView = view.findViewById(R.id.cover_photo)
            val coverVideo: StyledPlayerView = view.findViewById(R.id.cover_video)
            val title: KinnTextView = view.findViewById(R.id.title)
            val subtitle: KinnTextView = view.findViewById(R.id.subtitle)
            var player: ExoPlayer? = null
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_carousel_link, parent, false)
            return MediaViewHolder(view)
        }

        override fun getItemCount(): Int {
            return links.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val mediaViewHolder = holder as MediaViewHolder
            val link = links[position]
            val context = mediaViewHolder.context
            // Binding runs again whenever a page is rebound, so the carousel_impression event is
            // sent only when markImpressionSeen returns false.
            val markImpressionSeen = KinnLogger.markImpressionSeen(link.id)
            if (!markImpressionSeen) {
                KinnLogger.logAnalyticsEvent(
                    context, "carousel_impression", KinnLogger.buildCommonAttributes(context)
                        .apply {
                            put("carousel_id", link.id)
                        }
                )
            }
            link.media?.let { media ->
                when (media.type) {
                    MediaType.VIDEO -> {
                        Glide.with(mediaViewHolder.context)
                            .load(media.metadata.coverImageUrl)
                            .into(mediaViewHolder.coverPhoto)
                        // A recycled holder may still own a player from an earlier bind, and it is
                        // released before the replacement is built.
                        val mediaViewHolderPlayer = mediaViewHolder.player
                        if (mediaViewHolderPlayer != null) {
                            mediaViewHolderPlayer.release()
                        }
                        // The new player is muted, stored under this position for the page-change
                        // listener, and prepared but not started; onPageSelected calls play.
                        mediaViewHolder.player = ExoPlayer.Builder(mediaViewHolder.context)
                            .build().also { player ->
                                mediaViewHolder.coverVideo.setPlayer(player)
                                players[position] = player
                                player.setVolume(0f)
                                player.setMediaItem(MediaItem.fromUri(media.metadata.url))
                                player.addListener(CoverPhotoHider(mediaViewHolder))
                                player.prepare()
                            }
                        // Both views are visible. The cover photo stays over the video until
                        // CoverPhotoHider hides it on the first rendered frame.
                        mediaViewHolder.coverPhoto.visibility = View.VISIBLE
                        mediaViewHolder.coverVideo.visibility = View.VISIBLE
                    }
                    MediaType.PHOTO -> {
                        Glide.with(mediaViewHolder.context)
                            .load(media.metadata.url)
                            .into(mediaViewHolder.coverPhoto)
                        mediaViewHolder.coverPhoto.visibility = View.VISIBLE
                        // Photo links hide the video view and get no player, so players has no
                        // entry for this position.
                        mediaViewHolder.coverVideo.visibility = View.GONE
                    }
                    else -> Unit
                }
                // Text, colours and the click listener are set only inside the media branch.
                mediaViewHolder.title.setNullableText(link.title)
                mediaViewHolder.title.setTextColor(ThemeColors.defaultWhite())
                mediaViewHolder.subtitle.setNullableText(link.subtitle)
                mediaViewHolder.subtitle.setTextColor(ThemeColors.defaultWhite())
                // The click listener receives the outer CarouselViewHolder along with the link.
                mediaViewHolder.mediaContainer.setOnClickListener(CarouselLinkClickListener(this@CarouselViewHolder, link))
            }
        }
    }
}
