/*
 * Collects a first and last name in a full-height onboarding sheet and keeps the continue button
 * disabled until both fields hold text. One text watcher is shared by the two fields and
 * recomputes the button's enabled state after every edit. The continue button and the keyboard
 * done action on the last-name field each hand this fragment to their own action object.
 * getNavController exposes the lazily found host controller to such outside code. The customer
 * repository is built lazily from the context, so the fragment must be attached when it is first
 * used.
 */
package app.onboarding.fragments

import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.bottomsheet.BottomSheetRegistry
import app.core.HeaderBinder
import app.core.NavigationController
import app.sheet.ExpandedSheetFragment
import app.support.AppAssetUrls
import app.support.loadDrawableFromPath
import app.shopify.customer.CustomerRepository
import app.theme.StringConstants
import app.theme.ThemeColors
import app.widget.EmptyTextWatcher
import com.solverex.app.R
import com.solverex.app.common.ui.KinnButton
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.onboarding.ui.OnboardingEditText

class PasswordlessNameFragment : ExpandedSheetFragment(R.layout.fragment_passwordless_collect_name) {

    companion object {
        const val UNSET_VALUE = 0
    }

    /**
     * Assigned in onViewCreated; reading any of these earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var firstNameEditText: OnboardingEditText
    lateinit var lastNameEditText: OnboardingEditText

    lateinit var continueButton: KinnButton

    // Walks the context wrappers up to the hosting NavigationController
    private val navController by lazy<NavigationController> {
        var currentContext: Context = requireContext()
        while (currentContext is ContextWrapper) {
            if (currentContext is NavigationController) {
                return@lazy currentContext
            }
            currentContext = currentContext.baseContext
        }
        throw IllegalStateException("Unable to get an instance of NavigationController")
    }

    val authService by lazy { CustomerRepository(requireContext()) }

    /**
     * Runs after every edit of either field, so clearing one field disables the button again. For
     * example, if hasText is true for the first name and false for the last name, the button is
     * disabled.
     */
    private val nameTextWatcher = object : EmptyTextWatcher() {
        override fun afterTextChanged(editable: Editable) {
            continueButton.isEnabled =
                firstNameEditText.hasText() && lastNameEditText.hasText()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adds this sheet to BottomSheetRegistry, so a registry-wide dismissal also closes it.
        BottomSheetRegistry.register(this)
    }

    override fun handleBack() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view?.setBackgroundColor(ThemeColors.onboardingBackgroundColor())
        dialog?.window?.setStatusBarColor(ThemeColors.onboardingBackgroundColor())
        dialog?.window?.setBackgroundDrawable(ColorDrawable(ThemeColors.onboardingBackgroundColor()))

        val actionBar = requireView().findViewById<ConstraintLayout>(R.id.action_bar)
        // Falls back from the configured header image to the default path and then to a
        // transparent drawable, so HeaderBinder always receives an icon. Unlike the other
        // onboarding sheets here, no close button is passed.
        val headerImagePath = AppAssetUrls.headerImagePath?.loadDrawableFromPath()
            ?: StringConstants.defaultHeaderImagePath?.loadDrawableFromPath()
            ?: ColorDrawable(ThemeColors.transparent())
        HeaderBinder(
            container = actionBar,
            navIcon = headerImagePath,
            backgroundColor = ThemeColors.transparent()
        )

        requireView().findViewById<KinnTextView>(R.id.title_text).run {
            setTextColor(ThemeColors.onboardingForegroundColor())
        }
        requireView().findViewById<KinnTextView>(R.id.body_text).run {
            setTextColor(ThemeColors.onboardingForegroundColor())
        }

        firstNameEditText =
            requireView().findViewById<OnboardingEditText>(R.id.first_name_edit_text).apply {
                addTextChangedListener(nameTextWatcher)
            }

        lastNameEditText =
            requireView().findViewById<OnboardingEditText>(R.id.last_name_edit_text).apply {
                addTextChangedListener(nameTextWatcher)
                // The keyboard done action on the last field is handed to ContinueButtonAction,
                // which is built with this fragment.
                setOnDoneClickListener(ContinueButtonAction(this@PasswordlessNameFragment))
            }

        continueButton = requireView().findViewById<KinnButton>(R.id.continue_button).apply {
            // Starts disabled because both fields are empty when the view is first built; the
            // shared watcher enables it later.
            isEnabled = false
            setOnClickListener(ContinueClickListener(this@PasswordlessNameFragment))
        }
    }

    /**
     * Makes the private, lazily resolved controller reachable from other classes; on the JVM the
     * method is named navControllerValue.
     */
    @JvmName("navControllerValue")
    fun getNavController() = navController
}
