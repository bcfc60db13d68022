/*
 * Runs the account-creation sheet: onViewCreated themes the page, binds the header and form views
 * and wires their listeners, and maybeSignUp validates the form, creates the customer and then
 * signs in. The lateinit views are assigned only in onViewCreated, so the shared error-clearing
 * watcher and maybeSignUp must not run before it. Creation suspends on a callback-based mutation.
 * A created customer goes to SignInController, whose SignUpResultListener refreshes navigation and
 * shows the confirmation; any failure refreshes navigation here and shows a message under the
 * email field.
 */
package app.onboarding.fragments

import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.solverex.app.R
import com.solverex.app.common.ui.KinnButton
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.onboarding.ui.OnboardingEditText
import com.shopify.buy3.Storefront
import app.core.HeaderBinder
import app.core.NavigationController
import app.network.UiUtils
import app.analytics2.EventLogger as KinnLogger
import app.shopify.customer.CustomerRepository
import app.shopify.customer.CreateCustomerHandler
import app.mutation.CustomerCreateMutation as CustomerCreateQuery
import app.bottomsheet.BottomSheetRegistry
import app.bottomsheet.SignInController
import app.sheet.ExpandedSheetFragment
import app.support.AppAssetUrls
import app.support.AppDrawableUtils
import app.theme.ThemeColors
import app.theme.StringConstants
import app.widget.EmptyTextWatcher
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

class SignUpFragment : ExpandedSheetFragment(R.layout.fragment_sign_up) {

    private companion object {
        private const val INDEX_ZERO = 0
    }

    /**
     * Walks the context chain: each ContextWrapper is checked, then unwrapped through baseContext,
     * so a theme wrapper around the controller is passed over and the controller returned. A chain
     * that ends without a match throws. First access must happen while attached, since
     * requireContext throws otherwise.
     */
    val navigationController: NavigationController by lazy {
        var context = requireContext()
        while (context is ContextWrapper) {
            if (context is NavigationController) {
                return@lazy context
            }
            context = context.baseContext
        }
        throw IllegalStateException("Unable to get an instance of NavigationController")
    }
    /**
     * Lazy, so requireContext runs at first use inside maybeSignUp, not at construction.
     */
    private val authRepository: CustomerRepository by lazy { CustomerRepository(requireContext()) }
    /**
     * First used only after a customer is created; SignUpResultListener refreshes and shows the
     * confirmation whether sign-in resolves or is rejected.
     */
    private val accountRepository: SignInController by lazy { SignInController(
        requireActivity(),
        SignUpResultListener(this),
    ) }
    /**
     * Assigned in onViewCreated and public so helpers such as ConfirmPasswordDoneAction can read
     * them; a read before assignment throws.
     */
    lateinit var firstNameEditText: OnboardingEditText
    lateinit var lastNameEditText: OnboardingEditText
    lateinit var emailEditText: OnboardingEditText
    lateinit var emailErrorText: KinnTextView
    lateinit var passwordEditText: OnboardingEditText
    lateinit var passwordErrorText: KinnTextView
    lateinit var confirmPasswordEditText: OnboardingEditText
    lateinit var confirmPasswordErrorText: KinnTextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BottomSheetRegistry.register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Theme page background and window chrome.
        view.setBackgroundColor(ThemeColors.onboardingBackgroundColor())
        // Safe calls skip window styling when there is no dialog.
        dialog?.window?.setStatusBarColor(ThemeColors.onboardingBackgroundColor())
        dialog?.window?.setBackgroundDrawable(ColorDrawable(ThemeColors.onboardingBackgroundColor()))

        val actionBar = requireView().findViewById<ConstraintLayout>(R.id.action_bar)
        // Falls back in order: the asset path, then StringConstants.value, then transparent; a
        // null at either step moves on to the next.
        val headerDrawable =
            (AppAssetUrls.headerImagePath?.let(AppDrawableUtils::loadDrawableFromPath)
                ?: StringConstants.value?.let(AppDrawableUtils::loadDrawableFromPath)
                ?: ColorDrawable(ThemeColors.transparent()))
        val closeButton = HeaderBinder.ButtonSpec(
            View.OnClickListener { onDismissRequested() },
            false,
            R.drawable.icon_x,
            ThemeColors.onboardingForegroundColor(),
            10,
        )
        // The instance is not kept, so any effect on actionBar comes from construction.
        HeaderBinder(
            actionBar = actionBar,
            backgroundDrawable = headerDrawable,
            backButton = null,
            secondButton = null,
            thirdButton = closeButton,
            backgroundTopTint = ThemeColors.transparent(),
            backgroundBottomTint = ThemeColors.transparent(),
        )

        val titleTextView = requireView().findViewById<KinnTextView>(R.id.title_text)
        titleTextView.setTextColor(ThemeColors.onboardingForegroundColor())
        titleTextView.setNullableText(com.bumptech.glide.j_2.a(requireContext()).appCopy.createAccountTitle)
        val subtitleTextView = requireView().findViewById<KinnTextView>(R.id.body_text)
        subtitleTextView.setTextColor(ThemeColors.onboardingForegroundColor())
        subtitleTextView.setNullableText(com.bumptech.glide.j_2.a(requireContext()).appCopy.createAccountSubtitle)

        firstNameEditText = requireView().findViewById(R.id.first_name_edit_text)
        lastNameEditText = requireView().findViewById(R.id.last_name_edit_text)

        emailEditText = requireView().findViewById(R.id.email_edit_text)
        // One watcher instance serves all three fields, so an edit in any of them hides all three
        // error labels.
        emailEditText.addTextChangedListener(errorClearingWatcher)
        emailErrorText = requireView().findViewById(R.id.email_error_text)
        // Lets the link spans in the taken-email message receive taps.
        emailErrorText.movementMethod = LinkMovementMethod.getInstance()

        passwordEditText = requireView().findViewById(R.id.password_edit_text)
        passwordEditText.addTextChangedListener(errorClearingWatcher)
        val revealPasswordButton = requireView().findViewById<ImageView>(R.id.reveal_password_button)
        androidx.activity.q_2.q(revealPasswordButton, passwordEditText)
        passwordErrorText = requireView().findViewById(R.id.password_error_text)

        confirmPasswordEditText = requireView().findViewById(R.id.confirm_password_edit_text)
        confirmPasswordEditText.addTextChangedListener(errorClearingWatcher)
        // Done on the last field runs the same path as the sign-up button.
        confirmPasswordEditText.setOnDoneClickListener(ConfirmPasswordDoneAction(this))
        val revealConfirmPasswordButton = requireView().findViewById<ImageView>(R.id.reveal_confirm_password_button)
        androidx.activity.q_2.q(revealConfirmPasswordButton, confirmPasswordEditText)
        confirmPasswordErrorText = requireView().findViewById(R.id.confirm_password_error_text)

        // The prefix is formatted into the sentence and then found again, so only that substring
        // becomes the link. For example, with the text "Have an account? Sign in" and the prefix
        // "Sign in", the span covers 17 to 24.
        val signInButtonPrefix = getString(R.string.sign_in_button_text_cta)
        val signInButton = requireView().findViewById<KinnTextView>(R.id.sign_in_button)
        signInButton.setTextColor(ThemeColors.onboardingForegroundColor())
        val signInButtonText = getString(R.string.sign_in_button_text, signInButtonPrefix)
        val signInSpannable = SpannableString(signInButtonText)
        val accentColor = ThemeColors.onboardingForegroundColor()
        val signInClick = Runnable { openSignIn() }
        // The search is case-sensitive; -1 becomes null, so text that lacks the exact prefix is
        // shown without a link.
        val signInStart = signInButtonText.indexOf(
            signInButtonPrefix,
            startIndex = INDEX_ZERO,
            ignoreCase = false,
        ).takeIf { it != -1 }
        signInStart?.let { start ->
            signInSpannable.setSpan(
                UiUtils.LinkSpan(signInClick, accentColor),
                start,
                start + signInButtonPrefix.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE,
            )
        }
        signInButton.text = signInSpannable
        signInButton.movementMethod = LinkMovementMethod.getInstance()

        val signUpButton = requireView().findViewById<KinnButton>(R.id.sign_up_button)
        signUpButton.setOnClickListener { maybeSignUp() }

        val skipButton = requireView().findViewById<KinnTextView>(R.id.skip_button)
        skipButton.setTextColor(ThemeColors.onboardingForegroundColor())
        skipButton.setOnClickListener { skipSignUp() }
        val context = requireContext()
        // Logged on every onViewCreated, so a recreated view logs again.
        KinnLogger.logAnalyticsEvent(
            context,
            "creation_account_impression",
            KinnLogger.buildCommonAttributes(context),
        )
    }

    override fun handleBack() {
        // When a customer access token is stored, back opens the wishlist before dismissing;
        // without one it only dismisses.
        val customerAccessToken = requireContext().getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getString("CUSTOMER_ACCESS_TOKEN", null)
        if (customerAccessToken != null) {
            navigationController.openWishlist()
        }
        onDismissRequested()
    }

    /**
     * Built at construction, before onViewCreated attaches it; its callback relies on all three
     * error labels being assigned by the time any text changes.
     */
    private val errorClearingWatcher = object : EmptyTextWatcher() {
        override fun afterTextChanged(editable: Editable) {
            emailErrorText.visibility = View.GONE
            passwordErrorText.visibility = View.GONE
            confirmPasswordErrorText.visibility = View.GONE
        }
    }

    fun maybeSignUp() {
        // The checks short-circuit in order: a valid email, then the minimum password length, then
        // an exact match with the confirmation. An invalid form makes no request.
        val isValid = (emailEditText.isValidEmail()
                && passwordEditText.hasMinimumLength()
                && passwordEditText.text.toString() == confirmPasswordEditText.text.toString())
        if (isValid) {
            // The view lifecycle scope cancels the coroutine if the view is destroyed before the
            // response arrives.
            viewLifecycleOwner.lifecycleScope.launch {
                navigationController.showLoading()
                // The coroutine waits until CreateCustomerHandler resumes the continuation it was
                // given; that value, possibly null, becomes response.
                suspendCoroutine<Storefront.Mutation?> { continuation ->
                    val startTime = System.currentTimeMillis()
                    authRepository.graphClient()
                        .mutateGraph(
                            Storefront.mutation(
                                CustomerCreateQuery(
                                    emailEditText.text.toString(),
                                    passwordEditText.text.toString(),
                                    firstNameEditText.text?.toString().orEmpty(),
                                    lastNameEditText.text?.toString().orEmpty(),
                                )
                            )
                        )
                        .enqueue(CreateCustomerHandler(authRepository, startTime, continuation))
                }.let { response ->
                    response?.customerCreate?.customer?.let {
                        // A returned customer means the account exists, so the same credentials
                        // sign in; loading then ends through the refresh in SignUpResultListener.
                        accountRepository.attemptSignIn(
                            email = emailEditText.text.toString(),
                            password = passwordEditText.text.toString(),
                        )
                    } ?: run {
                        // Reached when the response is null or carries no customer. Hiding the
                        // password labels leaves only the email label showing the cause.
                        navigationController.refresh()
                        passwordErrorText.visibility = View.GONE
                        confirmPasswordErrorText.visibility = View.GONE
                        // The == true turns a null response or error list into false. For example,
                        // errors [TAKEN] give true, and an empty list gives false.
                        val isTaken = response?.customerCreate
                            ?.customerUserErrors
                            ?.any { it.code == Storefront.CustomerErrorCode.TAKEN } == true
                        if (isTaken) {
                            // Labels are lowercased to sit mid-sentence; each is passed to
                            // applyLinkSpan with its own action, sign-in calling openSignIn and
                            // reset showing RecoverAccountFragment.
                            val signInText = getString(R.string.sign_in_label).lowercase()
                            val resetPasswordText = getString(R.string.reset_password_label).lowercase()
                            val signInInBold = ThemeColors.onboardingForegroundColor()
                            val signInErrorText = SpannableString(
                                getString(R.string.sign_up_error_text, signInText, resetPasswordText)
                            )
                            UiUtils.applyLinkSpan(signInErrorText, signInText, signInInBold, Runnable { openSignIn() })
                            UiUtils.applyLinkSpan(signInErrorText, resetPasswordText, signInInBold, Runnable { RecoverAccountFragment().show(parentFragmentManager, true) })
                            emailErrorText.setErrorText(signInErrorText)
                        } else {
                            // Otherwise the first error's message is shown, or the generic text
                            // when the list is null or empty; with two errors, only the first
                            // appears.
                            response?.customerCreate?.customerUserErrors.let { errors ->
                                if (errors.isNullOrEmpty()) {
                                    emailErrorText.setErrorText(R.string.generic_error)
                                } else {
                                    emailErrorText.setErrorText(errors[INDEX_ZERO].message)
                                }
                            }
                        }
                        emailErrorText.visibility = View.VISIBLE
                    }
                }
            }
        } else {
            // Only the first failing check is reported, in the same order as isValid: with a bad
            // email and a short password, only the email error appears.
            if (!emailEditText.isValidEmail()) {
                emailErrorText.setErrorText(R.string.email_error_text)
                emailErrorText.visibility = View.VISIBLE
            } else if (!passwordEditText.hasMinimumLength()) {
                passwordErrorText.setErrorText(R.string.password_error_text)
                passwordErrorText.visibility = View.VISIBLE
            } else {
                if (confirmPasswordEditText.text.toString() != passwordEditText.text.toString()) {
                    confirmPasswordErrorText.setErrorText(R.string.confirm_password_error_text)
                    confirmPasswordErrorText.visibility = View.VISIBLE
                }
            }
        }
    }
}
