/*
 * Shows the onboarding layout as an expanded bottom sheet that invites sign-in, with a round user
 * icon and upsell copy in place of the logo. The fragment registers itself with RefreshRegistry
 * when created, and flush dismisses the sheet once a customer access token is stored in shared
 * preferences. Each resume writes the impression time to the same preferences file, and each view
 * creation logs an analytics impression.
 */
package app.onboarding.fragments

import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.solverex.app.R
import com.solverex.app.common.ui.KinnButton
import com.solverex.app.common.ui.KinnTextView
import app.analytics2.EventLogger as KinnLogger
import app.core.HeaderBinder
import app.core.NavigationController
import app.core.RefreshRegistry
import app.logging.LogSink
import app.network.bottomSheetBehavior
import app.sheet.LayoutSheetDialogFragment
import app.support.AppAssetUrls
import app.support.AppDrawableUtils
import app.theme.StringConstants
import app.theme.ThemeColors
import app.graphics.ShapeFactory

class SignInUpsellFragment : LayoutSheetDialogFragment(R.layout.fragment_onboarding), LogSink {
    /**
     * Walks baseContext from the fragment's context until it finds a NavigationController, and
     * throws if the chain ends first. It is first resolved from a button click, while the fragment
     * is attached.
     */
    @JvmField
    val navigationController = lazy<NavigationController>(localToLoop@{
        var capturedContext: Context? = requireContext()
        while (capturedContext is ContextWrapper) {
            if (capturedContext is NavigationController) {
                return@localToLoop capturedContext
            }
            capturedContext = capturedContext.baseContext
        }
        throw IllegalStateException("Unable to get an instance of NavigationController")
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RefreshRegistry.register(this)
    }

    override fun onResume() {
        super.onResume()

        val prefs = requireContext().getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // Written on every resume, so it holds the latest time the sheet was shown; apply commits
        // asynchronously.
        prefs.edit().putLong("SIGN_IN_UPSELL_IMPRESSION_TIMESTAMP", System.currentTimeMillis()).apply()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view?.setBackgroundColor(ThemeColors.onboardingBackgroundColor())

        val bottomSheet = bottomSheetBehavior
        // If the sheet is hideable, skipping the collapsed state makes a downward drag from
        // expanded go straight to hidden instead of stopping halfway.
        bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheet.skipCollapsed = true

        val actionBar = requireView().findViewById<ConstraintLayout>(R.id.action_bar)
        val onboardingLogoPath = AppAssetUrls.headerImagePath
        val actionBarIcon = onboardingLogoPath?.let { AppDrawableUtils.loadDrawableFromPath(it) } ?: StringConstants.value?.let { AppDrawableUtils.loadDrawableFromPath(it) } ?: ColorDrawable(
            ThemeColors.transparent(),
        )
        // The binder is built only for its effect on the action bar and is not kept. Its icon uses
        // the same fallback chain as the onboarding logo, so it is never null.
        HeaderBinder(
            container = actionBar,
            title = actionBarIcon,
            titleBackgroundColor = ThemeColors.transparent(),
            endPrimaryButton = ThemeColors.transparent(),
        )

        requireView().findViewById<ImageView>(R.id.onboarding_logo).visibility = View.GONE

        val icon = requireView().findViewById<ImageView>(R.id.onboarding_icon)

        // Render the icon shape.
        val shapeDrawable = ShapeFactory.createShape(GradientDrawable.OVAL)
        // The colours are inverted against the screen: an oval filled with the foreground colour
        // sits behind a user glyph tinted with the background colour.
        shapeDrawable.setColor(ThemeColors.onboardingForegroundColor())
        icon.background = shapeDrawable

        // Render the icon.
        icon.setImageDrawable(
            AppDrawableUtils.createTintedDrawable(
                this.requireContext(),
                R.drawable.icon_user_filled,
                null,
                ThemeColors.onboardingBackgroundColor(),
                2,
            ),
        )

        icon.visibility = View.VISIBLE

        val title = requireView().findViewById<KinnTextView>(R.id.title_text)
        title.setTextColor(ThemeColors.onboardingForegroundColor())
        title.setNullableText(com.bumptech.glide.j_2.a(requireContext()).appCopy.onboardingUpsellTitle)

        val message = requireView().findViewById<KinnTextView>(R.id.body_text)
        message.setTextColor(ThemeColors.onboardingForegroundColor())
        message.setNullableText(com.bumptech.glide.j_2.a(requireContext()).appCopy.onboardingUpsellSubtitle)

        val primaryButton = requireView().findViewById<KinnButton>(R.id.sign_in_button)
        primaryButton.setButtonStyle(KinnButton.ButtonStyle.ONBOARDING_PRIMARY)
        // The styles are fixed to the non-media variants. Clicks call hideLoading and openMenu on
        // the lazily resolved controller, and skip goes to UpsellSkipClickListener.
        primaryButton.setOnClickListener { navigationController.value.hideLoading() }

        val secondaryButton = requireView().findViewById<KinnButton>(R.id.sign_up_button)
        secondaryButton.setButtonStyle(KinnButton.ButtonStyle.ONBOARDING_SECONDARY)
        secondaryButton.setOnClickListener { navigationController.value.openMenu() }

        val skipButton = requireView().findViewById<KinnTextView>(R.id.skip_button)
        skipButton.setTextColor(ThemeColors.onboardingForegroundColor())
        skipButton.setOnClickListener(UpsellSkipClickListener(this))

        val context = requireContext()
        KinnLogger.logAnalyticsEvent(context, "sign_in_upsell_impression", KinnLogger.buildCommonAttributes(context))
    }

    override fun flush() {
        // requireContext throws when the fragment is unattached, so a flush arriving then is
        // ignored. Only the presence of a stored token is checked, not its value.
        if (!isAdded) {
            return
        }

        val prefs = requireContext().getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        if (prefs.getString("CUSTOMER_ACCESS_TOKEN", null) != null) {
            onDismissRequested()
        }
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
