/*
 * Builds the full-screen onboarding screen. It picks a looping video, a screen-sized image or no
 * background from AppAssetUrls.backgroundUrl, and makes the window draw behind the system bars. It
 * then styles the logo, text and buttons from isMediaEnabled and schedules welcome-series alarms.
 * isMediaEnabled is cached by a lazy, so every choice in one view agrees. The ExoPlayer built for
 * a video background lives in videoPlayer, so onPause can pause it and onDestroyView can release
 * it. Clicks reach navigationController, which is resolved only on first use.
 */
package app.onboarding.fragments

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.solverex.app.R
import com.solverex.app.common.ui.KinnButton
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.notifications.controllers.WelcomeSeriesNotificationController
import app.analytics2.EventLogger as KinnLogger
import app.core.NavigationController
import app.network.getScreenHeight
import app.network.getScreenWidth
import app.sheet.BaseLayoutSheet
import app.support.AppAssetUrls
import app.support.AppDrawableUtils
import app.theme.StringConstants
import app.theme.ThemeColors
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ExoPlayer
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat as InsetsControllerCompat

class OnboardingFragment : BaseLayoutSheet(R.layout.fragment_onboarding) {

    /**
     * Resolved on first access by walking the ContextWrapper chain through baseContext until some
     * context implements NavigationController; a chain that ends without one throws
     * IllegalStateException. requireContext runs inside the lazy, so the first access must come
     * while the fragment is attached, as it does from the click listeners below.
     */
    @JvmField
    val navigationController = lazy<NavigationController>(
        localToLoop@{
            var capturedContext: Context? = requireContext()
            while (capturedContext is ContextWrapper) {
                if (capturedContext is NavigationController) {
                    return@localToLoop capturedContext
                }
                capturedContext = capturedContext.baseContext
            }
            throw IllegalStateException("Unable to get an instance of NavigationController")
        },
    )

    /**
     * Computed once per fragment instance, so a backgroundUrl that changes after the first read is
     * not seen.
     */
    private val mediaEnabled =
        lazy { AppAssetUrls.backgroundUrl != null }

    private var videoPlayer: ExoPlayer? = null

    override fun onPause() {
        super.onPause()

        videoPlayer?.pause()
    }

    /**
     * Releasing before super and clearing the field stops a later onPause from reaching a released
     * player and lets a recreated view build a fresh one.
     */
    override fun onDestroyView() {
        videoPlayer?.release()
        videoPlayer = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().setBackgroundColor(ThemeColors.onboardingBackgroundColor())

        // Keep the content above the navigation bar.
        val rootView = requireView()
        val rootResources = requireActivity().resources
        // The platform dimen is looked up by name, and a missing one gives identifier 0 and a
        // padding of 0. For example, a 126 px bar gives the root 126 px of bottom padding, which
        // keeps the buttons clear of the bar once the window draws behind it below.
        val rootNavigationBarId = rootResources.getIdentifier("navigation_bar_height", "dimen", "android")
        val navigationBarHeight = if (rootNavigationBarId > 0) rootResources.getDimensionPixelSize(rootNavigationBarId) else 0
        rootView.setPaddingRelative(
            rootView.paddingStart,
            rootView.paddingTop,
            rootView.paddingEnd,
            navigationBarHeight,
        )

        val mediaBackground = requireView().findViewById<ImageView>(R.id.background_image)
        val videoBackground = requireView().findViewById<StyledPlayerView>(R.id.background_video)

        if (isMediaEnabled) {
            // A case-insensitive suffix test on the whole URL: "intro.MoV" counts as video, and
            // any other URL goes to Glide as an image.
            val videoExtensions = listOf("WEBM", "MPG", "MPEG", "MPE", "MP4", "M4P", "M4V", "AVI", "WMV", "MOV")
            val isVideo = videoExtensions.any { AppAssetUrls.backgroundUrl?.endsWith(it, ignoreCase = true) == true }

            if (isVideo) {
                // The player is prepared and set to start as soon as it is ready; storing it in
                // videoPlayer hands its release to onDestroyView.
                val player = ExoPlayer.Builder(requireContext()).build().apply {
                    setMediaItem(MediaItem.fromUri(AppAssetUrls.backgroundUrl!!))
                    repeatMode = 1
                    prepare()
                    playWhenReady = true
                }
                videoPlayer = player
                videoBackground.player = player

                val videoResources = requireActivity().resources
                val videoNavigationBarId = videoResources.getIdentifier("navigation_bar_height", "dimen", "android")
                // The bar height is negated into a bottom margin so the background reaches under
                // the navigation bar that the root padding keeps content out of. A 126 px bar
                // gives a -126 px margin, and reassigning layoutParams makes the view apply it.
                val extraPadding = (if (videoNavigationBarId > 0) videoResources.getDimensionPixelSize(videoNavigationBarId) else 0) * -1
                val marginLayoutParams = videoBackground.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.setMargins(
                    marginLayoutParams.leftMargin,
                    marginLayoutParams.topMargin,
                    marginLayoutParams.rightMargin,
                    extraPadding,
                )
                videoBackground.layoutParams = marginLayoutParams

                videoBackground.isVisible = true
                mediaBackground.isGone = true
            } else {
                // Glide is asked for a bitmap sized to the whole screen rather than to the view,
                // and the same negative bottom margin is applied as in the video case.
                Glide.with(requireContext())
                    .load(AppAssetUrls.backgroundUrl)
                    .override(
                        getScreenWidth(requireContext()),
                        getScreenHeight(requireContext()),
                    )
                    .into(mediaBackground)

                val imageResources = requireActivity().resources
                val imageNavigationBarId = imageResources.getIdentifier("navigation_bar_height", "dimen", "android")
                val extraPadding = (if (imageNavigationBarId > 0) imageResources.getDimensionPixelSize(imageNavigationBarId) else 0) * -1
                val marginLayoutParams = mediaBackground.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.setMargins(
                    marginLayoutParams.leftMargin,
                    marginLayoutParams.topMargin,
                    marginLayoutParams.rightMargin,
                    extraPadding,
                )
                mediaBackground.layoutParams = marginLayoutParams

                mediaBackground.isVisible = true
                videoBackground.isGone = true
            }
        } else {
            // With no background URL, both views are removed, leaving the plain colour set at the
            // top of this method.
            mediaBackground.isGone = true
            videoBackground.isGone = true
        }

        val window = this.getActivity()?.getWindow()
        if (window != null) {
            // Turning off decor fitting lets the layout draw behind the transparent bars, which is
            // why the padding and negative margins above are needed. Light appearance requests
            // dark bar icons.
            WindowCompat.setDecorFitsSystemWindows(window, false)
            window.setNavigationBarColor(ThemeColors.transparent())
            window.setStatusBarColor(ThemeColors.transparent())
            val decorView = window.getDecorView()
            val insetsController: InsetsControllerCompat = if (Build.VERSION.SDK_INT >= 30) {
                InsetsControllerCompat(window, decorView)
            } else {
                InsetsControllerCompat(window, decorView)
            }
            insetsController.isAppearanceLightStatusBars = true
            insetsController.isAppearanceLightNavigationBars = true
        }

        val actionBar = requireView().findViewById<View>(R.id.action_bar)
        actionBar.isInvisible = true

        val logo = requireView().findViewById<ImageView>(R.id.onboarding_logo)

        val onboardingLogoPath = AppAssetUrls.headerImagePath
        // Falls back from the header image path to StringConstants.value and then to a transparent
        // drawable whenever a step yields null, so setImageDrawable never gets null.
        val drawable = onboardingLogoPath?.let { AppDrawableUtils.loadDrawableFromPath(it) } ?: StringConstants.value?.let { AppDrawableUtils.loadDrawableFromPath(it) } ?: ColorDrawable(
            ThemeColors.transparent(),
        )

        logo.setImageDrawable(drawable)
        // With a media background, both the logo and the body text are hidden; without one, both
        // show. The title is hidden either way.
        logo.isGone = isMediaEnabled

        val title = requireView().findViewById<KinnTextView>(R.id.title_text)
        title.isVisible = false

        val message = requireView().findViewById<KinnTextView>(R.id.body_text)
        message.setTextColor(ThemeColors.onboardingForegroundColor())
        message.setNullableText(com.bumptech.glide.j_2.a(requireContext()).appCopy.onboardingTitle)
        message.isVisible = !isMediaEnabled

        val primaryButton = requireView().findViewById<KinnButton>(R.id.sign_in_button)
        // Styles are chosen by isMediaEnabled. sign_in_button calls hideLoading and sign_up_button
        // calls openMenu on the lazily resolved controller.
        primaryButton.setButtonStyle(if (isMediaEnabled) KinnButton.ButtonStyle.ONBOARDING_MEDIA_PRIMARY else KinnButton.ButtonStyle.ONBOARDING_PRIMARY)
        primaryButton.setOnClickListener { navigationController.value.hideLoading() }

        val secondaryButton = requireView().findViewById<KinnButton>(R.id.sign_up_button)
        secondaryButton.setButtonStyle(if (isMediaEnabled) KinnButton.ButtonStyle.ONBOARDING_MEDIA_SECONDARY else KinnButton.ButtonStyle.ONBOARDING_SECONDARY)
        secondaryButton.setOnClickListener { navigationController.value.openMenu() }

        val skipButton = requireView().findViewById<KinnTextView>(R.id.skip_button)
        if (isMediaEnabled) {
            skipButton.setTextColor(ThemeColors.onboardingMediaTertiaryButtonForeground)
        } else {
            skipButton.setTextColor(ThemeColors.onboardingForegroundColor())
        }
        skipButton.setOnClickListener { skipOnboarding() }

        val analyticsContext = requireContext()
        // Logged on every view creation, so a recreated view logs the impression again.
        KinnLogger.logAnalyticsEvent(analyticsContext, "onboarding_impression", KinnLogger.buildCommonAttributes(analyticsContext))

        // Schedule the welcome series notifications.
        val context = requireContext()
        // Nothing is scheduled when the list is null or empty. Each entry becomes one RTC_WAKEUP
        // alarm counted from now, so delaySeconds 3600 fires 3,600,000 ms after the current
        // wall-clock time.
        val onboardingNotifications = com.bumptech.glide.j_2.o(context).welcomeSeriesConfigs
        if (!onboardingNotifications.isNullOrEmpty()) {
            val configs = com.bumptech.glide.j_2.o(context).welcomeSeriesConfigs
            if (configs != null) {
                for ((position, config) in configs.withIndex()) {
                    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    val triggerMillis = System.currentTimeMillis() + config.delaySeconds * 1000L
                    // The request code is taken from notificationPositions at the same index, or
                    // is 0 when that list is shorter than the configs.
                    val requestCode = WelcomeSeriesNotificationController.notificationPositions.getOrNull(position) ?: 0
                    val notificationTitle = config.title
                    val notificationBody = config.message
                    val notificationLandingPath = config.landingPath ?: com.bumptech.glide.j_2.h(context)
                    val intent = Intent(context, WelcomeSeriesNotificationController.WelcomeSeriesNotificationBroadcastReceiver::class.java).apply {
                        action = "SEND_WELCOME_SERIES_NOTIFICATION"
                        putExtra("NOTIFICATION_TITLE", notificationTitle)
                        putExtra("NOTIFICATION_BODY", notificationBody)
                        putExtra("NOTIFICATION_LANDING_PATH", notificationLandingPath)
                        putExtra("NOTIFICATION_POSITION", position)
                    }
                    // FLAG_CANCEL_CURRENT cancels any existing PendingIntent that matches this
                    // request code and intent (extras are ignored when matching), so rescheduling
                    // does not keep old extras. FLAG_IMMUTABLE is required when targeting Android
                    // 12 and above.
                    alarmManager.set(
                        AlarmManager.RTC_WAKEUP,
                        triggerMillis,
                        PendingIntent.getBroadcast(
                            context,
                            requestCode,
                            intent,
                            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT,
                        ),
                    )
                }
            }
        }
    }

    val isMediaEnabled: Boolean
        get() = mediaEnabled.value

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
