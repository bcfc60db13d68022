/*
 * Shows a bottom-sheet form where the user edits their forum display name, then saves it or
 * dismisses the sheet. onViewCreated locks the sheet fully open and themes it. It fills the text
 * field from the shared view model's user, and wires the save button and a SaveButtonWatcher to
 * that field. It also logs an impression event. The IS_SKIPPABLE argument set by newInstance
 * decides both whether the sheet can be cancelled and whether back does anything, so it must be in
 * the arguments before the view is created.
 */
package app.forum.ui

import android.content.ContextWrapper
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.core.HeaderBinder
import app.core.NavigationController
import app.forum.viewmodel.ForumViewModel
import app.analytics2.EventLogger as KinnLogger
import api.ForumRepository
import app.network.createForumRetrofit
import app.network.getBottomSheetBehavior
import app.sheet.LayoutSheetDialogFragment
import app.theme.ThemeColors
import com.solverex.app.common.ui.KinnButton
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.R
import kotlinx.coroutines.launch

class ForumEditNameFragment : LayoutSheetDialogFragment(R.layout.fragment_forum_edit_name) {

    /**
     * Read once on first use. A missing argument counts as skippable, and requireArguments throws
     * if the fragment has no arguments bundle at all.
     */
    private val isSkippable by lazy { requireArguments().getBoolean("IS_SKIPPABLE", true) }

    /**
     * The fragment context itself is checked before unwrapping, so a context that both wraps and
     * implements NavigationController is returned at once. A chain with no match ends at a
     * non-wrapper context and throws.
     */
    internal val navigationController by lazy<NavigationController> {
        // Walk the context wrapper chain until the hosting navigation controller is found
        var currentContext = requireContext()
        while (currentContext is ContextWrapper) {
            if (currentContext is NavigationController) {
                return@lazy currentContext
            }
            currentContext = currentContext.baseContext
        }
        throw IllegalStateException("Unable to get an instance of NavigationController")
    }

    /**
     * Scoped to the activity, so fragments of the same activity that ask for ForumViewModel get
     * the same instance and the same user data.
     */
    val viewModel by lazy {
        ViewModelProvider(requireActivity(), ForumViewModel.Factory(requireContext())).get(ForumViewModel::class.java)
    }

    /**
     * Built lazily because it needs an attached context and a forum Retrofit instance that
     * requires an auth token.
     */
    internal val forumApi by lazy { requireContext().createForumRetrofit(requireAuthToken = true).create(ForumRepository::class.java) }

    /**
     * Assigned in onViewCreated, so touching these fields earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var editText: EditText
    internal lateinit var saveButton: KinnButton

    companion object Factory {
        const val NO_FLAGS = 0

        fun newInstance(skippable: Boolean): ForumEditNameFragment {
            return ForumEditNameFragment().apply {
                val args = Bundle()
                args.putBoolean("IS_SKIPPABLE", skippable)
                arguments = args
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view?.setBackgroundColor(ThemeColors.onboardingBackgroundColor)

        // Expanded with skipCollapsed and dragging off keeps the sheet fully open. isCancelable
        // mirrors isSkippable, so a non-skippable sheet ignores outside taps.
        getBottomSheetBehavior().apply {
            this.state = BottomSheetBehavior.STATE_EXPANDED
            this@ForumEditNameFragment.isCancelable = isSkippable
            this.skipCollapsed = true
            this.isDraggable = false
        }
        // Resize mode shrinks the window for the keyboard so the field and save button stay
        // reachable.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        HeaderBinder(
            requireView().findViewById<ConstraintLayout>(R.id.action_bar),
            title = R.string.forum_edit_profile,
            titleColor = ThemeColors.onboardingForegroundColor,
            backgroundColor = ThemeColors.transparent,
            cardBackgroundColor = ThemeColors.onboardingBackgroundColor,
        )

        requireView().findViewById<KinnTextView>(R.id.title_text).setTextColor(ThemeColors.onboardingForegroundColor)
        requireView().findViewById<KinnTextView>(R.id.body_text).setTextColor(ThemeColors.onboardingForegroundColor)

        editText = requireView().findViewById(R.id.edit_text)
        // A name containing five asterisks is treated as masked, so the field shows the stored
        // first and last names joined by a space and trimmed instead. Each new user emission
        // overwrites whatever is currently typed.
        viewModel.user.observe(viewLifecycleOwner) { user -> editText.setText(if (user.name.contains("*****")) requireContext().getSharedPreferences("KINN_SHARED_PREFERENCES", 0).run { "${getString("CUSTOMER_FIRST_NAME", null)} ${getString("CUSTOMER_LAST_NAME", null)}" }.trim() else user.name) }
        editText.addTextChangedListener(SaveButtonWatcher(this, editText))

        saveButton = requireView().findViewById(R.id.save_button)
        // An exact string match with the current name closes the sheet without a network call. A
        // prefilled replacement for a masked name therefore differs and goes through save().
        saveButton.setOnClickListener { if (viewModel.getUser().name == editText.text.toString()) onDismissRequested() else lifecycleScope.launch { save() } }

        // Analytics
        val context = requireContext()
        val forumUserId = viewModel.getUser().id
        val params = KinnLogger.defaultParams(context)
        params["forum_user_id"] = forumUserId
        KinnLogger.logEvent(context, "forum_edit_display_name_impression", params)
    }

    /**
     * When the sheet is not skippable, back is swallowed and the sheet stays open.
     */
    override fun handleBack() {
        if (isSkippable) {
            dismiss()
        }
    }
}
