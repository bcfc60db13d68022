/*
 * Shows one highlight photo as a pager page and drives its autoplay progress. The album id comes
 * from a string argument and the highlight from a JSON argument. onViewCreated sizes the photo and
 * loads it through Glide into BlurredPhotoTarget, fills the caption and link card, and logs an
 * impression. A linear animator runs from 0 to 1 once the photo is loaded and the fragment is
 * resumed, and its listeners report progress and the end to the parent host. Pausing zeroes the
 * host offset and pauses the animator; resuming restarts it only when the shared controls flag is
 * true and the photo has loaded.
 */
package app.highlights.fragment

import android.animation.ValueAnimator
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.media.AudioManager
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.solverex.app.R
import com.solverex.app.common.ui.KinnTextView
import app.widget2.ScrollListener as AutoPlayHost
import com.solverex.app.highlights.model.Highlight
import com.solverex.app.highlights.ui.HighlightLinkCard
import com.solverex.app.media.model.MediaModelTransformations
import app.analytics2.EventLogger
import app.core.NavigationController
import app.highlights.HighlightViewerViewModel
import com.google.gson.Gson
import playback.CallbackAdapter
import app.network.UiUtils
import app.sheet.BaseLayoutSheet
import ui.text.ExpandableCaption
import app.theme.ThemeColors

class PhotoHighlightFragment : BaseLayoutSheet(R.layout.fragment_photo_highlight) {
    /**
     * Both arguments are required, so a missing album id or highlight string throws on first
     * access.
     */
    val albumId          by lazy { requireArguments().getString("HIGHLIGHT_ALBUM_ID")!! }
    val highlight        by lazy { requireArguments().getString("HIGHLIGHT")?.let { Gson().fromJson(it, Highlight::class.java) }!! }
    private val photoMetadata    by lazy { MediaModelTransformations.toPhotoMetadata(highlight.media.metadata) }

    // Walks the context wrappers until the hosting NavigationController is found.
    val navigationController: NavigationController by lazy {
        var currentContext: Context = requireContext()
        while (currentContext is ContextWrapper) {
            if (currentContext is NavigationController) {
                return@lazy currentContext
            }
            currentContext = currentContext.baseContext
        }
        throw IllegalStateException("Unable to get an instance of NavigationController")
    }

    lateinit var loadingSpinnerContainer: View
    /**
     * Scoped to the activity, so every highlight page and the viewer share one instance. The
     * ringer flag is true only for normal ringer mode and false when there is no AudioManager, and
     * it only matters when the provider first creates the model.
     */
    private val audioViewModel: HighlightViewerViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            HighlightViewerViewModel.ViewModelFactory(
                (requireActivity().getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.ringerMode == AudioManager.RINGER_MODE_NORMAL
            )
        )
            .get(HighlightViewerViewModel::class.java)
    }

    /**
     * Set by BlurredPhotoTarget, so that onResume starts the animator only after a photo is
     * showing.
     */
    var imageLoaded: Boolean = false

    /**
     * Throws if this fragment is not nested in a parent that implements the host interface.
     */
    val autoPlayHost    by lazy { parentFragment as AutoPlayHost }
    val animator        by lazy { createAutoPlayAnimator() }

    override fun onPause() {
        super.onPause()

        // Zeroes the host offset before pausing, which matches the restart from 0 in onResume.
        autoPlayHost.onScrollOffset(0f)
        animator.pause()
    }

    override fun onResume() {
        super.onResume()

        if (audioViewModel.controlsVisible.value == true) {
            autoPlayHost.onScrollOffset(0f)

            if (imageLoaded) {
                // start plays from the beginning, so a resumed page restarts its full run instead
                // of continuing where it stopped.
                animator.start()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(ThemeColors.black())

        val loadingSpinnerContainer = view.findViewById<View>(R.id.loading_spinner_container).also {
            it.findViewById<ProgressBar>(R.id.kinn_progress_bar)
                .indeterminateTintList = ColorStateList.valueOf(ThemeColors.defaultWhite())
        }
        // This must be assigned before the Glide load below, because BlurredPhotoTarget reads it
        // when the bitmap arrives.
        this.loadingSpinnerContainer = loadingSpinnerContainer

        val backgroundBlur = view.findViewById<ImageView>(R.id.background_blur)

        val photoView = view.findViewById<ImageView>(R.id.photo_view)
        // Landscape photos, where width is at least height and so squares too, are shown whole
        // over a blurred backdrop. Portrait photos fill the screen and are cropped.
        photoView.scaleType = if (isLandscape()) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP

        val screenWidth = UiUtils.getScreenWidth(requireContext())

        // The landscape height keeps the aspect ratio at screen width: with a screen 1080 wide and
        // a 4000 by 3000 photo, the height is 1080 / 4000 * 3000 = 810.
        val photoHeight = if (isLandscape()) {
            screenWidth.toFloat() / photoMetadata.width * photoMetadata.height
        } else {
            UiUtils.getScreenHeight(requireContext()).toFloat()
        }

        Glide.with(requireContext())
            .asBitmap()
            .load(photoMetadata.url)
            .override(screenWidth, photoHeight.toInt())
            .into(BlurredPhotoTarget(this, photoView, backgroundBlur))

        val truncatedCaption = view.findViewById<KinnTextView>(R.id.truncated_caption)
        val expandedCaption = view.findViewById<KinnTextView>(R.id.expanded_caption)
        val expandedCaptionBackground = view.findViewById<View>(R.id.expanded_caption_background)
            ExpandableCaption(truncatedCaption, expandedCaption, expandedCaptionBackground, highlight.caption)

        val linkCard = view.findViewById<HighlightLinkCard>(R.id.link_card)

        // Only the first tag is shown, and with no tags the card is hidden.
        val tag = highlight.tags.firstOrNull()
        if (tag != null) {
            linkCard.setThumbnailUrl(tag.thumbnailUrl)
            linkCard.setTitle(tag.title)
            linkCard.setSubtitle(tag.subtitle)
            linkCard.setOnClickListener(HighlightTagClickListener(this, tag, linkCard))
            linkCard.visibility = View.VISIBLE
        } else {
            linkCard.visibility = View.GONE
        }

        // The autoplay animator pauses while the viewer is covered and resumes when it is on top
        // again. BlurredPhotoTarget hides the spinner once the photo arrives.
        audioViewModel.controlsVisible.observe(viewLifecycleOwner, CallbackAdapter(1, this))

        // This is logged each time the view is created, so a recreated view logs again.
        EventLogger.logHighlightImpression(requireContext(), albumId, highlight.id)
    }

    private fun createAutoPlayAnimator() = ValueAnimator().apply {
        // Eight seconds per photo, and with the linear interpolator the offset grows evenly from 0
        // to 1.
        duration = 8000
        interpolator = LinearInterpolator()
        setFloatValues(0f, 1f)
        addUpdateListener(HighlightAnimatorUpdateListener(this@PhotoHighlightFragment))
        addListener(AutoPlayAnimatorListener(this@PhotoHighlightFragment))

    }

    fun isLandscape() = photoMetadata.width >= photoMetadata.height

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
