/*
 * Full-screen sheet that loads one remote album and opens it at a given highlight. onViewCreated
 * shows a spinner, makes the dialog window black, hides the pager and launches fetchAlbum. When
 * albumsLiveData emits, the pager gets an adapter for that album and takes the spinner's place.
 * While the fragment is at least started, both the exit events and the next-album events from the
 * activity-shared viewer model call onDismissRequested.
 */
package app.highlights.fragment

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.core.view.WindowInsetsControllerCompat
import androidx.viewpager2.widget.ViewPager2
import com.solverex.app.R
import com.solverex.app.common.ui.SwipeListenerFrameLayout
import app.highlights.HighlightViewerViewModel
import app.highlights.RemoteHighlightViewerViewModel as RemoteHighlightViewModel
import app.highlights.fetchAlbum
import app.highlights.ui.AlbumPagerAdapter
import kotlinx.coroutines.launch
import app.sheet.ExpandedSheetFragment
import app.startup2.MainViewModel
import swipe.SwipeListener
import app.theme.ThemeColors

class RemoteHighlightViewerFragment : ExpandedSheetFragment(R.layout.fragment_highlight_viewer) {
    /**
     * Both ids are required arguments, so reading either one when it is missing throws.
     */
    private val albumId by lazy { requireArguments().getString("HIGHLIGHT_ALBUM_ID")!! }
    private val highlightId by lazy { requireArguments().getString("HIGHLIGHT_ID")!! }

    /**
     * This is the same activity-scoped instance the photo pages use, so events from them reach
     * this sheet. The ringer flag only matters when the model is first created.
     */
    val audioViewModel: HighlightViewerViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            HighlightViewerViewModel.ViewModelFactory(
                (requireActivity().getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.ringerMode == AudioManager.RINGER_MODE_NORMAL
            )
        ).get(HighlightViewerViewModel::class.java)
    }
    var loadingSpinnerContainer: View? = null

    private val galleryViewModel by lazy { MainViewModel.MainViewModelProvider.obtain(requireActivity()) }
    lateinit var viewPager: ViewPager2

    /**
     * Scoped to this fragment, so the fetched album lives as long as the sheet does.
     */
    private val highlightViewerViewModel: RemoteHighlightViewModel by lazy {
        val factory = RemoteHighlightViewModel.AlbumViewModelFactory(requireContext())
        ViewModelProvider(this, factory).get(RemoteHighlightViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadingSpinnerContainer = view.findViewById<View>(R.id.loading_spinner_container).also {
            it.findViewById<ProgressBar>(R.id.kinn_progress_bar)
                .indeterminateTintList = ColorStateList.valueOf(ThemeColors.defaultWhite())
            it.visibility = View.VISIBLE
        }

        requireDialog().window?.apply {
            setBackgroundDrawable(ColorDrawable(ThemeColors.black()))
            // Turning off the light navigation bar appearance gives light icons that stay visible
            // on the black background.
            WindowInsetsControllerCompat(this, decorView).isAppearanceLightNavigationBars = false
        }

        requireView().setBackgroundColor(ThemeColors.black())

        // Kept hidden until an album arrives, so only the spinner shows while loading.
        viewPager = view.findViewById<ViewPager2>(R.id.view_pager).apply { visibility = View.GONE }

        // Any emission swaps the spinner for the pager, which opens the album at the highlight.
        highlightViewerViewModel.albumsLiveData.observe(viewLifecycleOwner) {
            // The single album is wrapped in a one-item list, and each emission replaces the
            // adapter.
            viewPager.adapter = AlbumPagerAdapter(this, listOf(it), highlightId)
            loadingSpinnerContainer?.visibility = View.GONE
            viewPager.visibility = View.VISIBLE
        }

        view.findViewById<SwipeListenerFrameLayout>(R.id.swipe_listener_frame_layout)
            .setListener(SwipeListener(this))

        // launchWhenStarted suspends collection while the fragment is below STARTED, so these
        // events are not handled in the background.
        lifecycleScope.launchWhenStarted {
            audioViewModel.exitFlow.collect { onDismissRequested() }
        }

        lifecycleScope.launchWhenStarted {
            audioViewModel.nextAlbumFlow.collect { onDismissRequested() }
        }

        galleryViewModel.currentFragment.observe(viewLifecycleOwner, CustomerTokenRenewer(this))

        // Runs in the fragment's scope rather than the view's, so it is cancelled only when the
        // fragment is destroyed.
        lifecycleScope.launch { highlightViewerViewModel.fetchAlbum(albumId) }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
