/*
 * Shows the notification opt-in prompt as a bottom sheet that opens fully expanded. It has the
 * same header image, illustration, copy and buttons as NotificationOptInDialogFragment, but no
 * header buttons. Each resume stores the current time as the upsell impression timestamp and
 * closes the sheet if notifications are already enabled. Each view creation logs an upsell
 * impression event.
 */
package app.notifications.ui

import app.forum.ui.ClipboardClickListener
import app.analytics2.EventLogger as KinnLogger
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import app.network.bottomSheetBehavior
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.solverex.app.R
import com.solverex.app.common.ui.KinnButton
import com.solverex.app.common.ui.KinnTextView
import app.core.HeaderBinder
import app.checkout.ClickDispatcher
import app.startup2.MainViewModel
import app.sheet.LayoutSheetDialogFragment
import com.bumptech.glide.j_2
import app.support.AppAssetUrls
import app.support.AppDrawableUtils
import app.theme.StringConstants
import app.theme.ThemeColors

class NotificationOptInSheetFragment :
    LayoutSheetDialogFragment(R.layout.fragment_notification_opt_in) {

    private val sessionState by lazy {
        MainViewModel.MainViewModelProvider.obtain(requireActivity())
    }

    override fun onResume() {
        super.onResume()

        // Set before the timestamp write and the enabled check, on every resume.
        sessionState.initialized = true

        requireContext().apply {
            // Overwritten on every resume, including a resume that then dismisses the sheet, so it
            // holds the latest showing rather than the first.
            getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().putLong(
                "NOTIFICATION_OPT_IN_UPSELL_IMPRESSION_TIMESTAMP",
                System.currentTimeMillis()
            ).apply()

            // Checked after the timestamp is written, so a device with notifications already
            // enabled still records an impression time before the sheet closes.
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                dismiss()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view?.apply {
            setBackgroundColor(ThemeColors.onboardingBackgroundColor())
        }

        // skipCollapsed makes a downward drag go straight to hidden instead of stopping in the
        // collapsed state.
        bottomSheetBehavior.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
        }

        requireView().findViewById<ConstraintLayout>(R.id.action_bar).apply {
            // Uses the same fallback order as the dialog: the header image path, then the brand
            // primary color through the loader, then a solid header-color drawable.
            val background = AppAssetUrls.headerImagePath?.let {
                AppDrawableUtils.loadDrawableFromPath(it)
            } ?: StringConstants.brandPrimaryColor?.let {
                AppDrawableUtils.loadDrawableFromPath(it)
            } ?: ColorDrawable(ThemeColors.headerColor())

            HeaderBinder(
                container = this,
                icon = background,
                titleTint = ThemeColors.headerColor(),
                subtitleTint = ThemeColors.headerColor(),
            )
        }

        // Loaded only when an illustration asset is configured.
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
        // The opt-in and skip listeners each get this fragment and a number; those listeners
        // decide what the number selects.
        requireView().findViewById<KinnButton>(R.id.opt_in_button).apply {
            setOnClickListener(ClickDispatcher(3, this@NotificationOptInSheetFragment))
        }
        requireView().findViewById<KinnTextView>(R.id.skip_button).apply {
            setTextColor(ThemeColors.onboardingForegroundColor())
            setOnClickListener(ClipboardClickListener(this@NotificationOptInSheetFragment, 2))
        }

        // Logged with the common attributes on every view creation, while the timestamp above is
        // written on every resume.
        val context = requireContext()
        KinnLogger.logAnalyticsEvent(context, "notification_opt_in_upsell_impression", KinnLogger.buildCommonAttributes(context))
    }

    companion object {
        /** Read by the Java click and result callbacks; it holds no setting. */
        const val placeholder = 0
    }
}
