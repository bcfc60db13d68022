/*
 * Presents a bottom sheet where the forum user sees their current avatar, picks a new image, and
 * then saves it or dismisses the sheet. The activity-scoped ForumViewModel's user feeds the avatar
 * view through EditAvatarObserver. A Uri written into avatarUri by PickAvatarContinuation replaces
 * that image through ImageUriObserver. The save button hands off to saveAvatar only once such a
 * Uri exists, and otherwise just dismisses. The "IS_SKIPPABLE" argument decides whether the user
 * may cancel, drag or back out of the sheet.
 */
package app.forum.ui

import android.content.ContextWrapper
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import api.ForumRepository
import app.analytics2.EventLogger as KinnLogger
import app.core.HeaderBinder
import app.core.NavigationController
import app.forum.viewmodel.ForumViewModel
import app.sheet.LayoutSheetDialogFragment
import app.network.ApiUtils
import app.support.getBottomSheetBehavior
import app.theme.onboardingBackgroundColor
import app.theme.onboardingForegroundColor
import app.theme.transparent
import app.ui.images.ImageUriObserver
import com.solverex.app.R
import com.solverex.app.common.ui.KinnButton
import com.solverex.app.common.ui.KinnImageView
import com.solverex.app.common.ui.KinnTextView
import kotlinx.coroutines.launch

class EditAvatarFragment : LayoutSheetDialogFragment(R.layout.fragment_forum_edit_avatar) {

    /**
     * Defaults to true when the key is absent, but requireArguments throws if the fragment was
     * created with no arguments bundle at all.
     */
    private val isSkippable by lazy {
        requireArguments().getBoolean("IS_SKIPPABLE", true)
    }
    /**
     * Starts at the fragment's context and follows each ContextWrapper's baseContext until it
     * finds one that implements NavigationController. It throws if the chain ends without one, and
     * it is resolved only on first access.
     */
    internal val navigationController by lazy {
        var navigationController: NavigationController? = null
        var currentContext = requireContext()
        while (currentContext is ContextWrapper) {
            if (currentContext is NavigationController) {
                navigationController = currentContext
                break
            }
            currentContext = currentContext.baseContext
        }

        navigationController
            ?: throw IllegalStateException("Unable to get an instance of NavigationController")
    }
    /**
     * Obtained from the activity's ViewModelProvider, so the same ForumViewModel instance is
     * shared with other fragments of that activity that request it the same way.
     */
    val viewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            ForumViewModel.ForumViewModelFactory(requireContext())
        ).get(ForumViewModel::class.java)
    }
    internal val forumApi by lazy {
        ApiUtils.createForumRetrofit(requireContext(), true)
            .create(ForumRepository::class.java)
    }

    /**
     * Stays null until a pick succeeds. The save button relies on that null check to choose
     * between saving and simply dismissing.
     */
    var avatarUri: MutableLiveData<Uri> = MutableLiveData()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bottomSheetBehavior = getBottomSheetBehavior()

        // A fragment that isn't skippable can't be cancelled or hidden by the user.
        isCancelable = isSkippable
        bottomSheetBehavior.isDraggable = isSkippable

        // top-bar
        this.view?.setBackgroundColor(onboardingBackgroundColor())
        HeaderBinder(
            actionBarConstraintLayout = requireView().findViewById(R.id.action_bar),
            titleId = R.string.forum_edit_profile,
            titleTextColor = onboardingForegroundColor(),
            actualBackgroundColor = onboardingBackgroundColor(),
            targetBackgroundColor = transparent()
        )

        // avatar
        val avatarSize = requireContext().resources.getDimensionPixelSize(R.dimen.forum_profile_avatar_size)
        val avatarView = requireView().findViewById<KinnImageView>(R.id.avatar)
        // Both observers draw into the same avatarView, so whichever of the user or the picked Uri
        // emits last decides what is shown.
        viewModel.user.observe(viewLifecycleOwner, EditAvatarObserver(avatarView, this, avatarSize))
        avatarUri.observe(viewLifecycleOwner, ImageUriObserver(avatarView))
        requireView().findViewById<KinnTextView>(R.id.title_text).setTextColor(onboardingForegroundColor())
        requireView().findViewById<KinnTextView>(R.id.body_text).setTextColor(onboardingForegroundColor())
        // Runs in lifecycleScope so the suspended picker is tied to this fragment's lifecycle
        // rather than outliving it.
        requireView().findViewById<KinnButton>(R.id.upload_button).setOnClickListener { lifecycleScope.launch { PickAvatarContinuation(this@EditAvatarFragment).pickAvatar() } }
        requireView().findViewById<KinnTextView>(R.id.save_button).apply {
            setTextColor(onboardingForegroundColor())
            setOnClickListener { if (avatarUri.value != null) lifecycleScope.launch { saveAvatar() } else onDismissRequested() }
        }

        // Logs an impression event whose default properties are extended with the current forum
        // user's id.
        val context = requireContext()
        val id = viewModel.currentUser().id
        val map = KinnLogger.defaultProperties(context)
        map["forum_user_id"] = id
        KinnLogger.logEvent(context, "forum_edit_profile_picture_impression", map)
    }

    /**
     * When the sheet is not skippable, back presses are ignored entirely, so only the sheet's own
     * buttons can close it.
     */
    override fun handleBack() {
        if (this.isSkippable) {
            onDismissRequested()
        }
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
