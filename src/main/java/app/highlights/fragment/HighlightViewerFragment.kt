/*
 * Hosts a full-screen sheet that pages through several highlight albums, one AlbumPagerAdapter
 * page per album. The albums arrive as a list of JSON strings, with ids for the starting album and
 * highlight, and are decoded lazily. onViewCreated paints the window and bars black, opens the
 * pager at the starting album and attaches a swipe listener. It then collects three flows from the
 * activity-scoped HighlightViewerViewModel: exit dismisses the sheet, next advances or dismisses
 * after the last album, and previous steps back. The view model is obtained the same way as in
 * HighlightAlbumFragment, so both fragments share one instance.
 */
package app.highlights.fragment

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import playback.ListenerAdapter
import app.highlights.HighlightViewerViewModel
import app.highlights.ui.AlbumPagerAdapter
import com.google.gson.Gson
import app.sheet.ExpandedSheetFragment
import app.startup2.MainViewModel
import app.theme.ThemeColors
import com.solverex.app.R
import com.solverex.app.common.ui.SwipeListenerFrameLayout
import com.solverex.app.highlights.model.HighlightAlbum
import androidx.core.view.WindowInsetsControllerCompat
import swipe.SwipeListener

class HighlightViewerFragment : ExpandedSheetFragment(R.layout.fragment_highlight_viewer) {

    companion object {
        //Arguments
        const val HIGHLIGHT_ALBUMS = "HIGHLIGHT_ALBUMS"
        const val INITIAL_HIGHLIGHT_ALBUM_ID = "INITIAL_HIGHLIGHT_ALBUM_ID"
        const val INITIAL_HIGHLIGHT_ID = "INITIAL_HIGHLIGHT_ID"
    }

    //Args
    private val albums by lazy {
        val args = requireArguments()
        val parser = Gson()
        // Each list entry is parsed on its own into a HighlightAlbum; a missing list makes the !!
        // throw.
        args.getStringArrayList(HIGHLIGHT_ALBUMS)
            ?.map { parser.fromJson(it, HighlightAlbum::class.java) }!!
    }
    /**
     * Both ids are required, because the !! throws when either is absent.
     */
    private val initialAlbumId by lazy { requireArguments().getString(INITIAL_HIGHLIGHT_ALBUM_ID)!! }
    private val initialHighlightId by lazy { requireArguments().getString(INITIAL_HIGHLIGHT_ID)!! }

    //View Model
    private val mainViewModel by lazy { MainViewModel.MainViewModelProvider.obtain(requireActivity()) }
    val albumViewModel by lazy {
        val activity = requireActivity()
        val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        // Same factory input and activity scope as in HighlightAlbumFragment, so both fragments
        // use the same instance.
        ViewModelProvider(
            activity,
            HighlightViewerViewModel.ViewModelFactory(audioManager != null && audioManager.ringerMode == AudioManager.RINGER_MODE_NORMAL)
        ).get(HighlightViewerViewModel::class.java)
    }

    //Pager
    private lateinit var viewPager: ViewPager2
    /**
     * The starting highlight id is handed to the adapter, which applies it inside the albums.
     */
    private val pagerAdapter by lazy { AlbumPagerAdapter(this, albums, initialHighlightId) }

    override fun onViewCreated(view:View, savedInstanceState:Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //------------------------------------ Window Appearance -----------------------------------

        requireDialog().window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(ThemeColors.black))
            // Matches the navigation bar to the black sheet.
            window.setNavigationBarColor(ThemeColors.black)
            // Installs the decor view
            window.decorView
            // The compat controller picks the API 30 insets controller or the legacy flags.
            val controller = WindowInsetsControllerCompat(window, window.decorView)
            // False requests light icons, which stay readable on the black status and navigation
            // bars.
            controller.isAppearanceLightStatusBars = false
            controller.isAppearanceLightNavigationBars = false
        }

        requireView().run {
            setBackgroundColor(ThemeColors.black)
        }

        //--------------------------------- Data Loading -------------------------------------------

        viewPager = requireView().findViewById<ViewPager2>(R.id.view_pager).also {
                // The adapter is set first so that the index below refers to pages that exist.
                it.adapter = pagerAdapter

                //Sets the starting position in this page
                it.setCurrentItem(albums.indexOfFirst { album -> album.id == initialAlbumId }, false)
            }

        //------------------------------- Interaction Logic ----------------------------------------
        //----------------------- Observes Events -------------------------

        //Swipe
        requireView().findViewById<SwipeListenerFrameLayout>(R.id.swipe_listener_frame_layout)
            .setListener(SwipeListener(this))

        //Exit logic
        lifecycleScope.launchWhenStarted {
            // launchWhenStarted pauses collection while the fragment is below STARTED.
            albumViewModel.exitFlow.collect {
                dismiss()
            }
        }

        //Swipes to the next album
        lifecycleScope.launchWhenStarted {
            albumViewModel.nextAlbumFlow.collect {
                // For example, with 4 albums an event at index 3 dismisses the sheet, while at
                // index 1 it moves to 2.
                if(viewPager.currentItem == albums.size - 1) {
                    dismiss()
                    return@collect
                }

                // The property setter animates the move, unlike the non-animated jump used for the
                // starting album.
                viewPager.currentItem = (viewPager.currentItem + 1)
            }
        }

        //Swipes to the previous album
        lifecycleScope.launchWhenStarted {
            albumViewModel.previousAlbumFlow.collect {
                // This is also an animated step, here to the album before the current one.
                viewPager.currentItem = (viewPager.currentItem - 1)
            }
        }

        // Tied to viewLifecycleOwner, so the observer is removed when this view is destroyed.
        mainViewModel.currentFragment.observe(viewLifecycleOwner, ListenerAdapter(2, this))
    }
}
