/*
 * Shows a themed confirmation sheet after sign-up, then closes itself and routes the user onward.
 * onViewCreated paints the window and header, fills in a check icon, title and body, and starts a
 * three-second timer that calls handleBack when it ends; the header's close button only dismisses
 * this sheet. handleBack closes every registered sheet. It then does one of three things: a full
 * refresh, opening the wishlist, or dismissing the navigation host. For this it uses the
 * NavigationController found lazily by walking the context chain.
 */
package app.onboarding.fragments

import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.bottomsheet.BottomSheetRegistry
import app.core.HeaderBinder
import app.core.NavigationController
import app.core.RefreshRegistry
import app.device.BiometricChecker
import app.graphics.ShapeFactory
import app.sheet.ExpandedSheetFragment
import app.support.AppAssetUrls
import app.support.AppDrawableUtils
import app.theme.StringConstants
import app.theme.ThemeColors
import app.util.ContextUtils
import com.solverex.app.R
import com.solverex.app.common.ui.KinnTextView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ConfirmationFragment2 : ExpandedSheetFragment(R.layout.fragment_confirmation) {
    // Walks the context chain up to the host that implements NavigationController.
    val navigationController: NavigationController by lazy {
        var currentContext: Context = requireContext()
        while (currentContext is ContextWrapper) {
            if (currentContext is NavigationController) {
                return@lazy currentContext
            }
            currentContext = currentContext.baseContext
        }
        // Reached when the chain ends at a non-wrapper context without finding a
        // NavigationController. Because the property is lazy, this shows up on first use, such as
        // inside handleBack, not when the fragment is created.
        throw IllegalStateException("Unable to get an instance of NavigationController")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers with BottomSheetRegistry so that the dismissAll call at the start of
        // handleBack covers this sheet too.
        BottomSheetRegistry.register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view?.setBackgroundColor(ThemeColors.navigationBarBackgroundColor())
        dialog?.window?.statusBarColor = ThemeColors.navigationBarBackgroundColor()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(ThemeColors.navigationBarBackgroundColor()))

        val actionBar = requireView().findViewById<ConstraintLayout>(R.id.action_bar)
        // Takes the first drawable that loads: the configured header image, then the fallback
        // header URL, then a plain onboarding background colour. For example, a null
        // headerImagePath with a loadable fallback URL gives the fallback image, and if both yield
        // null the header is a flat colour.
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

        requireView().findViewById<ImageView>(R.id.check_icon).apply {
            // The circle behind the check is filled with the foreground colour, and the check
            // itself is tinted with the sheet background colour, so the two contrast.
            val background = ShapeFactory.createShape(1).apply {
                setColor(ThemeColors.onboardingForegroundColor())
            }
            this.background = background

            val tintedCheckCircleIcon = requireContext().createTintedDrawable(
                drawableRes = R.drawable.icon_check_circle,
                tintColor = ThemeColors.navigationBarBackgroundColor()
            )

            setImageDrawable(tintedCheckCircleIcon)
        }
        requireView().findViewById<KinnTextView>(R.id.title_text).apply {
            setTextColor(ThemeColors.onboardingForegroundColor())
            setText(R.string.sign_up_confirmation_title_text)
        }
        requireView().findViewById<KinnTextView>(R.id.body_text).apply {
            setTextColor(ThemeColors.onboardingForegroundColor())
            setText(R.string.sign_up_confirmation_body_text)
            visibility = View.VISIBLE
        }

        // Moves on by itself after 3000 ms. The coroutine lives in the view lifecycle scope, so if
        // the view is destroyed first the delay is cancelled and handleBack is not called from
        // here.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(3000)
            handleBack()
        }
    }

    override fun handleBack() {
        // Sheets are closed before the context check, so they go away even when the routing below
        // is skipped.
        BottomSheetRegistry.dismissAll()
        if (ContextUtils.isContextValid(requireContext())) {
            // Comparing with true makes a missing activity or fragment list count as having no
            // OnboardingFragment, which takes the refreshAll path.
            val hasOnboardingFragment = activity?.supportFragmentManager?.fragments?.any { it is OnboardingFragment } == true
            if (!hasOnboardingFragment) {
                RefreshRegistry.refreshAll()
            } else {
                // When an OnboardingFragment is present, devices that can authenticate
                // biometrically go to the wishlist; the others just dismiss the navigation host.
                if (BiometricChecker(requireContext()).canAuthenticate()) {
                    navigationController.openWishlist()
                } else {
                    navigationController.dismiss()
                }
            }
        }
    }

    companion object {
        const val UNSET_STATE = 0
    }
}
