/*
 * Runs the email and password sign-in sheet. onViewCreated themes the header and texts, binds the
 * fields and error labels, and wires the recover-account, sign-in and inline sign-up actions.
 * attemptSignIn validates the input, shows loading and starts signInWithEmail on the lazily built
 * SignInController. Results come back through SignInCallback, which writes to the lateinit views,
 * so those must be assigned in onViewCreated before any attempt. NavigationController and the
 * controller are both resolved on first use from the attached context.
 */
package app.onboarding.fragments

import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import androidx.activity.q_2
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics2.EventLogger as KinnLogger
import app.bottomsheet.BottomSheetRegistry
import app.bottomsheet.SignInController
import app.core.HeaderBinder
import app.core.NavigationController
import app.network.UiUtils
import app.sheet.ExpandedSheetFragment
import app.support.AppAssetUrls
import app.support.AppDrawableUtils
import app.theme.StringConstants
import app.theme.ThemeColors
import app.widget.EmptyTextWatcher
import com.bumptech.glide.j_2
import com.solverex.app.R
import com.solverex.app.common.ui.KinnButton
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.onboarding.ui.OnboardingEditText
import kotlinx.coroutines.launch

class SignInFragment : ExpandedSheetFragment(R.layout.fragment_sign_in) {
    /**
     * Built on first access, which needs an attached activity; SignInCallback receives this
     * fragment so it can report results into its views.
     */
    val viewModel: SignInController by lazy {
        SignInController(requireActivity(), SignInCallback(this))
    }

    // Walks the context chain up to the host that implements NavigationController.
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

    /**
     * Assigned in onViewCreated; reading them earlier, including from callbacks, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var emailEditText: OnboardingEditText
    lateinit var emailErrorText: KinnTextView
    lateinit var passwordEditText: OnboardingEditText
    lateinit var signInErrorText: KinnTextView

    /**
     * Shared by both fields, so typing in either one hides both error labels left from a previous
     * attempt.
     */
    val emailTextWatcher = object : EmptyTextWatcher() {
        override fun afterTextChanged(editable: Editable) {
            emailErrorText.visibility = View.GONE
            signInErrorText.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BottomSheetRegistry.register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view?.setBackgroundColor(ThemeColors.navigationBarBackgroundColor())
        dialog?.window?.statusBarColor = ThemeColors.navigationBarBackgroundColor()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(ThemeColors.navigationBarBackgroundColor()))

        val actionBar = requireView().findViewById<ConstraintLayout>(R.id.action_bar)
        // Same three-step fallback as the confirmation sheet: the header image, then the fallback
        // URL, then a flat colour.
        val headerBackground: Drawable = AppAssetUrls.headerImagePath?.let { AppDrawableUtils.loadDrawableFromPath(it) }
            ?: StringConstants.fallbackHeaderImageUrl?.let { AppDrawableUtils.loadDrawableFromPath(it) }
            ?: ColorDrawable(ThemeColors.onboardingBackgroundColor())
        HeaderBinder(
            actionBar,
            background = headerBackground,
            endButton = HeaderBinder.Button(
                onClick = { dismiss() },
                iconRes = R.drawable.icon_x,
                tint = ThemeColors.onboardingForegroundColor()
            ),
            backgroundColor = ThemeColors.onboardingBackgroundColor(),
            borderColor = ThemeColors.onboardingBackgroundColor()
        )

        requireView().findViewById<KinnTextView>(R.id.title_text).apply {
            setTextColor(ThemeColors.onboardingForegroundColor())
            setNullableText(j_2.a(requireContext()).appCopy.signInTitle)
        }
        requireView().findViewById<KinnTextView>(R.id.body_text).apply {
            setTextColor(ThemeColors.onboardingForegroundColor())
            setNullableText(j_2.a(requireContext()).appCopy.signInSubtitle)
        }

        emailEditText = requireView().findViewById<OnboardingEditText>(R.id.email_edit_text).apply {
            addTextChangedListener(emailTextWatcher)
        }
        emailErrorText = requireView().findViewById(R.id.email_error_text)

        passwordEditText = requireView().findViewById<OnboardingEditText>(R.id.password_edit_text).apply {
            addTextChangedListener(emailTextWatcher)
            q_2.q(requireView().findViewById<ImageView>(R.id.reveal_password_button), this)

            setOnDoneClickListener(PasswordDoneAction(this@SignInFragment))
        }

        signInErrorText = requireView().findViewById(R.id.sign_in_error_text)

        requireView().findViewById<KinnTextView>(R.id.recover_account_button).apply {
            setTextColor(ThemeColors.onboardingForegroundColor())
            setOnClickListener {
                // showRecoverAccount may return null, and in that case the tap does nothing.
                navigationController.showRecoverAccount()?.show2(parentFragmentManager, true)
            }
        }

        requireView().findViewById<KinnButton>(R.id.sign_in_button).apply {
            setOnClickListener { attemptSignIn() }
        }

        // The call-to-action text is put into the full label, and only that substring becomes a
        // link.
        val signUpText = getString(R.string.sign_up_button_text_cta)
        requireView().findViewById<KinnTextView>(R.id.sign_up_button).apply {
            setTextColor(ThemeColors.onboardingForegroundColor())

            val signUpButtonText = getString(R.string.sign_up_button_text, signUpText)
            val spannableString = SpannableString(signUpButtonText).apply {
                val signUpButtonColor = ThemeColors.onboardingForegroundColor()
                val navigateToSignUpAction: () -> Unit = { this@SignInFragment.hideKeyboard(); navigationController.showSignUp()?.show2(parentFragmentManager, true) }

                // If the substring is not found, return@apply leaves the label as plain text with
                // no link. For example, with the label "No account? Sign up" and the CTA "Sign
                // up", start is 12 and the span covers 12 to 19.
                val start = signUpButtonText.indexOf(signUpText).takeIf { it != -1 } ?: return@apply
                setSpan(UiUtils.LinkSpan(navigateToSignUpAction, signUpButtonColor), start, start + signUpText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }

            text = spannableString
            // LinkMovementMethod is what passes taps on to the LinkSpan; without it, taps on the
            // span are not dispatched.
            movementMethod = LinkMovementMethod.getInstance()
        }

        val context = requireContext()
        // Logged once each time the view is created.
        KinnLogger.logAnalyticsEvent(context, "sign_in_impression", KinnLogger.buildCommonAttributes(context))
    }

    fun attemptSignIn() {
        // Requires a valid email and a non-empty password.
        val isValid = emailEditText.isValid() && passwordEditText.hasText()
        if (isValid) {
            navigationController.showLoading()
            // The text is copied out before launching, so the coroutine uses what was entered at
            // the moment of the attempt.
            val email = emailEditText.text.toString()
            val password = passwordEditText.text.toString()
            // Runs in the controller's own scope rather than the view lifecycle scope; the outcome
            // arrives through SignInCallback.
            viewModel.coroutineScope.launch { viewModel.signInWithEmail(email = email, password = password) }
        } else {
            // Only the first failing check is shown: if both fields are bad, the user sees only
            // the email error.
            when {
                !emailEditText.isValid() -> {
                    emailErrorText.setErrorText(R.string.email_error_text)
                    emailErrorText.visibility = View.VISIBLE
                }
                !passwordEditText.hasText() -> {
                    signInErrorText.setErrorText(R.string.empty_password_error_text)
                    signInErrorText.visibility = View.VISIBLE
                }
            }
        }
    }

    companion object {
        const val UNSET_STATE = 0
    }
}
