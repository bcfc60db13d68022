/*
 * Shows the notification opt-in prompt as an expanded sheet dialog in onboarding colors. It has a
 * header, an optional illustration, title and body copy from app configuration, and opt-in and
 * skip buttons whose listeners receive this fragment. Whether a customer access token is stored
 * decides both whether the header shows a back button and what back does. On every resume it marks
 * the session initialized and, if notifications are already enabled, opens the wishlist.
 */
package app.notifications.ui

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import com.bumptech.glide.Glide
import com.solverex.app.R
import com.solverex.app.common.ui.KinnButton
import com.solverex.app.common.ui.KinnTextView
import app.core.HeaderBinder
import app.core.HeaderBinder.ButtonSpec
import app.core.NavigationController
import app.forum.ui.DialogActionClickListener
import app.ui.listeners.OptInDialogClickListener
import app.startup2.MainViewModel
import app.sheet.ExpandedSheetFragment
import com.bumptech.glide.j_2
import app.support.AppAssetUrls
import app.support.AppDrawableUtils
import app.theme.StringConstants
import app.theme.ThemeColors

class NotificationOptInDialogFragment :
    ExpandedSheetFragment(R.layout.fragment_notification_opt_in) {

    private val sessionState by lazy {
        MainViewModel.MainViewModelProvider.obtain(requireActivity())
    }
    /**
     * Unwraps context wrappers until one is a NavigationController, and throws if none is found.
     * Because it is lazy, the lookup runs on first use.
     */
    val navigationController: NavigationController by lazy {
        // Walk up the context wrappers until the hosting NavigationController is found
        var context: Context = requireContext()
        while (context is ContextWrapper) {
            if (context is NavigationController) {
                return@lazy context
            }
            context = context.baseContext
        }
        throw IllegalStateException("Unable to get an instance of NavigationController")
    }

    override fun onResume() {
        super.onResume()

        // Set on every resume, before the notification check.
        sessionState.initialized = true

        // Checked on each resume, so coming back with notifications now enabled moves on to the
        // wishlist without a tap.
        if (NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
            navigationController.openWishlist()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().apply {
            setBackgroundColor(ThemeColors.onboardingBackgroundColor())
        }

        // The status bar, the window background and the root view all get the onboarding
        // background color. If dialog is null, the window steps are skipped.
        dialog?.window?.apply {
            setStatusBarColor(ThemeColors.onboardingBackgroundColor())
        }

        dialog?.apply {
            window?.run {
                setBackgroundDrawable(ColorDrawable(ThemeColors.onboardingBackgroundColor()))
            }
        }

        requireView().findViewById<ConstraintLayout>(R.id.action_bar).apply {
            // The header image comes from the header image path if set, else from the brand
            // primary color value through the same loader, else from a plain header-colored
            // drawable. A null at any step falls through to the next.
            val background = AppAssetUrls.headerImagePath?.let {
                AppDrawableUtils.loadDrawableFromPath(it)
            } ?: StringConstants.brandPrimaryColor?.let {
                AppDrawableUtils.loadDrawableFromPath(it)
            } ?: ColorDrawable(ThemeColors.headerColor())

            HeaderBinder(
                container = this,
                icon = background,
                // The back button is only offered while no customer is signed in
                startPrimaryButton = ButtonSpec(
                    iconRes = R.drawable.icon_arrow_left,
                    iconColor = ThemeColors.onboardingForegroundColor(),
                    onClick = { dismiss() },
                ).takeIf {
                    // Read once when the view is built, so a token stored later does not remove
                    // the back button from this header.
                    requireContext().getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                        .getString("CUSTOMER_ACCESS_TOKEN", null) == null
                },
                titleTint = ThemeColors.headerColor(),
                subtitleTint = ThemeColors.headerColor(),
            )
        }

        // The illustration is loaded only when an asset is configured; otherwise the ImageView
        // keeps whatever the layout gives it.
        j_2.a(requireContext()).notificationConfig.notificationOptInAsset?.let {
            requireView().findViewById<ImageView>(R.id.notification_illustration).apply {
                Glide.with(requireContext()).load(it).into(this)
            }
        }

        requireView().findViewById<KinnTextView>(R.id.title_text).apply {
            setTextColor(ThemeColors.onboardingForegroundColor())
            setNullableText(j_2.a(requireContext()).appCopy.notificationsOptInTitle)
        }
        requireView().findViewById<KinnTextView>(R.id.body_text).apply {
            setTextColor(ThemeColors.onboardingForegroundColor())
            setNullableText(j_2.a(requireContext()).appCopy.notificationOptInSubtitle)
        }
        requireView().findViewById<KinnButton>(R.id.opt_in_button).apply {
            setOnClickListener(
                OptInDialogClickListener(2, this@NotificationOptInDialogFragment)
            )
        }
        requireView().findViewById<KinnTextView>(R.id.skip_button).apply {
            setTextColor(ThemeColors.onboardingForegroundColor())
            setOnClickListener(DialogActionClickListener(this@NotificationOptInDialogFragment, 1))
        }
    }

    /**
     * Signed-in users have no header back button, and back takes them to the wishlist instead of
     * just closing the sheet.
     */
    override fun handleBack() {
        when {
            requireContext().getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getString("CUSTOMER_ACCESS_TOKEN", null) != null -> {
                navigationController.openWishlist()
            }

            else -> {
                dismiss()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Sets the dialog window's enter and exit animations to push_animation.
            window?.attributes?.windowAnimations = R.style.push_animation
        }
    }

    companion object {
        /** Read by the Java click and result callbacks; it holds no setting. */
        const val placeholder = 0
    }
}
