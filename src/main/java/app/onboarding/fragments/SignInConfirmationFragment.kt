/*
 * Shows a confirmation sheet after sign-in. It uses the onboarding colours, shows a check icon
 * with inverted colours and has a header close button. The sheet leaves either through that button
 * or after a three-second timer, and both call handleBack. handleBack dismisses the registered
 * sheets and then refreshes all screens or, while an OnboardingFragment is present, opens the
 * wishlist or dismisses, based on BiometricChecker.
 */
package app.onboarding.fragments

import android.content.ContextWrapper
import android.graphics.drawable.ColorDrawable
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
import app.sheet.ExpandedSheetFragment
import app.support.AppAssetUrls
import app.support.AppDrawableUtils
import app.theme.StringConstants
import app.theme.ThemeColors
import app.graphics.ShapeFactory
import com.solverex.app.R
import com.solverex.app.common.ui.KinnTextView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SignInConfirmationFragment : ExpandedSheetFragment(R.layout.fragment_confirmation) {

    /**
     * Same context walk as in the code-entry sheet. It throws if no NavigationController is found,
     * and it must first be read while the fragment is attached.
     */
    private val navController: NavigationController by lazy {
        var context = requireContext()
        while (context is ContextWrapper) {
            if (context is NavigationController) return@lazy context
            context = context.baseContext
        }

        throw IllegalStateException("Unable to get an instance of NavigationController")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BottomSheetRegistry.register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view?.setBackgroundColor(ThemeColors.colors.onboardingBackgroundColor())
        dialog?.window?.setStatusBarColor(ThemeColors.colors.onboardingBackgroundColor())
        dialog?.window?.setBackgroundDrawable(ColorDrawable(ThemeColors.colors.onboardingBackgroundColor()))

        val href = requireView().findViewById<ConstraintLayout>(R.id.action_bar)
        val backgroundName = AppAssetUrls.headerImagePath
        var background = if (backgroundName == null) null else AppDrawableUtils.loadDrawableFromPath(backgroundName)
        if (background == null) {
            val fallbackName = StringConstants.value
            background = if (fallbackName == null) null else AppDrawableUtils.loadDrawableFromPath(fallbackName)
            if (background == null) {
                background = ColorDrawable(ThemeColors.colors.transparent())
            }
        }
        // The close button on the right runs the same handleBack as the timer.
        HeaderBinder(
            rootView = href,
            backgroundAsset = background,
            rightButton = HeaderBinder.ButtonConfig(View.OnClickListener { handleBack() }, icon = R.drawable.icon_x),
            borderColor = ThemeColors.colors.transparent()
        )

        val imageView = requireView().findViewById<ImageView>(R.id.check_icon)

        // The shape is filled with the foreground colour while the check icon is tinted with the
        // background colour, so the icon stands out against its backing.
        val ovalDrawable = ShapeFactory.createShape(1)
        ovalDrawable.setColor(ThemeColors.colors.onboardingForegroundColor())
        imageView.background = ovalDrawable

        val checkDrawable = requireContext().createTintedDrawable(
            drawableRes = R.drawable.icon_check_circle,
            tintColor = ThemeColors.colors.onboardingBackgroundColor()
        )
        imageView.setImageDrawable(checkDrawable)

        val titleTextView = requireView().findViewById<KinnTextView>(R.id.title_text)
        titleTextView.setTextColor(ThemeColors.colors.onboardingForegroundColor())
        titleTextView.setText(R.string.sign_in_confirmation_title_text)

        // Close automatically after three seconds
        viewLifecycleOwner.lifecycleScope.launch {
            // Because the coroutine runs in the view lifecycle scope, destroying the view within
            // three seconds cancels it and handleBack is not called.
            delay(3000L)
            handleBack()
        }
    }

    override fun handleBack() {
        BottomSheetRegistry.dismissAll()
        // The comparison with true also takes the first branch when the activity or its fragment
        // list is null.
        when (activity?.supportFragmentManager?.fragments?.any { it is OnboardingFragment } != true) {
            true -> {
                // No onboarding sheet among the activity's fragments
                RefreshRegistry.refreshAll()
            }

            false -> {
                // Onboarding sheet present - route by the checker's result
                val biometricChecker = BiometricChecker(requireContext())
                // The wishlist opens only when the checker reports enabled. Otherwise the
                // navigation controller dismisses.
                if (biometricChecker.isEnabled()) {
                    navController.openWishlist()
                } else {
                    navController.dismiss()
                }
            }
        }
    }
}
