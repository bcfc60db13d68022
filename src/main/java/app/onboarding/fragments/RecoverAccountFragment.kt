/*
 * Drives a sheet where the user types an email to recover an account. onCreate registers the sheet
 * with BottomSheetRegistry, and onStart and onStop add and remove layout animations on the parent
 * fragment's view. onViewCreated themes the views, binds the header and wires the email field and
 * send button. A tap checks the address locally, then hands this fragment to
 * RecoverAccountSubmitter in the view's lifecycle scope, and showAccountLookupError reports lookup
 * failures. Close, back and the sign-up link all end in onDismissRequested.
 */
package app.onboarding.fragments

import android.animation.LayoutTransition
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.bottomsheet.BottomSheetRegistry
import app.core.HeaderBinder
import app.core.NavigationController
import graphql.AuthError
import graphql.AuthErrorCode
import app.network.UiUtils
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.sheet.ExpandedSheetFragment
import app.shopify.customer.CustomerRepository
import app.support.AppAssetUrls
import app.support.AppDrawableUtils
import app.theme.StringConstants
import app.theme.ThemeColors
import app.widget.EmptyTextWatcher
import com.solverex.app.R
import com.solverex.app.common.ui.KinnButton
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.onboarding.ui.OnboardingEditText

class RecoverAccountFragment : ExpandedSheetFragment(R.layout.fragment_recover_account) {

    /**
     * Walks the base-context chain and returns the first context that implements
     * NavigationController. If the chain runs out of ContextWrapper types first, error throws
     * IllegalStateException. It is computed on first access, which needs the fragment attached,
     * and cached after that.
     */
    val navigationController: NavigationController by lazy {
        var context: Context? = requireContext()
        while (context is ContextWrapper) {
            if (context is NavigationController) return@lazy context
            context = context.baseContext
        }
        error("Unable to get an instance of NavigationController")
    }

    /**
     * Built on first access with the attached context, then reused. Accessing it before attach
     * makes requireContext throw.
     */
    val helper: CustomerRepository by lazy { 
        CustomerRepository(requireContext()) 
    }

    /**
     * Any edit to the email hides a shown error. This relies on emailErrorText being assigned in
     * onViewCreated before the user can type.
     */
    private val textWatcher: EmptyTextWatcher = object : EmptyTextWatcher() {
        override fun afterTextChanged(editable: Editable) {
            emailErrorText.visibility = View.GONE
        }
    }
    
    lateinit var emailField: OnboardingEditText
    private lateinit var emailErrorText: KinnTextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BottomSheetRegistry.register(this)
    }
    
    override fun onStart() {
        super.onStart()
        (parentFragment?.view as? ViewGroup)?.layoutTransition =
            LayoutTransition() // Applies simple layout transitions that include animations to all child view changes.
    }

    /**
     * Clears the transition set in onStart, so the parent's view stops animating child changes
     * once this sheet is no longer started.
     */
    override fun onStop() {
        super.onStop()
        (parentFragment?.view as? ViewGroup)?.layoutTransition = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().setBackgroundColor(ThemeColors.onboardingBackgroundColor)
        dialog?.window?.statusBarColor = ThemeColors.onboardingBackgroundColor
        dialog?.window?.setBackgroundDrawable(ColorDrawable(ThemeColors.onboardingBackgroundColor))

        // Setup header with Arrow Left and X buttons over the header image
        val headerDrawable = AppAssetUrls.headerImagePath?.let { AppDrawableUtils.loadDrawableFromPath(it) }
            ?: StringConstants.fallbackHeaderImagePath?.let { AppDrawableUtils.loadDrawableFromPath(it) }
            ?: ColorDrawable(ThemeColors.onboardingHeaderColor)
        
        // The header drawable tries the header image path first, then the fallback path, then a
        // plain header color. A step is skipped when its path is null or loading returns null.
        // Close and back both dismiss the sheet.
        HeaderBinder(
            requireView().findViewById<ConstraintLayout>(R.id.action_bar),
            backgroundImage = headerDrawable,
            closeButton = HeaderBinder.ButtonSpec(
                action = { finishView() },
                icon = R.drawable.icon_x,
                iconTint = ThemeColors.onboardingForegroundColor
            ),
            backButton = HeaderBinder.ButtonSpec(
                action = { finishView() },
                icon = R.drawable.icon_arrow_left,
                iconTint = ThemeColors.onboardingForegroundColor
            ),
            backgroundColor = ThemeColors.onboardingHeaderColor
        )
        
        // Set text colors
        requireView().findViewById<KinnTextView>(R.id.title_text).setTextColor(
            ThemeColors.onboardingForegroundColor
        )

        requireView().findViewById<KinnTextView>(R.id.body_text).setTextColor(
            ThemeColors.onboardingForegroundColor
        )

        emailField = requireView().findViewById(R.id.email_edit_text)
        emailField.addTextChangedListener(textWatcher)
        emailErrorText = requireView().findViewById(R.id.email_error_text)
        // Lets the LinkSpan added in showAccountLookupError receive taps; without it the sign-up
        // text would not react.
        emailErrorText.movementMethod = LinkMovementMethod.getInstance()

        requireView().findViewById<KinnButton>(R.id.send_email_button).setOnClickListener {
            emailField.hideKeyboard()
            val email = emailField.text.toString()
            // An invalid address shows the error and returns before any request is launched.
            if (!email.isEmail) {
                emailErrorText.setErrorText(R.string.error_valid_email_required)
                emailErrorText.visibility = View.VISIBLE
                return@setOnClickListener
            }
            // Launched in the view lifecycle scope, so the work is cancelled when the view is
            // destroyed. The old error is hidden before submitting.
            viewLifecycleOwner.lifecycleScope.launch {
                emailErrorText.visibility = View.GONE
                RecoverAccountSubmitter(this@RecoverAccountFragment).submit()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.attributes?.windowAnimations = R.style.push_animation
        return dialog
    }
    
    fun showAccountLookupError(errors: List<AuthError>) {
        // Only an UNIDENTIFIED_CUSTOMER code anywhere in the list gets the sign-up message. Any
        // other errors show the generic text, and the error view is made visible in both cases.
        if (errors.any { it.code == AuthErrorCode.UNIDENTIFIED_CUSTOMER }) {
            val signUpText = getString(R.string.sign_up_label).lowercase()
            val accentColor = ThemeColors.onboardingForegroundColor
            val spannable = SpannableString(getString(R.string.recover_account_error_text, signUpText))
            // A sign-up tap dismisses this sheet. The span covers the first match of the
            // lowercased label, for example index 20 to 27 for a 7-character label; with no match
            // the message stays plain.
            val onSignUpClick = { finishView() }

            // Make the sign-up label inside the message clickable
            spannable.indexOf(signUpText).takeIf { it != -1 }?.let { start ->
                spannable.setSpan(
                    UiUtils.LinkSpan(onSignUpClick, accentColor),
                    start,
                    start + signUpText.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            emailErrorText.setErrorText(spannable)
        } else {
            emailErrorText.setErrorText(R.string.generic_error)
        }
        emailErrorText.visibility = View.VISIBLE
    }

    /**
     * Shared exit for the header buttons and the sign-up link.
     */
    private fun finishView() = onDismissRequested()
}
