/*
 * Full-height sheet for writing a new forum topic. It holds a header with cancel and post buttons,
 * an author header fed by the shared view model, a text field, and an optional photo kept in
 * photoUri. photoUri is the single source for the attachment: addPhoto sets it, the remove button
 * clears it, and two observers update the preview and camera-button views on each change. Helpers
 * outside the class that are given the fragment reach its private parts through
 * getComposerViewModel, forumApi and onPostSuccess. Closing with text or a photo present asks for
 * confirmation first, while onPostSuccess closes directly.
 */
package app.forum.ui

import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import api.ForumRepository
import app.analytics2.EventLogger as KinnLogger
import app.callbacks.DeferredAction
import app.core.HeaderBinder
import app.core.NavigationController
import app.forum.viewmodel.ForumViewModel
import app.forum.viewmodel.ForumViewModel.ForumViewModelFactory
import com.bumptech.glide.j_2
import app.network.ApiUtils
import app.network.KeyboardHeightListener
import app.graphics.ShapeFactory
import app.sheet.ExpandedSheetFragment
import app.support.AppDrawableUtils
import app.theme.ThemeColors
import app.timing.AnimationDurationCache
import com.solverex.app.R
import com.solverex.app.common.ui.KinnImageView
import com.solverex.app.common.ui.KinnTextView
import kotlinx.coroutines.launch

class ForumComposerFragment : ExpandedSheetFragment(R.layout.fragment_forum_composer) {

    lateinit var editText: EditText

    /**
     * Null means no photo is attached; onDismissRequested reads it to decide whether to prompt.
     */
    val photoUri = MutableLiveData<Uri>()

    /**
     * Checks the context itself, then each baseContext in turn. For example, an activity reached
     * through a ContextThemeWrapper is found on the second step, because Activity is itself a
     * ContextWrapper. Reaching a non-wrapper context without a match throws.
     */
    internal val navigationController: NavigationController by lazy {
        // Walk the context wrappers until the hosting NavigationController is found
        var context: Context = requireContext()
        while (context is ContextWrapper) {
            if (context is NavigationController) {
                return@lazy context
            }
            context = context.baseContext
        }
        throw IllegalStateException("Unable to get an instance of NavigationController")
    }

    /**
     * Scoped to the activity, so every fragment of that activity asking for ForumViewModel gets
     * the same instance and sees the same user.
     */
    private val composerViewModel: ForumViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            ForumViewModelFactory(
                requireContext()
            )
        )[ForumViewModel::class.java]
    }

    private val forumRepository: ForumRepository by lazy {
        ApiUtils.createForumRetrofit(requireContext(), true).create(ForumRepository::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val actionBar = requireView().findViewById<ConstraintLayout>(R.id.action_bar)
        // todo: change text to "Cancel" when editText empty
        val cancel              = HeaderBinder.TextButtonSpec(buttonTextResId = R.string.cancel,          textColor = R.color.alert_color,              onClickListener = { onDismissRequested() })
        // Posting only starts when isLongEnough accepts the text against topicMinLength. The
        // submit runs in lifecycleScope, so it is cancelled if the fragment is destroyed
        // mid-request.
        val post                = HeaderBinder.TextButtonSpec(buttonTextResId = R.string.post,            textColor = null,                             onClickListener = { if (isLongEnough(editText, j_2.l(requireContext())!!.topicMinLength)) lifecycleScope.launch { SubmitPostContinuation(this@ForumComposerFragment).submitPost() } })
        HeaderBinder(
            actionBar = actionBar,
            headerText = R.string.forum_composer_title,
            leftButtonText = cancel,
            rightButtonText = post,
        )

        val avatarSize = requireContext().resources.getDimensionPixelSize(R.dimen.forum_avatar_size_large)
        val authorHeader = requireView().findViewById<View>(R.id.author_header)
        val authorAvatar = authorHeader.findViewById<KinnImageView>(R.id.author_avatar)
        val authorName = authorHeader.findViewById<KinnTextView>(R.id.author_name)
        val adminBadge = authorHeader.findViewById<ImageView>(R.id.admin_badge)
        composerViewModel.user.observe(viewLifecycleOwner, AuthorHeaderObserver(authorAvatar, this, avatarSize, authorName, adminBadge))
        val creationTimestamp = authorHeader.findViewById<KinnTextView>(R.id.creation_timestamp)
        // The post does not exist yet, so the timestamp shows fixed text rather than a date.
        creationTimestamp.text = getString(R.string.just_now)
        creationTimestamp.setTextColor(ThemeColors.secondaryTextColor())
        authorHeader.findViewById<View>(R.id.more_button).visibility = View.GONE
        authorHeader.findViewById<ImageView>(R.id.back_button).visibility = View.GONE

        editText = requireView().findViewById(R.id.edit_text)

        val photoPreview = requireView().findViewById<ImageView>(R.id.photo_preview)
        val removePhotoButton = requireView().findViewById<ImageView>(R.id.remove_photo_button).also {
            it.background = ShapeFactory.createShape(1).apply {
                setColor(ContextCompat.getColor(requireContext(), R.color.black_50))
            }
            // Clearing the value removes the attachment, and both photoUri observers then react to
            // null.
            it.setOnClickListener { photoUri.value = null }
        }

        // photoUri has two observers, this one and the one on the camera button further down; both
        // run on every set or clear.
        photoUri.observe(viewLifecycleOwner, ImageVisibilityObserver(
            photoPreview,
            removePhotoButton,
        ))

        val takePhotoButtonDivider = requireView().findViewById<View>(R.id.take_photo_button_divider)
        val takePhotoButton = requireView().findViewById<ImageView>(R.id.take_photo_button).also { button ->
            button.setImageDrawable(
                AppDrawableUtils.createTintedDrawable(
                    button.context,
                    R.drawable.icon_camera,
                    R.color.black_40
                )
            )
            // addPhoto suspends until the source dialog resolves, so it has to run inside a
            // coroutine.
            button.setOnClickListener { lifecycleScope.launch { addPhoto() } }
        }

        // Skipped when the fragment has no dialog. The global-layout listener hands the window and
        // content view to KeyboardHeightListener, which adjusts the camera button through
        // TakePhotoMarginUpdater.
        dialog?.window?.also { window ->
            window.decorView.findViewById<View>(android.R.id.content).also { content ->
                content.viewTreeObserver.addOnGlobalLayoutListener(KeyboardHeightListener(window, TakePhotoMarginUpdater(takePhotoButton), content))
            }
        }

        photoUri.observe(viewLifecycleOwner, VisibilityObserver(takePhotoButtonDivider, takePhotoButton))

        // The default animation duration is read once and cached
        val durationContext = requireContext()
        // Only the first composer reads the resource, and later instances reuse the cached value.
        // The non-null assertion below holds because the value was just set if it was missing, so
        // DeferredAction runs one default animation duration after the view is created.
        if (AnimationDurationCache.defaultAnimationDuration == null) {
            AnimationDurationCache.defaultAnimationDuration = durationContext.resources.getInteger(R.integer.default_animation_duration).toLong()
        }
        editText.postDelayed(DeferredAction(2, this), AnimationDurationCache.defaultAnimationDuration!!)

        KinnLogger.logForumTopicComposerImpression(requireContext(), composerViewModel.currentUser().id)

    }

    /**
     * Non-empty text or an attached photo counts as unsaved work and triggers the prompt; blank
     * text with no photo closes at once through the superclass. In the prompt, the button labelled
     * cancel only closes the dialog, while the one labelled confirm hands off to
     * ConfirmDialogListener.
     */
    override fun onDismissRequested() {
        if (editText.text.length > 0 || photoUri.value != null) {
            AlertDialog.Builder(context)
                .setMessage(R.string.forum_composer_abandoned_dialog_title)
                .setPositiveButton(R.string.cancel, DismissDialogListener())
                .setNegativeButton(R.string.confirm, ConfirmDialogListener(this))
                .create()
                .show()
        } else {
            super.onDismissRequested()
        }
    }

    /**
     * These expose the private lazy members to code outside the class that is given the fragment.
     */
    internal fun getComposerViewModel() = composerViewModel

    internal val forumApi get() = forumRepository

    /** Closes the composer as a successful post does. */
    internal fun onPostSuccess() = super.onDismissRequested()

    companion object {
        const val DEFAULT_INT = 0
        const val defaultValue = 0
        const val TAG_ID = 0

        /** Closes the composer without asking again. */
        @JvmStatic
        fun handleConfirm(fragment: ForumComposerFragment) = fragment.onPostSuccess()
    }
}
