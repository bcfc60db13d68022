/*
 * Shows a full-height confirmation sheet after a password reset, themed with the onboarding
 * colors, with a header close button, a check icon and a title. onCreate registers the sheet with
 * BottomSheetRegistry, so handleBack can later dismiss it together with every other registered
 * sheet. onViewCreated chooses the primary button's label and action by whether a customer access
 * token is stored in shared preferences. The host NavigationController is found lazily by walking
 * the context chain, so it is resolved only when the sign-in button is tapped.
 */
package app.onboarding.fragments

import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.bottomsheet.BottomSheetRegistry
import app.core.HeaderBinder
import app.core.NavigationController
import app.graphics.ShapeFactory
import app.sheet.ExpandedSheetFragment
import app.support.AppAssetUrls
import app.support.createTintedDrawable
import app.support.loadDrawableFromPath
import app.theme.StringConstants
import app.theme.ThemeColors
import com.solverex.app.R
import com.solverex.app.common.ui.KinnButton
import com.solverex.app.common.ui.KinnTextView

class ConfirmationFragment : ExpandedSheetFragment(R.layout.fragment_confirmation) {

    companion object {
        const val UNSET_VALUE = 0
    }

    // Walks the context wrappers up to the hosting NavigationController
    private val navController by lazy<NavigationController> {
        // Every wrapper is tested and then unwrapped through baseContext. The loop ends at the
        // first context that is not a wrapper, so the lookup throws if no wrapper in the chain
        // implements NavigationController. The result is cached after the first access.
        var currentContext: Context = requireContext()
        while (currentContext is ContextWrapper) {
            if (currentContext is NavigationController) {
                return@lazy currentContext
            }
            currentContext = currentContext.baseContext
        }
        throw IllegalStateException("Unable to get an instance of NavigationController")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering is what lets BottomSheetRegistry.dismissAll in handleBack close this sheet
        // along with the others.
        BottomSheetRegistry.register(this)
    }

    override fun handleBack() {
        // Back closes every registered sheet, not just this one, so the whole reset flow goes away
        // in one step.
        BottomSheetRegistry.dismissAll()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view?.setBackgroundColor(ThemeColors.onboardingBackgroundColor())
        // The status bar and window background get the same color as the view, so no differently
        // colored band shows around the sheet.
        dialog?.window?.setStatusBarColor(ThemeColors.onboardingBackgroundColor())

        dialog?.window?.setBackgroundDrawable(ColorDrawable(ThemeColors.onboardingBackgroundColor()))

        val actionBar = requireView().findViewById<ConstraintLayout>(R.id.action_bar)
        // navIcon falls back from the configured header image to the default image path and then
        // to a transparent drawable. The header therefore always gets an icon, even when a path is
        // null or loading it yields null.
        HeaderBinder(
            container = actionBar,
            navIcon = AppAssetUrls.headerImagePath?.loadDrawableFromPath()
                ?: StringConstants.defaultHeaderImagePath?.loadDrawableFromPath()
                ?: ColorDrawable(ThemeColors.transparent()),
            closeButton = HeaderBinder.ButtonSpec(
                iconRes = R.drawable.icon_x,
                onClick = DismissClickListener(),
                tintInt = ThemeColors.onboardingForegroundColor()
            ),
            backgroundColor = ThemeColors.transparent()
        )

        requireView().findViewById<ImageView>(R.id.check_icon).run {
            // The icon's background is a ShapeFactory shape filled with the foreground color,
            // while the check drawable is built with the background color.
            background = ShapeFactory.createShape(1).apply {
                setColor(ThemeColors.onboardingForegroundColor())
            }
            setImageDrawable(
                requireContext().createTintedDrawable(
                    drawableRes = R.drawable.icon_check_circle,
                    backgroundColor = ThemeColors.onboardingBackgroundColor()
                )
            )
        }

        requireView().findViewById<KinnTextView>(R.id.title_text).run {
            setTextColor(ThemeColors.onboardingForegroundColor())
            setText(R.string.reset_password_confirmation_title_text)
        }

        requireView().findViewById<KinnButton>(R.id.primary_button).run {
            isVisible = true
            // With no stored access token, the button reads sign in and only hides the host's
            // loading state. With a token, it reads done and closes all sheets through handleBack.
            val sharedPreferences =
                requireContext().getSharedPreferences(
                    "KINN_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                )
            val customerAccessToken =
                sharedPreferences.getString("CUSTOMER_ACCESS_TOKEN", null)
            if (customerAccessToken == null) {
                setText(R.string.sign_in_label)
                setOnClickListener { navController.hideLoading() }
            } else {
                setText(R.string.done)
                setOnClickListener(DoneClickListener())
            }
        }
    }

    /**
     * Routes the header close button to onDismissRequested from the base sheet.
     */
    inner class DismissClickListener : View.OnClickListener {
        override fun onClick(view: View) = onDismissRequested()
    }

    /**
     * Done reuses handleBack, so it dismisses every registered sheet, the same as pressing back.
     */
    inner class DoneClickListener : View.OnClickListener {
        override fun onClick(view: View) = handleBack()
    }
}
