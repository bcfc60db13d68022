/*
 * Shows a sign-up sheet that collects an email address, asks the server to send a passwordless
 * login email, and then hands the address to openEnterCode. onViewCreated themes the sheet, builds
 * the header with a close button, fills the title and body from app copy, and wires the email
 * field, the primary button, a skip link and a sign-in link. The field and the button share
 * emailErrorText: typing hides the error, and clicking with an invalid address shows it. A valid
 * address goes to requestCode. An impression event is logged at the end of view setup.
 */
package app.onboarding.fragments

import android.content.ContextWrapper
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.Patterns
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.analytics2.EventLogger as KinnLogger
import app.bottomsheet.BottomSheetRegistry
import app.core.HeaderBinder
import app.core.NavigationController
import app.network.ApiUtils
import app.network.LinkSpan
import retrofit2.awaitResponse
import app.shopify.customer.CustomerApiService
import app.sheet.ExpandedSheetFragment
import app.support.AppAssetUrls
import app.support.loadDrawableFromPath
import app.theme.StringConstants
import app.theme.ThemeColors
import com.bumptech.glide.j_2
import com.solverex.app.R
import com.solverex.app.common.ui.KinnButton
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.onboarding.model.PasswordlessSignInRequestBody
import com.solverex.app.onboarding.ui.OnboardingEditText
import kotlinx.coroutines.launch
import java.io.IOException
import kotlin.coroutines.suspendCoroutine

/**
 * @see R.layout.fragment_passwordless_sign_up
 */
class PasswordlessSignUpFragment : ExpandedSheetFragment(R.layout.fragment_passwordless_sign_up) {

    /**
     * Resolved on first use, which happens only in toLogin, so a host without a
     * NavigationController fails with the exception below only when the sign-in link is tapped,
     * not when the view is created.
     */
    private val navigationController: NavigationController by lazy {
        // Walk the context wrappers until the hosting NavigationController is found.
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
     * Built on the first requestCode call against the live domain, so the fragment must still be
     * attached then, because requireContext throws otherwise.
     */
    val signInApi: CustomerApiService by lazy {
        ApiUtils.createDefaultApiClient(
            requireContext(),
            isLiveDomain = true
        ).create(CustomerApiService::class.java)
    }

    /**
     * The three lateinit views are assigned in onViewCreated, and the text watcher and click
     * handlers read them, so no callback may run before that method has finished.
     */
    lateinit var emailErrorText: KinnTextView
    private lateinit var primaryCta: KinnButton
    lateinit var emailEditText: OnboardingEditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registering here lets BottomSheetRegistry.dismissAll, which the recovery confirmation
        // sheet calls on back, close this sheet too.
        BottomSheetRegistry.register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view, the status bar and the dialog window all get the same onboarding background,
        // so no edge of the sheet shows a different color.
        this.view?.setBackgroundColor(ThemeColors.onboardingBackgroundColor())
        dialog?.window?.statusBarColor = ThemeColors.onboardingBackgroundColor()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(ThemeColors.onboardingBackgroundColor()))

        val actionBar = requireView().findViewById<ConstraintLayout>(R.id.action_bar)
        val headerView: ConstraintLayout = requireView().findViewById(R.id.action_bar)

        // The logo falls back from the header image path to StringConstants.value and then to a
        // transparent drawable, so the header always receives a drawable.
        val headerLogo = AppAssetUrls.headerImagePath?.loadDrawableFromPath() ?: StringConstants.value?.loadDrawableFromPath()
        ?: ColorDrawable(ThemeColors.transparent())

        // The close button dismisses only this sheet.
        val onClick = { _: View -> dismiss() }
        val closeButton =
            HeaderBinder.ButtonSpec(onClick, false, R.drawable.icon_x, ThemeColors.onboardingForegroundColor())

        HeaderBinder(
            parent = headerView,
            logoDrawable = headerLogo,
            rightButton = closeButton,
            bgColor = ThemeColors.transparent(),
            textColor = ThemeColors.transparent()
        )

        requireView().findViewById<KinnTextView>(R.id.title_text).apply {
            setTextColor(ThemeColors.onboardingForegroundColor())
            setNullableText(j_2.a(requireContext()).appCopy.createAccountTitle)
        }

        requireView().findViewById<KinnTextView>(R.id.body_text).apply {
            setTextColor(ThemeColors.onboardingForegroundColor())
            setNullableText(j_2.a(requireContext()).appCopy.createAccountSubtitle)
        }

        emailErrorText = requireView().findViewById(R.id.email_error_text)

        emailEditText = requireView().findViewById<OnboardingEditText>(R.id.email_edit_text).apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    // Any edit hides the error, so it stays visible only until the user changes
                    // the address.
                    emailErrorText.visibility = View.GONE
                }
            })

            // primaryCta is assigned further down, but this listener reads it only when Done is
            // pressed, which is after onViewCreated has set it.
            setOnDoneClickListener {
                primaryCta.callOnClick()
            }
        }

        primaryCta = requireView().findViewById<KinnButton>(R.id.primary_cta).apply {
            setOnClickListener {
                val email = emailEditText.text.toString()
                if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    requestCode(email)
                } else {
                    emailErrorText.visibility = View.VISIBLE
                }
            }
        }

        requireView().findViewById<KinnTextView>(R.id.secondary_cta).apply {
            setTextColor(ThemeColors.onboardingForegroundColor())
            setText(R.string.skip_label)
            setOnClickListener {
                // Unlike dismiss, this variant does not throw if the state has already been saved.
                dismissAllowingStateLoss()
            }
        }

        val signInText = getString(R.string.sign_in_button_text_cta)
        requireView().findViewById<KinnTextView>(R.id.tertiary_cta).apply {
            setTextColor(ThemeColors.onboardingForegroundColor())
            val inputText = getString(R.string.sign_in_button_text, signInText)
            val spannableText = SpannableString(inputText)
            val linkSpan = LinkSpan({ toLogin() }, ThemeColors.onboardingForegroundColor())
            // Only the first occurrence of signInText becomes a link. For a format like "Have an
            // account? %s" with "Sign in", the span covers 17 to 24. If the formatted string lacks
            // the text, no span is set and nothing is clickable.
            spannableText.indexOf(signInText).takeIf { it != -1 }?.let { start ->
                spannableText.setSpan(linkSpan, start, start + signInText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
            text = spannableText
            // Without LinkMovementMethod, taps on the span would not reach toLogin.
            movementMethod = LinkMovementMethod.getInstance()
        }

        val context = requireContext()
        KinnLogger.logAnalyticsEvent(
            context,
            "passwordless_create_account_impression",
            KinnLogger.buildCommonAttributes(context)
        )
    }

    /**
     * The request runs on the fragment's lifecycleScope, and openEnterCode is called right after
     * launch returns. The next screen therefore opens without waiting for the request, and the
     * response is never inspected.
     */
    private fun requestCode(email: String) {
        lifecycleScope.launch {
            val call = signInApi.requestLoginEmail(
                PasswordlessSignInRequestBody(
                    brandId = j_2.g(requireContext()),
                    email = email
                )
            )
            // Suspends until the request answers. A request that cannot be sent is dropped.
            try {
                call.awaitResponse()
            } catch (e: IOException) {
            }
        }
        openEnterCode(this, email)
    }

    private fun toLogin() {
        // Pushes the sign-in screen onto the controller found by walking the context chain.
        navigationController.push(SignInFragment::class)
    }

}
