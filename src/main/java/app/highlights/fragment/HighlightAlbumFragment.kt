/*
 * Shows one highlight album as a pager of highlights under a header that has one indicator segment
 * per highlight. The album arrives as JSON and the starting highlight as an id, both read lazily
 * from the arguments. onViewCreated builds the indicator, wires the pager and two tap areas, then
 * jumps to the starting page. ScrollListener callbacks drive playback: offsets fill the header
 * progress, and a finished scroll calls advancePage, which moves forward or, on the last page,
 * asks the activity-scoped view model for the next album. Page selections return through
 * AlbumPageChangeCallback into showHighlight, which keeps the header position and author in step.
 */
package app.highlights.fragment

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.media.AudioManager
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import app.forum.ui.MultiActionClickListener
import app.forum.ui.ShareOrActionClickListener
import app.highlights.goToNextAlbum
import app.highlights.HighlightViewerViewModel
import app.highlights.ui.HighlightPagerAdapter
import app.indicator.IndicatorSegmentView
import com.google.gson.Gson
import app.network.getScreenHeight
import app.network.getScreenWidth
import app.network.setHeight
import app.network.setWidth
import app.graphics.ShapeFactory
import app.sheet.BaseLayoutSheet
import app.theme.ThemeColors
import app.widget2.ScrollListener
import com.solverex.app.R
import com.solverex.app.highlights.model.HighlightAlbum
import com.solverex.app.highlights.ui.AlbumHeader
import kotlinx.coroutines.launch

class HighlightAlbumFragment : BaseLayoutSheet(R.layout.fragment_highlight_album),
    ScrollListener {

    //Outputs
    lateinit var viewPager: ViewPager2
    /**
     * Assigned in onViewCreated, so onScrollOffset and showHighlight must not run before the view
     * is created.
     */
    private lateinit var albumHeader: AlbumHeader

    //Args
    private val album by lazy { requireArguments().getString(HIGHLIGHT_ALBUM)?.let { r -> Gson().fromJson(r, HighlightAlbum::class.java) }!! }
    /**
     * The argument is required, because the !! throws when it is absent.
     */
    private val initialHighlightId by lazy { requireArguments().getString(INITIAL_HIGHLIGHT_ID)!! }

    //ViewModel
    val albumViewModel by lazy {
        val activity = requireActivity()
        val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        // Scoped to the activity, so every fragment using this provider and view model class gets
        // one shared instance. The factory gets true only when an AudioManager exists and the
        // ringer is in normal mode; silent or vibrate gives false.
        ViewModelProvider(
            activity,
            HighlightViewerViewModel.ViewModelFactory(audioManager != null && audioManager.ringerMode == AudioManager.RINGER_MODE_NORMAL)
        ).get(HighlightViewerViewModel::class.java)
    }

    //Adapter
    private val pagerAdapter by lazy { HighlightPagerAdapter(this, album) }

    override fun onViewCreated(view:View, savedInstanceState:Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Layout
        requireView().clipToOutline = true
        // Together with clipToOutline, this rounded black shape clips the content to the large
        // corner radius.
        requireView().background = ShapeFactory.createShape(0).apply {
            cornerRadius = requireContext().resources.getDimensionPixelSize(R.dimen.corner_radius_large).toFloat()
            setColor(ThemeColors.black)
        }

        //Album Header
        albumHeader = requireView().findViewById<AlbumHeader>(R.id.album_header).apply {
            val highlightsSize = album.highlights.size
            val indicator = this.positionIndicator
            val activeColor = ThemeColors.defaultWhite
            val inactiveColor = ThemeColors.translucentWhite

            // The more highlights, the narrower the gap between the indicator segments
            val spacingRes = when {
                // For example, 10 highlights still get padding_small, 30 fall through to
                // padding_xxxsmall, and 51 get the smallest spacing.
                highlightsSize <= 10 -> R.dimen.padding_small
                highlightsSize <= 25 -> R.dimen.padding_xxsmall
                highlightsSize <= 50 -> R.dimen.padding_xxxsmall
                else -> R.dimen.padding_xxxxsmall
            }
            val spacing = context.resources.getDimensionPixelSize(spacingRes)

            // Cleared first so that rebuilding the view does not stack a second set of segments.
            indicator.removeAllViews()
            for (index in 0 until highlightsSize) {
                val segment = IndicatorSegmentView(indicator.context)
                indicator.addView(segment)
                val segmentHeight = indicator.context.resources.getDimensionPixelSize(R.dimen.indicator_height)
                // Width 0 with weight 1 gives every segment an equal share of the row.
                val params = LinearLayout.LayoutParams(0, segmentHeight, 1.0f)
                // Only segments after the first get a left margin, so n segments have n-1 gaps.
                if (index != 0) {
                    params.setMargins(spacing, 0, 0, 0)
                }
                segment.layoutParams = params
                // The progress view is painted in the active color over the segment's translucent
                // track. The very large radius gives both drawables fully rounded ends.
                segment.progressView.background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = Float.MAX_VALUE
                    setColor(activeColor)
                }
                segment.background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = Float.MAX_VALUE
                    setColor(inactiveColor)
                }
            }

            setOnDismissClickListener(MultiActionClickListener(1, this@HighlightAlbumFragment))
            setTitleText(album.title)
        }

        //Pager
        viewPager = requireView().findViewById<ViewPager2>(R.id.view_pager).also {
            it.adapter = pagerAdapter
            // Swiping is off, so pages change only through setCurrentItem calls from this class.
            it.isUserInputEnabled = false
            it.registerOnPageChangeCallback(AlbumPageChangeCallback(this))
        }

        // -- Tap area for the next highlight --
        requireView().findViewById<View>(R.id.next_margin).run {
            // Each tap area is half the screen height and one fifth of its width.
            setHeight((getScreenHeight(requireContext()) * 0.5f).toInt())
            setWidth((getScreenWidth(requireContext()) * 0.2f).toInt())
            setOnClickListener(ShareOrActionClickListener(1, this@HighlightAlbumFragment))
        }

        // -- Tap area for the previous highlight --
        requireView().findViewById<View>(R.id.back_margin).run {
            setHeight((getScreenHeight(requireContext()) * 0.5f).toInt())
            setWidth((getScreenWidth(requireContext()) * 0.2f).toInt())
            setOnClickListener(SwitchedClickListener(0, this@HighlightAlbumFragment))
        }

        // initial page index if the highlight id was found, else the first page
        val initialIndex = album.highlights
            .indexOfFirst { it.id == initialHighlightId }
            .takeIf { it >= 0 }
            ?: DEFAULT_INDEX
        // If the id is not found, indexOfFirst gives -1, and the chain above falls back to
        // DEFAULT_INDEX. The false flag jumps straight to the page without animating.
        viewPager.setCurrentItem(initialIndex, false)

        // Called directly so that the header is filled even when setCurrentItem leaves the page
        // unchanged, as with index 0.
        showHighlight(initialIndex)
    }

    //Scroll Listener
    override fun onScrollOffset(offset:Float) {
        // The header uses the offset to fill the current segment's progress.
        albumHeader.setProgress(offset)
    }
    override fun onScrollFinished() {
        // Playback of one highlight ending moves on automatically.
        advancePage()
    }

    //Content Pager Handling

    /**Moving the page to next while handing the "last page" case*/
    fun advancePage() {
        //End Reached?
        if(viewPager.currentItem != pagerAdapter.itemCount - 1){
            //Advances to next page
            viewPager.setCurrentItem(viewPager.currentItem + 1, false)
            // For example, with 5 items and currentItem 3 the pager moves to 4 and returns. At 4
            // it skips this branch and launches goToNextAlbum in the view model's scope.
            return
        }

        //Last page: the view model moves on to the next album
        albumViewModel.viewModelScope.launch { albumViewModel.goToNextAlbum() }
    }

    /**
     * The index must lie inside album.highlights, or the lookup throws. It is called by the page
     * callback and once from onViewCreated.
     */
    fun showHighlight(namePairIndex:Int) {
        val matchedHighlight = album.highlights[namePairIndex]

        //Position
        albumHeader.setPosition(namePairIndex)

        //Author
        albumHeader.setAuthor(matchedHighlight.author)
    }

    companion object {
        //Args
        const val HIGHLIGHT_ALBUM = "HIGHLIGHT_ALBUM"
        /**
         * Argument keys; the values must be present when the fragment is created, because the lazy
         * readers above throw without them.
         */
        const val INITIAL_HIGHLIGHT_ID = "INITIAL_HIGHLIGHT_ID"

        //Initial Page
        const val DEFAULT_INDEX = 0
    }
}
