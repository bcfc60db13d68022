/*
 * Sheet that sends a user into a forum category, signing them in first when needed. onViewCreated
 * styles the window and header, then launches a coroutine that branches. When n0.d returns true,
 * the flow runs straight away. Otherwise, a stored access token leads to ForumSignIn.signIn and
 * then the flow, while no token shows a signed-out screen whose button asks the
 * NavigationController for sign-in. runOnboardingFlow loads the user, opens the category for
 * topicId, waits one default animation duration and dismisses the sheet.
 */
package app.forum.ui

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.analytics2.EventLogger as KinnLogger
import app.auth.AuthTarget
import app.core.HeaderBinder
import app.core.NavigationController
import app.forum.viewmodel.ForumViewModel
import app.forum.viewmodel.ForumViewModel.ForumViewModelFactory
import app.sheet.ExpandedSheetFragment
import app.support.AppDrawableUtils
import app.theme.StringConstants
import app.theme.ThemeColors
import app.window.applyStatusBarContrast
import com.solverex.app.R
import com.solverex.app.common.ui.KinnButton
import com.solverex.app.common.ui.KinnTextView
import forum.actions.ForumSignIn
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ForumOnboardingFragment : ExpandedSheetFragment(R.layout.fragment_forum_onboarding) {

    companion object {
        const val TOPIC_ID = "TOPIC_ID"
        const val DEFAULT_INT = 0
        const val defaultValue = 0
    }

    /**
     * Read lazily from the arguments; a missing TOPIC_ID throws on first use, which is when the
     * flow opens the category.
     */
    private val topicId: String by lazy { requireArguments().getString(TOPIC_ID)!! }

    /**
     * Climbs baseContext links the same way the composer does, and throws if no
     * NavigationController is found.
     */
    val navigationController: NavigationController by lazy {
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

    private val viewModel: ForumViewModel by lazy {
        ViewModelProvider(requireActivity(), ForumViewModelFactory(requireContext()))[ForumViewModel::class.java]
    }

    private val authRepository: ForumSignIn by lazy {
        ForumSignIn(requireContext())
    }

    /**
     * Passed to requestSignIn by the sign-in button. A failed sign-in does nothing and leaves the
     * signed-out screen showing.
     */
    val signInResultListener = object : AuthTarget {
        override fun onSignInResult(success: Boolean) {
            if (success) {
                lifecycleScope.launch {
                    authRepository.signIn()
                    runOnboardingFlow()
                }
            }
        }
    }

    /**
     * Each step checks isAdded separately, because the fragment can be detached while an earlier
     * step runs.
     */
    private suspend fun runOnboardingFlow() {
        if (isAdded) {
            viewModel.fetchUser()
        }

        if (isAdded) {
            navigationController.openCategory(
                topicId,
                false,
                false,
            )
        }

        // Read from resources directly each time, not through AnimationDurationCache.
        val duration = requireContext().resources.getInteger(R.integer.default_animation_duration).toLong()
        delay(duration)
        onDismissRequested()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both use the onboarding background colour, matching the header and the signed-out
        // container below.
        requireDialog().window?.also {
            it.setBackgroundDrawable(ColorDrawable(ThemeColors.onboardingBackgroundColor()))
            it.applyStatusBarContrast(ThemeColors.onboardingBackgroundColor())
        }

        val actionBar = requireView().findViewById<ConstraintLayout>(R.id.action_bar)

        // Falls back to a transparent drawable when no logo path is set, so the header always
        // receives a drawable.
        val logoDrawable = StringConstants.logo?.let(AppDrawableUtils::loadDrawableFromPath) ?: ColorDrawable(ThemeColors.transparent())

        val closeButton = HeaderBinder.ButtonSpec(
            onClickListener = { onDismissRequested() },
            tintWithRes = R.drawable.icon_x,
            tintWithColor = ThemeColors.onboardingForegroundColor()
        )

        HeaderBinder(
            actionBar = actionBar,
            logo = logoDrawable,
            leftButton = closeButton,
            backgroundColor = ThemeColors.onboardingBackgroundColor(),
            textColor = ThemeColors.onboardingBackgroundColor()
        )

        lifecycleScope.launch {

            // A true result skips both the token check and the signed-out screen.
            when (com.google.common.collect.n0.d(requireContext())) {
                true -> runOnboardingFlow()
                else -> {
                    // The token is only tested for presence here; this code does not pass its
                    // value on.
                    val authToken = requireContext().getSharedPreferences("KINN_SHARED_PREFERENCES", android.content.Context.MODE_PRIVATE).getString("CUSTOMER_ACCESS_TOKEN", null)
                    when (authToken) {
                        // With no token, the code reveals the signed-out container, tints its
                        // illustration and texts with the onboarding foreground colour, and logs
                        // an impression.
                        null -> requireView().findViewById<View>(R.id.signed_out_state_container).also {
                            it.visibility = View.VISIBLE
                            it.setBackgroundColor(ThemeColors.onboardingBackgroundColor())
                        }.apply {
                            findViewById<ImageView>(R.id.illustration).also {
                                it.setImageDrawable(
                                    AppDrawableUtils.createTintedDrawable(
                                        requireContext(),
                                        R.drawable.illustration_forum_onboarding,
                                        null, ThemeColors.onboardingForegroundColor(), 2
                                    )
                                )
                            }

                            findViewById<KinnTextView>(R.id.title_text).also { textView ->
                                textView.setTextColor(ThemeColors.onboardingForegroundColor())
                                textView.text = getString(R.string.forum_signed_out_state_title, com.bumptech.glide.j_2.c(requireContext()))
                            }

                            findViewById<KinnTextView>(R.id.body_text).also { textView ->
                                textView.setTextColor(ThemeColors.onboardingForegroundColor())
                                textView.text = getString(R.string.forum_signed_out_state_body, com.bumptech.glide.j_2.c(requireContext()))
                            }

                            findViewById<KinnButton>(R.id.sign_in_button).also {
                                // Sign-in runs through the host, and the result comes back to
                                // signInResultListener.
                                it.setOnClickListener { navigationController.requestSignIn(signInResultListener) }
                            }

                            val context = requireContext()
                            KinnLogger.logAnalyticsEvent(context, "forum_onboarding_impression", KinnLogger.buildCommonAttributes(context))
                        }
                        else -> {
                            // A stored token counts as signed in: ForumSignIn.signIn runs before
                            // the flow, just as it does after an interactive sign-in succeeds.
                            authRepository.signIn()
                            runOnboardingFlow()
                        }
                    }
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Replaces the dialog window's enter and exit animations with push_animation.
            window?.attributes?.windowAnimations = R.style.push_animation
        }
    }
}
