/*
 * Shows one highlight as a full-screen video sheet, built from fragment arguments holding an album
 * id and a JSON-encoded Highlight. onViewCreated sets up a cover image, an optional blurred
 * backdrop, an ExoPlayer, the caption, a link card and the control buttons, then restores the
 * saved playback position. pauseVideo and resumeVideo drive playback by flipping playWhenReady and
 * swapping the pause and resume buttons. resumeVideo also polls the player to report progress to
 * the parent fragment. Each view gets its own player from onViewCreated to onDestroyView, while
 * the view model is shared at activity scope.
 */
package app.highlights.fragment

import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.media.AudioManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.analytics2.EventLogger as KinnLogger
import app.callbacks.ObserverCallback
import app.core.NavigationController
import app.forum.ui.ListObserver
import app.highlights.HighlightViewerViewModel
import app.network.UiUtils
import app.sheet.BaseLayoutSheet
import app.theme.ThemeColors
import app.widget2.ScrollListener
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.solverex.app.R
import com.solverex.app.highlights.model.Highlight
import com.solverex.app.highlights.model.Tag
import com.solverex.app.highlights.ui.HighlightLinkCard
import com.solverex.app.highlights.ui.HighlightVideoController
import com.solverex.app.media.model.MediaModelTransformations
import com.google.gson.Gson
import com.solverex.app.media.model.VideoMetadata
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.text.ExpandableCaption

class VideoHighlightFragment : BaseLayoutSheet(R.layout.fragment_video_highlight) {
    companion object {
        const val defaultIndex = 0
    }

    /**
     * Both arguments are required: a missing key makes the !! throw on first access.
     */
    val albumId: String by lazy { requireArguments().getString("HIGHLIGHT_ALBUM_ID")!! }
    /**
     * Parsed with Gson on first access. A missing HIGHLIGHT argument throws here.
     */
    val highlight: Highlight by lazy { requireArguments().getString("HIGHLIGHT")?.let { Gson().fromJson(it, Highlight::class.java) }!! }
    /**
     * Supplies the orientation, thumbnail size, cover URL and video URL used below.
     */
    private val videoMetadata: VideoMetadata by lazy { MediaModelTransformations.toVideoMetadata(highlight.media.metadata) }

    // Walks the context wrappers until one of them implements NavigationController
    val navigationController: NavigationController by lazy {
        var currentContext: Context = requireContext()
        while (currentContext is ContextWrapper) {
            if (currentContext is NavigationController) {
                return@lazy currentContext
            }
            currentContext = currentContext.baseContext
        }
        // Reached when the chain of wrappers runs out without any of them being a
        // NavigationController.
        throw IllegalStateException("Unable to get an instance of NavigationController")
    }
    lateinit var videoController: HighlightVideoController
    lateinit var videoPlayer: ExoPlayer
    lateinit var loadingSpinnerContainer: View
    lateinit var coverImageView: ImageView

    /**
     * The parent fragment must be a ScrollListener, or the cast fails on first use. It receives
     * playback progress and the end-of-video signal.
     */
    val autoPlayHost: ScrollListener by lazy { parentFragment as ScrollListener }

    /**
     * Scoped to the activity, so sibling fragments share one instance, and only the first creation
     * uses the factory's flag. Sound starts on only in normal ringer mode. Silent, vibrate or a
     * missing AudioManager gives false.
     */
    val viewModel: HighlightViewerViewModel by lazy {
        val audioManager = requireActivity().getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        val startUnmuted = audioManager?.ringerMode == AudioManager.RINGER_MODE_NORMAL
        ViewModelProvider(requireActivity(), HighlightViewerViewModel.ViewModelFactory(startUnmuted)).get(HighlightViewerViewModel::class.java)
    }

    private val thumbnailWidth by lazy { UiUtils.getVisibleWidth(requireContext()) }
    /**
     * For landscape videos the height keeps the video's aspect ratio at screen width. For example,
     * a 1080-wide screen and a 1920x1080 video give 1080 / 1920 * 1080 = 607. Portrait videos use
     * the full visible height.
     */
    private val thumbnailHeight by lazy {
        if (isLandscape()) {
            (thumbnailWidth.toFloat() / videoMetadata.width * videoMetadata.height).toInt()
        } else {
            UiUtils.getVisibleHeight(requireContext())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A new player is built every time the view is created, so each one is released here.
        videoPlayer.release()
    }

    override fun onPause() {
        super.onPause()
        pauseVideo()
    }

    override fun onResume() {
        super.onResume()
        // Playback restarts only when the controls are visible. False or an unset value leaves the
        // video paused.
        if (viewModel.controlsVisible.value == true) {
            resumeVideo()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back at the end of onViewCreated and passed to seekTo once the new player is
        // prepared.
        outState.putLong("VIDEO_PROGRESS", videoPlayer.currentPosition)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val backgroundColor = ThemeColors.black()
        requireView().setBackgroundColor(backgroundColor)

        coverImageView = requireView().findViewById<View>(R.id.cover_image_view) as ImageView
        // The cover stays visible until VideoPlayerListener hides it on the first rendered frame.
        Glide.with(coverImageView.context)
            .load(videoMetadata.coverImageUrl)
            .override(thumbnailWidth, thumbnailHeight)
            .into(coverImageView)
        // Landscape covers are shown whole inside the view, while portrait covers are cropped to
        // fill it.
        coverImageView.scaleType = if (isLandscape()) ImageView.ScaleType.CENTER_INSIDE else ImageView.ScaleType.CENTER_CROP

        val blurImageView = requireView().findViewById<ImageView>(R.id.background_blur)
        // Only landscape videos get the backdrop bitmap through CoverImageTarget. For portrait
        // videos the view is removed from the layout.
        if (isLandscape()) {
            Glide.with(blurImageView.context)
                .asBitmap()
                .override(thumbnailWidth, thumbnailHeight)
                .load(videoMetadata.coverImageUrl)
                .into(CoverImageTarget(blurImageView))
            blurImageView.visibility = View.VISIBLE
        } else {
            blurImageView.visibility = View.GONE
        }

        loadingSpinnerContainer = requireView().findViewById(R.id.loading_spinner_container)
        val loadingSpinnerForegroundColor = ThemeColors.defaultWhite()
        val progressBar = loadingSpinnerContainer.findViewById<ProgressBar>(R.id.kinn_progress_bar)
        progressBar.indeterminateTintList = ColorStateList.valueOf(loadingSpinnerForegroundColor)

        // prepare only starts loading, because resumeVideo is what sets playWhenReady. Repeat is
        // off, so the ended state reaches VideoPlayerListener.
        videoPlayer = ExoPlayer.Builder(requireContext())
            .build()
            .apply {
                setMediaItem(MediaItem.fromUri(videoMetadata.url))
                repeatMode = Player.REPEAT_MODE_OFF
                addListener(VideoPlayerListener(this@VideoHighlightFragment))
                prepare()
            }

        requireView().findViewById<StyledPlayerView>(R.id.video_view).apply {
            player = videoPlayer
            // FIXED_WIDTH fits landscape video to the width and takes the height from its aspect
            // ratio. ZOOM fills the view for portrait video, cropping as needed.
            resizeMode = if (isLandscape()) {
                AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
            } else {
                AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            }
        }

        ExpandableCaption(
                requireView().findViewById(R.id.truncated_caption),
                requireView().findViewById(R.id.expanded_caption),
                requireView().findViewById(R.id.expanded_caption_background),
                highlight.caption
        )

        // Only the first tag becomes a link card. With no tags, both the card and its top margin
        // are hidden.
        val linkCardTag: Tag? = highlight.tags.firstOrNull()
        val linkCardView = requireView().findViewById<HighlightLinkCard>(R.id.link_card)
        if (linkCardTag != null) {
            linkCardView.setThumbnailUrl(linkCardTag.thumbnailUrl)
            linkCardView.setTitle(linkCardTag.title)
            linkCardView.setSubtitle(linkCardTag.subtitle)
            linkCardView.setOnClickListener(HighlightLinkClickListener(linkCardView, this, linkCardTag))
            linkCardView.visibility = View.VISIBLE
        } else {
            linkCardView.visibility = View.GONE
        }

        requireView().findViewById<View>(R.id.link_card_top_margin).visibility = when (linkCardTag) {
            null -> View.GONE
            else -> View.VISIBLE
        }

        videoController = requireView().findViewById(R.id.video_controller)
        videoController.pauseButton.setOnClickListener(NavigationClickListener(0, this))
        videoController.resumeButton.setOnClickListener(ActionClickListener(0, this))
        videoController.muteButton.setOnClickListener(ToggleClickListener(0, this))
        videoController.unmuteButton.setOnClickListener(PermissionClickListener(this, 0))
        // Dragging the controller seeks the player and refreshes the countdown through
        // VideoSlideListener.
        videoController.onSlideListener = VideoSlideListener(this)

        // Both observers are bound to the view lifecycle, so they stop at onDestroyView along with
        // the player.
        viewModel.isSoundOn.observe(viewLifecycleOwner, ObserverCallback(2, this))
        viewModel.controlsVisible.observe(viewLifecycleOwner, ListObserver(1, this))

        // Null on a fresh start, so no seek happens. A saved bundle without the key yields 0.
        val savedProgress: Long? = savedInstanceState?.getLong("VIDEO_PROGRESS")
        savedProgress?.let(videoPlayer::seekTo)
        // Logged on every view creation, including recreation from saved state.
        KinnLogger.logHighlightImpression(requireContext(), albumId, highlight.id)
    }

    /**
     * Square videos count as landscape.
     */
    private fun isLandscape(): Boolean = videoMetadata.width >= videoMetadata.height

    fun pauseVideo() {
        // Clearing playWhenReady also ends the polling loop started by resumeVideo.
        videoPlayer.playWhenReady = false
        videoController.pauseButton.visibility = View.GONE
        videoController.resumeButton.visibility = View.VISIBLE
    }

    fun resumeVideo() {
        videoPlayer.playWhenReady = true
        videoController.resumeButton.visibility = View.GONE
        videoController.pauseButton.visibility = View.VISIBLE

        // Polls every 25 ms while playback is wanted, including while the player buffers. The loop
        // ends when the video is paused and is cancelled with the view lifecycle. Progress is a
        // fraction, e.g. 15000 ms of 60000 ms gives 0.25.
        viewLifecycleOwner.lifecycleScope.launch {
            while (videoPlayer.playWhenReady) {
                // Duration and position are in milliseconds, and the countdown is refreshed on
                // each tick.
                videoController.updateCountdown(videoPlayer.duration, videoPlayer.currentPosition)
                autoPlayHost.onScrollOffset(videoPlayer.currentPosition.toFloat() / videoPlayer.duration)
                delay(25)
            }
        }
    }
}
