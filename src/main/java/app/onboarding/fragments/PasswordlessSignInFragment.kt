/*
 * Shows a themed full-screen sheet where a user enters an email to sign in without a password.
 * onCreate registers the sheet with BottomSheetRegistry, and onViewCreated then paints the view
 * and dialog window, binds a header with a close button, fills the title and body copy, wires the
 * email field and primary button, turns part of the secondary text into a sign-up link, and logs
 * an impression. The email field, its error text and the button are lateinit and set only in
 * onViewCreated, so nothing may read them before the view exists. navigationController and
 * signInApi are built lazily on first access.
 */
package app.onboarding.fragments

import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics2.EventLogger as KinnLogger
import app.bottomsheet.BottomSheetRegistry
import app.core.HeaderBinder
import app.core.NavigationController
import app.network.ApiUtils
import app.network.LinkSpan
import app.sheet.ExpandedSheetFragment
import app.shopify.customer.CustomerApiService
import app.support.AppAssetUrls
import app.support.AppDrawableUtils
import app.theme.StringConstants
import app.theme.ThemeColors
import com.bumptech.glide.j_2
import com.solverex.app.R
import com.solverex.app.common.ui.KinnButton
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.onboarding.ui.OnboardingEditText

public class PasswordlessSignInFragment : ExpandedSheetFragment(R.layout.fragment_passwordless_sign_in) {
    public lateinit var primaryCtaButton: KinnButton
    public lateinit var emailErrorText: KinnTextView
    public lateinit var emailEditText: OnboardingEditText

    // Walks up the wrapped contexts until the hosting NavigationController is found.
    public val navigationController: NavigationController by lazy {
        var currentContext: Context = requireContext()
        // Only contexts that are ContextWrappers are tested, starting with the fragment's own
        // context and moving to each baseContext in turn.
        while (currentContext is ContextWrapper) {
            if (currentContext is NavigationController) {
                return@lazy currentContext
            }
            currentContext = currentContext.baseContext
        }
        // Reached when the chain ends at a non-wrapper context; because lazy does not cache a
        // thrown exception, the next access walks the chain again.
        throw IllegalStateException("Unable to get an instance of NavigationController")
    }

    /**
     * Built once on first access; requireContext throws if the fragment is detached at that
     * moment.
     */
    public val signInApi: CustomerApiService by lazy { ApiUtils.createDefaultApiClient(requireContext(), true).create(CustomerApiService::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BottomSheetRegistry.register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The same colour goes on the root view, the status bar and the window background.
        this.view?.setBackgroundColor(ThemeColors.onboardingBackgroundColor())
        dialog?.window?.statusBarColor = ThemeColors.onboardingBackgroundColor()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(ThemeColors.onboardingBackgroundColor()))

        val actionBar = requireView().findViewById<ConstraintLayout>(R.id.action_bar)
        // The background is tried in order: the backgroundUrl path, then StringConstants.value,
        // then a transparent colour, each fallback used when the previous path is null or its
        // loader returns null.
        HeaderBinder(
            actionBar = actionBar,
            backgroundDrawable = (AppAssetUrls.backgroundUrl?.let { drawablePath ->
                AppDrawableUtils.loadDrawableFromPath(drawablePath)
            } ?: StringConstants.value?.let { AppDrawableUtils.loadDrawableFromPath(it) } ?: ColorDrawable(ThemeColors.transparent())),
            discountBarSpec = null,
            pretitleTextSpec = null,
            titleTextSpec = null,
            bodyTextSpec = null,
            nameTextSpec = null,
            ratingBarSpec = null,
            buttonSpec = HeaderBinder.ButtonSpec(
                { _: View -> this.onBackPressed() },
                false,
                R.drawable.icon_x,
                tintColor = ThemeColors.onboardingForegroundColor()
            ),
            starBackgroundTintColor = ThemeColors.transparent(),
            barBackgroundTintColor = ThemeColors.transparent(),
        )

        val titleText: KinnTextView = requireView().findViewById(R.id.title_text)
        titleText.setTextColor(ThemeColors.onboardingForegroundColor())
        // Title and body copy may be null, hence setNullableText.
        titleText.setNullableText(j_2.a(requireContext()).appCopy.signInTitle)

        val bodyText: KinnTextView = requireView().findViewById(R.id.body_text)
        bodyText.setTextColor(ThemeColors.onboardingForegroundColor())
        bodyText.setNullableText(j_2.a(requireContext()).appCopy.signInSubtitle)

        emailErrorText = requireView().findViewById(R.id.email_error_text)

        // The keyboard's done action is routed to PrimaryCtaClickAction, while the button below
        // uses onPrimaryCtaClicked.
        emailEditText = requireView().findViewById<OnboardingEditText>(R.id.email_edit_text).also {
            it.addTextChangedListener(EmailErrorClearingWatcher(this))
            it.setOnDoneClickListener(PrimaryCtaClickAction(this))
        }

        primaryCtaButton = requireView().findViewById(R.id.primary_cta)
        primaryCtaButton.setOnClickListener { _ -> primaryCtaButton.onPrimaryCtaClicked(this) }

        val secondaryCtaText: TextView = requireView().findViewById<KinnTextView>(R.id.secondary_cta)
        val secondaryCtaTextCta = getString(R.string.sign_up_button_text_cta)

        // The CTA string is inserted into the format and then located with indexOf; for example,
        // with "Sign up" ending "No account? Sign up", the index is 12 and the span covers 12 to
        // 19. If the string is not found, the result is -1 and no span is set.
        val spannableSignInText = SpannableString(getString(R.string.sign_up_button_text, secondaryCtaTextCta))

        spannableSignInText.indexOf(secondaryCtaTextCta).let { appEnabledBoldStartIndex ->
            if (appEnabledBoldStartIndex != -1) {
                // A click shows the onboarding entry sheet through navigationController, which is
                // first resolved at that moment.
                spannableSignInText.setSpan(
                    LinkSpan(
                        onLinkClickListener = { navigationController.show(onboarding = true, entrySheet = true) },
                        linkTextColor = ThemeColors.onboardingForegroundColor()
                    ),
                    appEnabledBoldStartIndex,
                    appEnabledBoldStartIndex + secondaryCtaTextCta.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }

        secondaryCtaText.text = spannableSignInText
        // Lets touches on the text reach its spans, so the link can respond.
        secondaryCtaText.movementMethod = LinkMovementMethod.getInstance()
        secondaryCtaText.setTextColor(ThemeColors.onboardingForegroundColor())

        val context = requireContext()
        // Logged on every view creation, so a recreated view logs another impression.
        KinnLogger.logAnalyticsEvent(context, "passwordless_sign_in_impression", KinnLogger.buildCommonAttributes(context))
    }

    internal companion object {
        const val ZERO = 0
    }
}
