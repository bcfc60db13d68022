/*
 * Lets the user choose a new password for a reset link that is passed in the fragment arguments,
 * inside a full-height onboarding sheet. View setup themes the sheet, wires the header close
 * button and hooks the password field to a watcher that hides the error text as soon as the user
 * types. The reset button calls submitReset. The resetPassword extension reads resetPasswordUrl,
 * navController, customerRepository and passwordEditText and reports failures through
 * showResetError. The lateinit views are assigned in onViewCreated, so the error path needs the
 * view to exist.
 */
package app.onboarding.fragments

import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.ImageView
import androidx.activity.q_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.bottomsheet.BottomSheetRegistry
import app.core.HeaderBinder
import app.core.NavigationController
import app.sheet.ExpandedSheetFragment
import app.shopify.customer.CustomerRepository
import app.support.AppAssetUrls
import app.support.loadDrawableFromPath
import app.theme.StringConstants
import app.theme.ThemeColors
import app.widget.EmptyTextWatcher
import com.solverex.app.R
import com.solverex.app.common.ui.KinnButton
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.onboarding.ui.OnboardingEditText
import com.shopify.buy3.Storefront

class ResetPasswordFragment : ExpandedSheetFragment(R.layout.fragment_reset_password) {

    companion object {
        const val UNSET_VALUE = 0
    }

    fun showResetError(errors: List<Storefront.CustomerUserError>?) {
        // Only a list holding at least one INVALID code gets the specific reset message, even when
        // other codes appear alongside it. A null list, an empty list or a list with only other
        // codes gets the generic error. In every case the text is then made visible.
        if (errors?.any { it.code == Storefront.CustomerErrorCode.INVALID } == true) {
            passwordErrorText.setErrorText(R.string.reset_password_error_text)
        } else {
            passwordErrorText.setErrorText(R.string.generic_error)
        }
        passwordErrorText.isVisible = true
    }

    val resetPasswordUrl by lazy {
        // A required argument, read on first use; the !! throws if the key is missing or its value
        // is null.
        requireArguments().getString("RESET_PASSWORD_URL")!!
    }

    // Walks the context wrappers up to the hosting NavigationController
    val navController by lazy<NavigationController> {
        // This is public because the resetPassword extension calls showLoading and refresh on it.
        // The walk throws if no wrapper in the context chain implements NavigationController.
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
     * Built on first access, which the resetPassword extension makes to get its graph client.
     */
    val customerRepository by lazy { CustomerRepository(requireContext()) }

    /**
     * Assigned in onViewCreated; showResetError and the resetPassword extension use them, so they
     * require the view to have been created.
     */
    lateinit var passwordEditText: OnboardingEditText
    lateinit var passwordErrorText: KinnTextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BottomSheetRegistry.register(this)
    }

    private val passwordTextWatcher = object : EmptyTextWatcher() {
        override fun afterTextChanged(editable: Editable) {
            // Any edit hides an error that is showing, so an old message does not stay beside
            // newly typed text.
            passwordErrorText.isVisible = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view?.setBackgroundColor(ThemeColors.onboardingBackgroundColor())
        dialog?.window?.setStatusBarColor(ThemeColors.onboardingBackgroundColor())
        dialog?.window?.setBackgroundDrawable(ColorDrawable(ThemeColors.onboardingBackgroundColor()))

        val actionBar = requireView().findViewById<ConstraintLayout>(R.id.action_bar)
        HeaderBinder(
            container = actionBar,
            navIcon = AppAssetUrls.headerImagePath?.loadDrawableFromPath()
                ?: StringConstants.defaultHeaderImagePath?.loadDrawableFromPath()
                ?: ColorDrawable(ThemeColors.transparent()),
            closeButton = HeaderBinder.ButtonSpec(
                iconRes = R.drawable.icon_x,
                onClick = View.OnClickListener { onDismissRequested() },
                tintInt = ThemeColors.onboardingForegroundColor()
            ),
            backgroundColor = ThemeColors.transparent()
        )

        requireView().findViewById<KinnTextView>(R.id.title_text).run {
            setTextColor(ThemeColors.onboardingForegroundColor())
        }
        requireView().findViewById<KinnTextView>(R.id.body_text).run {
            setTextColor(ThemeColors.onboardingForegroundColor())
        }

        passwordEditText =
            requireView().findViewById<OnboardingEditText>(R.id.password_edit_text).apply {
                addTextChangedListener(passwordTextWatcher)
                q_2.q(requireView().findViewById<ImageView>(R.id.reveal_password_button), this)
            }

        passwordErrorText = requireView().findViewById<KinnTextView>(R.id.password_error_text)

        // Every tap calls submitReset; this listener makes no check of the field's content first.
        requireView().findViewById<KinnButton>(R.id.reset_password_button)
            .setOnClickListener { submitReset() }
    }
}
