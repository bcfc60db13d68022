/*
 * Shows a sheet for editing an existing forum post, rebuilt with Gson from the AUTHOR_POST
 * argument. onViewCreated binds the header buttons, the author header fed by the activity-scoped
 * view model's user LiveData, the body text and the photo controls. The selectedPhoto LiveData is
 * the shared state: the post's first link seeds it, addPhoto and the remove button change it, and
 * two observers redraw the preview and the camera button from it. Closing goes through
 * onDismissRequested, which asks first while text or a photo is present; finish and handleConfirm
 * close without asking.
 */
package app.forum.ui

import android.app.AlertDialog
import android.net.Uri
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.analytics.KinnAnalyticsEvent
import app.analytics2.EventLogger as KinnLogger
import app.analytics.logForumCategoryEvent
import app.animation.AnimationDurationCache
import app.core.HeaderBinder
import api.ForumRepository
import app.forum.viewmodel.ForumViewModel
import app.graphics.ShapeFactory
import app.sheet.ExpandedSheetFragment
import app.support.AppDrawableUtils
import app.theme.ThemeColors
import app.network.KeyboardHeightListener
import app.ui.listeners.createForumRetrofit
import com.google.gson.Gson
import com.solverex.app.R
import com.solverex.app.common.ui.KinnImageView
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.forum.model.ForumPost
import kotlinx.coroutines.launch
import java.time.Instant

class ForumEditComposerFragment : ExpandedSheetFragment(R.layout.fragment_forum_composer) {
    companion object {
        /**
         * ZERO is the length threshold in onDismissRequested, so any body longer than it counts as
         * unsaved.
         */
        const val ZERO = 0

        /** Closes the composer without asking again. */
        @JvmStatic
        fun handleConfirm(fragment: ForumEditComposerFragment) = fragment.finish()
    }

    /**
     * Set in onViewCreated; reading it, or loadingSpinner, before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loadingSpinnerContainer: View
    internal val loadingSpinner get() = loadingSpinnerContainer
    /**
     * Assigned in onViewCreated and read by onDismissRequested, so a dismissal before the view
     * exists would throw.
     */
    lateinit var editText: EditText

    /**
     * Parsed once on first access; requireArguments throws if the fragment has no arguments, and a
     * missing AUTHOR_POST string fails the !! with a NullPointerException.
     */
    internal val post: ForumPost by lazy {
        requireArguments().getString("AUTHOR_POST")?.let {
            Gson().fromJson(it, ForumPost::class.java)
        }!!
    }

    /**
     * Scoped to the activity, so the same instance is shared with other fragments of that
     * activity; the factory is only used when none exists yet.
     */
    internal val composerViewModel: ForumViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            ForumViewModel.ForumViewModelFactory(requireContext()),
        ).get(ForumViewModel::class.java)
    }

    /**
     * The Retrofit service is built on first use and reused afterwards.
     */
    internal val forumApi: ForumRepository by lazy {
        requireContext().createForumRetrofit(true)
            .create(ForumRepository::class.java)
    }

    /**
     * Null means no photo; each change reaches PhotoPreviewObserver and VisibilityObserver while
     * the view lifecycle is at least started.
     */
    @JvmField
    internal val selectedPhoto = MutableLiveData<Uri?>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cancel goes through onDismissRequested so the discard prompt still applies; Save logs an
        // edit attempt with the user, category and post ids before calling submitPost.
        requireView().findViewById<ConstraintLayout>(R.id.action_bar)
            .let { actionBar ->
                HeaderBinder(
                    actionBar = actionBar,
                    title = R.string.forum_edit_composer_title,
                    primaryAction = HeaderBinder.TextButtonSpec(
                        onClickListener = { onDismissRequested() },
                        titleResId = R.string.cancel,
                        textColorRes = R.color.alert_color,
                    ),
                    secondaryAction = HeaderBinder.TextButtonSpec(
                        onClickListener = {
                            KinnLogger.logForumCategoryEvent(
                                context = context,
                                event = KinnAnalyticsEvent.ForumPostEditAttempt(
                                    forumUserId = composerViewModel.getUser().id,
                                    forumCategoryId = com.bumptech.glide.j_2.l(requireContext())!!.categoryId,
                                    forumPostId = post.id,
                                )
                            )
                            submitPost()
                        },
                        titleResId = R.string.save,
                        textColorRes = null,
                    ),
                )
            }

        val avatarSize = requireContext()
            .resources
            .getDimensionPixelSize(R.dimen.forum_avatar_size_large)
        requireView().findViewById<View>(R.id.author_header)
            .let { header ->
                val avatar = header.findViewById<KinnImageView>(R.id.author_avatar)
                val name = header.findViewById<KinnTextView>(R.id.author_name)
                val creationTimestamp = header.findViewById<KinnTextView>(R.id.creation_timestamp)
                val banAnnotation = header.findViewById<ImageView>(R.id.admin_badge)
                // The avatar, name, timestamp-free badge and name views are handed to
                // UserAvatarObserver, which receives each value of the view model's user LiveData
                // for the view's lifetime.
                composerViewModel.userLiveData.observe(
                    viewLifecycleOwner,
                    UserAvatarObserver(avatar, this, avatarSize, name, banAnnotation)
                )
                val context = creationTimestamp.context
                // Instant.parse needs an ISO-8601 UTC instant; any other format throws
                // DateTimeParseException and the rest of the view setup does not run.
                val createdAtMillis = Instant.parse(post.createdAt).toEpochMilli()
                // Posts younger than a minute read "just now" instead of a relative span
                creationTimestamp.text = if (System.currentTimeMillis() - createdAtMillis <= 60000L) {
                    context.getString(R.string.just_now)
                } else {
                    // Example: a post 45000 ms old passes the 60000 ms check and shows just now;
                    // one 300000 ms old gets an abbreviated relative string with minute
                    // resolution.
                    DateUtils.getRelativeTimeSpanString(
                        createdAtMillis,
                        System.currentTimeMillis(),
                        DateUtils.MINUTE_IN_MILLIS,
                        DateUtils.FORMAT_ABBREV_RELATIVE
                    ).toString()
                }
                creationTimestamp.setTextColor(ThemeColors.scrim)

                header.findViewById<View>(R.id.more_button).setVisibility(View.GONE)
                header.findViewById<ImageView>(R.id.back_button).setVisibility(View.GONE)
            }

        requireView().findViewById<EditText>(R.id.edit_text)
            .let { editText ->
                editText.setText(com.google.common.collect.n0_2.b(post.body))
                // Puts the cursor after the pre-filled body so typing continues at its end.
                editText.setSelection(editText.text.length)
                this.editText = editText
            }

        requireView().findViewById<ImageView>(R.id.photo_preview)
            .let { photoPreview ->
                val removePhotoButton = requireView().findViewById<ImageView>(R.id.remove_photo_button)
                removePhotoButton.background = ShapeFactory.createShape(1).apply {
                    setColor(ContextCompat.getColor(requireContext(), R.color.black_50))
                }
                // Setting null lets both selectedPhoto observers react to the removal.
                removePhotoButton.setOnClickListener { selectedPhoto.value = null }
                selectedPhoto.observe(
                    viewLifecycleOwner,
                    PhotoPreviewObserver(
                        this,
                        photoPreview,
                        removePhotoButton,
                    )
                )
            }

        requireView().findViewById<View>(R.id.take_photo_button_divider)
            .let { divider ->
                val takePhotoButton = requireView().findViewById<ImageView>(R.id.take_photo_button)
                takePhotoButton.setImageDrawable(AppDrawableUtils.createTintedDrawable(takePhotoButton.context, R.drawable.icon_camera, R.color.black_40))
                // addPhoto suspends until a photo source is picked, so it runs in a coroutine
                // launched in the view lifecycle's scope.
                takePhotoButton.setOnClickListener { viewLifecycleOwner.lifecycleScope.launch { addPhoto() } }
                // dialog is null when the fragment is not shown as a dialog; then no keyboard
                // listener is added and the camera button keeps its margin.
                dialog?.window?.let { window ->
                    window.decorView.findViewById<View>(android.R.id.content).apply {
                        viewTreeObserver.addOnGlobalLayoutListener(
                            KeyboardHeightListener(window, { height: Int ->
                                val layoutParams = takePhotoButton.layoutParams
                                // Only changes the margin when it differs from the reported
                                // height; setting layoutParams requests a new layout, which fires
                                // the global layout listener again, so the check stops repeated
                                // updates. Example: margin 0 and height 800 give a margin of 800;
                                // the next callback with 800 does nothing.
                                if (((layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0) != height) {
                                    val params = takePhotoButton.layoutParams as MarginLayoutParams
                                    params.setMargins(
                                        params.leftMargin,
                                        params.topMargin,
                                        params.rightMargin,
                                        height
                                    )
                                    // Reassigning layoutParams is what makes the view pick up the
                                    // new margin, since setMargins alone does not request a
                                    // layout.
                                    takePhotoButton.layoutParams = params
                                }
                            }, this)
                        )
                    }
                }
                // A second observer on the same LiveData shows or hides the divider and camera
                // button as the photo changes.
                selectedPhoto.observe(
                    viewLifecycleOwner,
                    VisibilityObserver(divider, takePhotoButton)
                )
            }

        requireView().findViewById<View>(R.id.loading_spinner_container).apply {
            setBackgroundResource(R.color.black_50)
        }.also { container ->
            loadingSpinnerContainer = container
        }

        // Only the first link's URL is used as the existing photo; a post with no links, or with a
        // null url, starts without one.
        post.links?.firstOrNull()?.url?.let {
            selectedPhoto.value = Uri.parse(it)
        }

        val context = requireContext()
        // The duration is read from resources once and kept in a shared cache for later composers.
        if (AnimationDurationCache.defaultDuration == null) {
            AnimationDurationCache.defaultDuration =
                context.resources.getInteger(R.integer.default_animation_duration).toLong()
        }
        // Focusing is posted after that duration rather than done at once; the !! holds because
        // the value was filled just above.
        editText.postDelayed(FocusEditTextRunnable(this), AnimationDurationCache.defaultDuration!!)
        KinnLogger.logForumTopicComposerImpression(requireContext(), composerViewModel.getUser().id)
    }

    override fun onDismissRequested() {
        // Any character counts, so a body of one space still prompts; the positive button,
        // labelled cancel, uses CancelDialogListener, and the negative, labelled confirm, goes to
        // RetryDialogListener with this fragment.
        if (editText.text.length > ZERO || selectedPhoto.value != null) {
            AlertDialog.Builder(activity)
                .setMessage(R.string.forum_edit_composer_abandoned_dialog_title)
                .setPositiveButton(R.string.cancel, CancelDialogListener())
                .setNegativeButton(R.string.confirm, RetryDialogListener(this))
                .create()
                .show()
        } else {
            // Nothing typed and no photo, so the sheet closes without asking.
            super.onDismissRequested()
        }
    }

    /** Closes the composer without asking. */
    internal fun finish() = super.onDismissRequested()
}
