/*
 * Shows the code-entry sheet for passwordless sign-in, for the email passed in the arguments.
 * onViewCreated applies the onboarding colours, builds the header, makes part of the body text a
 * tappable link and wires the code field and the sign-in button. The keyboard's done action goes
 * through SignInButtonAction, which clicks the sign-in button, so both paths end in submitCode.
 * The lateinit views and the public getters let helper classes such as EnterCodeTextWatcher and
 * PasswordlessCallback reach this fragment's state. Those views exist only after onViewCreated has
 * run.
 */
package app.onboarding.fragments

import android.app.Dialog
import android.content.ContextWrapper
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics2.EventLogger as KinnLogger
import app.animation.AnimatedClickListener
import app.bottomsheet.BottomSheetRegistry
import app.bottomsheet.SignInHelper
import app.core.HeaderBinder
import app.core.NavigationController
import app.sheet.ExpandedSheetFragment
import app.support.AppAssetUrls
import app.support.AppDrawableUtils
import app.theme.StringConstants
import app.theme.ThemeColors
import com.solverex.app.R
import com.solverex.app.common.ui.KinnButton
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.onboarding.ui.EnterCodeEditText
import app.network.UiUtils.LinkSpan

class PasswordlessEnterCodeFragment : ExpandedSheetFragment(R.layout.fragment_passwordless_enter_code) {

    // Email passed in via arguments; required
    private val email: String by lazy {
        // requireArguments throws IllegalStateException when there are no arguments, and the !!
        // throws when "EMAIL" is missing. Because the value is lazy, the failure shows up on first
        // access to enterCodeEmail, not when the fragment is created.
        requireArguments().getString("EMAIL")!!
    }

    lateinit var enterCodeEditText: EnterCodeEditText
    lateinit var errorText: KinnTextView
    val enterCodeErrorText get() = errorText
    lateinit var signInButton: KinnButton

    /**
     * Walks the ContextWrapper chain through baseContext until it finds a context that implements
     * NavigationController. It throws if the chain ends without one. It is lazy and uses
     * requireContext, so the first access must happen while the fragment is attached.
     */
    private val navController: NavigationController by lazy {
        var context = requireContext()
        while (context is ContextWrapper) {
            if (context is NavigationController) return@lazy context
            context = context.baseContext
        }

        throw IllegalStateException("Unable to get an instance of NavigationController")
    }

    /**
     * Built on first use with requireActivity, so that first use must happen while the fragment is
     * attached. The callback holds this fragment.
     */
    private val signInHelper by lazy { SignInHelper(requireActivity(), PasswordlessCallback(this)) }

    val signInController: SignInHelper get() = signInHelper

    val enterCodeEmail: String get() = email

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registration happens in onCreate, before any view exists, so the sheet is known to
        // BottomSheetRegistry for its whole lifetime.
        BottomSheetRegistry.register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The same background colour goes on the view, the status bar and the window, so no other
        // colour shows around the sheet.
        this.view?.setBackgroundColor(ThemeColors.colors.onboardingBackgroundColor())
        dialog?.window?.setStatusBarColor(ThemeColors.colors.onboardingBackgroundColor())
        dialog?.window?.setBackgroundDrawable(ColorDrawable(ThemeColors.colors.onboardingBackgroundColor()))

        val href = requireView().findViewById<ConstraintLayout>(R.id.action_bar)
        val backgroundName = AppAssetUrls.headerImagePath
        // Header background fallback: first the header image path, then the StringConstants path,
        // then a transparent colour. A null path and a failed load both move on to the next step.
        var background = if (backgroundName == null) null else AppDrawableUtils.loadDrawableFromPath(backgroundName)
        if (background == null) {
            val fallbackName = StringConstants.value
            background = if (fallbackName == null) null else AppDrawableUtils.loadDrawableFromPath(fallbackName)
            if (background == null) {
                background = ColorDrawable(ThemeColors.colors.transparent())
            }
        }
        // The binder is created only for its effect on the header views, and the instance is not
        // kept.
        HeaderBinder(
            rootView = href,
            backgroundAsset = background,
            leftButton = HeaderBinder.ButtonConfig(AnimatedClickListener(4, this), icon = R.drawable.icon_arrow_left),
            borderColor = ThemeColors.colors.transparent()
        )

        requireView().findViewById<KinnTextView>(R.id.title_text).setTextColor(ThemeColors.colors.onboardingForegroundColor())

        val bodyTextView = requireView().findViewById<KinnTextView>(R.id.body_text)
        bodyTextView.setTextColor(ThemeColors.colors.onboardingForegroundColor())
        // LinkMovementMethod routes taps in the text view to clickable spans, such as the one set
        // below.
        bodyTextView.movementMethod = LinkMovementMethod.getInstance()


        val cta = getString(R.string.passwordless_enter_code_body_cta)
        val format = getString(R.string.passwordless_enter_code_body, cta)

        val styledString = SpannableString(format)
        val linkColor = ThemeColors.colors.onboardingForegroundColor()

        val linkSpanClickListener = Runnable { onDismissRequested() }

        // The call-to-action text is found by searching the formatted body. If a translation does
        // not contain it verbatim, indexOf returns -1 and the body is shown without a link. For
        // example, a 10-character call to action found at index 25 gives a span from 25 to 35.
        val spanStartIndex = styledString.indexOf(cta)

        if (spanStartIndex != -1) {
            val spanEndIndex = cta.length + spanStartIndex

            styledString.setSpan(
                LinkSpan(linkSpanClickListener, linkColor),
                spanStartIndex,
                spanEndIndex,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        bodyTextView.text = styledString

        errorText = requireView().findViewById<KinnTextView>(R.id.enter_code_error_text)

        // The field is wired before it is stored in the property. The done action only takes
        // effect once signInButton is set a few lines later, within this same call.
        val enterCodeEditText = requireView().findViewById<EnterCodeEditText>(R.id.enter_code_edit_text)
        val textWatcher = EnterCodeTextWatcher(this, enterCodeEditText)
        enterCodeEditText.editText.addTextChangedListener(textWatcher)
        val onDoneClickedHandler = SignInButtonAction(this)
        enterCodeEditText.editText.setOnDoneClickListener(onDoneClickedHandler)
        this.enterCodeEditText = enterCodeEditText

        // Give focus to the code entry
        this.enterCodeEditText.requestFocus()

        val signInButton  = requireView().findViewById<KinnButton>(R.id.sign_in_button)
        val signInButtonClickListener = View.OnClickListener { submitCode() }
        signInButton.setOnClickListener(signInButtonClickListener)
        this.signInButton = signInButton

        // analytics
        val context = requireContext()
        // Logged on every view creation, so a recreated view logs the impression again.
        KinnLogger.logAnalyticsEvent(context, "passwordless_sign_in_code_impression", KinnLogger.buildCommonAttributes(context))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // If the window is null, the push animation style is skipped and the default dialog
        // animation is used.
        dialog.window?.attributes?.windowAnimations = R.style.push_animation
        return dialog
    }

    /**
     * Returns the navigation controller hosting this fragment.
     */
    fun getNavigationController() = navController
}
