/*
 * Shows an expanded profile sheet with avatar and name rows, and each row opens its own editor
 * sheet on top. Both rows observe the user of the activity-scoped ForumViewModel, so a new user
 * published by those editors is reflected here without reopening. The view, dialog window, status
 * bar and header are all painted with the onboarding colors. An impression event carrying the user
 * id is logged once the view is set up.
 */
package app.forum.ui

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.graphics.ColorUtils
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import app.analytics2.EventLogger as KinnLogger
import app.core.HeaderBinder
import app.forum.viewmodel.ForumViewModel
import app.support.AppDrawableUtils
import app.sheet.ExpandedSheetFragment
import app.network.UiUtils
import app.theme.onboardingBackgroundColor
import app.theme.onboardingForegroundColor
import app.theme.transparent
import app.ui.observers.NameObserver
import com.solverex.app.R
import com.solverex.app.common.ui.KinnImageView
import com.solverex.app.common.ui.KinnTextView

class EditProfileFragment :
    ExpandedSheetFragment(layoutResId = R.layout.fragment_forum_profile) {

    /**
     * Shares the activity-scoped ForumViewModel with EditAvatarFragment and any other fragment of
     * the activity that requests it through the same factory.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            ForumViewModel.ForumViewModelFactory(requireContext())
        ).get(ForumViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // top-bar
        this.view?.setBackgroundColor(onboardingBackgroundColor())
        // dialog is null when the fragment is not shown as a dialog, and the safe calls then skip
        // the window styling.
        dialog?.window?.statusBarColor = onboardingBackgroundColor()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(onboardingBackgroundColor()))
        HeaderBinder(
            actionBarConstraintLayout = requireView().findViewById(R.id.action_bar),
            titleId = R.string.forum_edit_profile,
            titleTextColor = onboardingForegroundColor(),
            leftButtonSpec = HeaderBinder.ButtonSpec(
                { onDismissRequested() },
                iconRes = R.drawable.icon_x,
                tint = onboardingForegroundColor()
            ),
            actualBackgroundColor = onboardingBackgroundColor(),
            targetBackgroundColor = transparent()
        )

        // avatar
        val avatarSize = requireContext().resources.getDimensionPixelSize(R.dimen.forum_avatar_size_large)
        // Redraws the avatar at the forum_avatar_size_large dimension each time the view model
        // publishes a user.
        viewModel.user.observe(viewLifecycleOwner, PostAvatarObserver(
            requireView().findViewById(R.id.avatar) as KinnImageView,
            this,
            avatarSize
        ))
        requireView().findViewById<KinnTextView>(R.id.avatar_label).setTextColor(onboardingForegroundColor())
        requireView().findViewById<ImageView>(R.id.avatar_arrow).setImageDrawable(
            AppDrawableUtils.createTintedDrawable(
                requireContext(),
                R.drawable.icon_chevron_right,
                null, onboardingForegroundColor(), 2
            )
        )
        // Always opens the avatar editor as skippable, so from here the user can back out of it
        // without choosing a picture.
        requireView().findViewById<View>(R.id.avatar_container).setOnClickListener(
            { EditAvatarFragment().apply { arguments = bundleOf("IS_SKIPPABLE" to true) }.show(parentFragmentManager, false) }
        )

        // name
        val nameText = requireView().findViewById<KinnTextView>(R.id.name)
        // An alpha of 0x99 is 153 of 255, about 60% opacity, which mutes the current name next to
        // its full-color label.
        nameText.setTextColor(ColorUtils.setAlphaComponent(onboardingForegroundColor(), 0x99))
        // Limit the name to half of the visible width.
        nameText.maxWidth = UiUtils.getVisibleWidth(requireContext()) / 2
        viewModel.user.observe(viewLifecycleOwner, NameObserver(1, nameText))
        requireView().findViewById<KinnTextView>(R.id.name_label).setTextColor(onboardingForegroundColor())
        requireView().findViewById<ImageView>(R.id.name_arrow).setImageDrawable(
            AppDrawableUtils.createTintedDrawable(
                requireContext(),
                R.drawable.icon_chevron_right,
                null, onboardingForegroundColor(), 2
            )
        )
        // Opens the name editor over this sheet; changes it makes reach nameText only through the
        // shared view model's user.
        requireView().findViewById<View>(R.id.name_container).setOnClickListener(
            { ForumEditNameFragment.newInstance(true).show(parentFragmentManager, false) }
        )

        // Logged on every view creation, including recreation, with the current user's id added to
        // the default properties.
        val context = requireContext()
        val id = viewModel.currentUser().id
        val map = KinnLogger.defaultProperties(context)
        map["forum_user_id"] = id
        KinnLogger.logEvent(context, "forum_edit_profile_impression", map)
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
