/*
 * Shows a store checkout page in a web view inside an expanded sheet and reacts to where the page
 * navigates. onViewCreated sets up the header, the navigate listener and a keyboard-height
 * listener. It then loads the checkout URL, either directly or after resolving it off the main
 * thread, and schedules abandoned-checkout alarms. The navigate listener sets the confirmed flag
 * when a confirmation page appears. That flag later decides whether back shows the abandon dialog
 * and whether onDestroyView refreshes the cart and cancels pending reminder alarms.
 */
package app.checkout

import androidx.core.app.NotificationManagerCompat
import android.app.AlarmManager
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.auth.AuthTarget
import app.checkout.CheckoutController as KinnCheckoutController
import app.core.HeaderBinder
import app.core.NavigationController
import app.sheet.ExpandedSheetFragment
import app.session.cancelCallatroNotifications
import app.session.createNotificationPendingIntent
import app.session.getAlarmManager
import app.session.tryRecordNotificationPriority
import app.startup2.MainViewModel
import app.theme.ThemeColors
import util2.MiscUtils
import app.web.WebUtils
import com.bumptech.glide.j_2
import com.solverex.app.R
import com.solverex.app.common.model.AppViewType
import com.solverex.app.common.model.CheckoutStyle
import com.solverex.app.notifications.controllers.WelcomeSeriesNotificationController
import com.solverex.app.notifications.model.NotificationType
import com.solverex.app.web.ui.KinnWebView
import app.analytics2.EventLogger as KinnLogger
import app.network.KeyboardHeightListener
import java.util.Properties
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CheckoutFragment : ExpandedSheetFragment(R.layout.fragment_web), AuthTarget {

    private val checkoutUrl: String by lazy {
        // Read on first use; the !! throws if the fragment was created without a CHECKOUT_URL
        // argument.
        requireArguments().getString("CHECKOUT_URL")!!
    }

    private val navigationController: NavigationController by lazy {
        // Walk the context wrappers until the hosting NavigationController is found
        var currentContext: Context = requireContext()
        // The loop stops at the first context that is not a ContextWrapper, so that innermost
        // context is never tested itself; if no wrapper in the chain is a NavigationController,
        // first use of this property throws.
        while (currentContext is ContextWrapper) {
            if (currentContext is NavigationController) {
                return@lazy currentContext
            }
            currentContext = currentContext.baseContext
        }
        throw IllegalStateException("Unable to get an instance of NavigationController")
    }

    private val sessionStore: MainViewModel by lazy {
        MainViewModel.MainViewModelProvider.obtain(requireActivity())
    }

    private val urlResolver: KinnCheckoutController by lazy {
        KinnCheckoutController(requireActivity())
    }

    private lateinit var actionBarContainer: ConstraintLayout
    lateinit var webView: KinnWebView

    /**
     * Set only when the navigate listener sees a CONFIRMATION page and never reset; handleBack and
     * onDestroyView both branch on it.
     */
    private var confirmed = false

    override fun onDestroyView() {
        super.onDestroyView()
        // Only after a confirmation page was seen: refresh the cart and cancel the pending
        // callatro and welcome-series alarms.
        if (confirmed) {
            sessionStore.fetchCart(requireContext(), false)
            requireContext().cancelCallatroNotifications()
            val context = requireContext()
            // Each welcome-series request code gets a PendingIntent built with the same receiver
            // class, action and request code, so it matches the one used to schedule that alarm
            // and AlarmManager.cancel can remove it.
            for (requestCode in WelcomeSeriesNotificationController.requestCodes) {
                val intent = Intent(
                    context,
                    WelcomeSeriesNotificationController.WelcomeSeriesNotificationBroadcastReceiver::class.java
                )
                intent.action = "SEND_WELCOME_SERIES_NOTIFICATION"
                val broadcast = PendingIntent.getBroadcast(
                    context,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(broadcast)
            }
        }
        // Runs whether or not checkout was confirmed, after the cleanup above, since the listeners
        // set up in onViewCreated refer to this view.
        webView.destroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val window = requireDialog().window
        // The window background and the status-bar contrast both use the navigation bar color, so
        // the sheet and the status bar area match.
        window?.let { window.setBackgroundDrawable(ColorDrawable(ThemeColors.navigationBarBackgroundColor())) }
        window?.let { MiscUtils.applyStatusBarContrast(window, ThemeColors.navigationBarBackgroundColor()) }

        actionBarContainer = requireView().findViewById(R.id.action_bar)
        actionBarContainer.isVisible = true

        // Cancel in the header goes through onDismissRequested; on a confirmation page the header
        // is rebuilt with a Done button instead.
        HeaderBinder(
            headerContainer = actionBarContainer,
            titleRes = R.string.checkout_title,
            cancelSpec = HeaderBinder.TextButtonSpec({ onDismissRequested() }, R.string.cancel, titleColor = R.color.alert_color),
        )
        webView = requireView().findViewById(R.id.web_view)
        webView.setCustomJavascriptEnabled(false)
        // Returning true consumes the navigation so the web view does not load it; returning false
        // lets the page load normally.
        webView.setOnNavigateListener { request: WebResourceRequest ->
            if (request.url.host == "pay.google.com") {
                // Opens the original checkout URL in the browser, not the requested pay.google.com
                // URL, and keeps the web view from loading it.
                navigationController.openBrowser(checkoutUrl)
                return@setOnNavigateListener true
            }

            var isHandled = false
            val context = requireContext()
            when (WebUtils.getViewType(context, request.url.toString())) {
                // The only handled-false case besides unknown types: the confirmation page still
                // loads, the header switches to Done, and the impression is logged.
                AppViewType.CONFIRMATION -> {
                    confirmed = true
                    HeaderBinder(
                        headerContainer = actionBarContainer,
                        titleRes = R.string.confirmation_title,
                        confirmSpec = HeaderBinder.TextButtonSpec({ onDismissRequested() }, R.string.done),
                    )
                    val attributes = KinnLogger.buildCommonAttributes(context)
                    attributes["surface"] = "store_checkout"
                    val uri = Uri.parse(checkoutUrl)
                    attributes["uri"] = WebUtils.buildTrackedUrl(uri)
                    attributes["base_uri"] = uri.buildUpon().clearQuery().toString()
                    KinnLogger.logAnalyticsEvent(context, "store_checkout_confirmation_impression", attributes)
                }
                AppViewType.SIGN_IN -> {
                    isHandled = true
                    navigationController.requestSignIn(this)
                }
                AppViewType.SIGN_OUT -> {
                    isHandled = true
                    navigationController.showSearch()
                }
                AppViewType.HOME -> {
                    isHandled = true
                    onDismissRequested()
                }
                AppViewType.CART -> {
                    // Dismisses the checkout sheet before asking the controller to open the cart.
                    isHandled = true
                    onDismissRequested()
                    navigationController.openCart()
                }
                else -> Unit
            }

            return@setOnNavigateListener isHandled
        }

        dialog?.window?.let { window ->
            val contentView = window.decorView.findViewById<View>(android.R.id.content)
            // Whenever the global layout changes, the listener reports a bottom value, which
            // becomes the web view's bottom margin, so page content sits above the keyboard.
            val layoutListener =
                KeyboardHeightListener(window, { bottom: Int ->
                    val currentBottomMargin: Int =
                        (this.webView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin
                            ?: 0
                    // Layout params are only written when the margin actually changes, so a layout
                    // pass that reports the same value, such as 840 then 840 again, does not set
                    // the params again.
                    if (currentBottomMargin != bottom) {
                        val webViewLayoutParams: ViewGroup.MarginLayoutParams =
                            this.webView.layoutParams as ViewGroup.MarginLayoutParams
                        webViewLayoutParams.setMargins(
                            webViewLayoutParams.leftMargin,
                            webViewLayoutParams.topMargin,
                            webViewLayoutParams.rightMargin,
                            bottom
                        )
                        this.webView.layoutParams = webViewLayoutParams
                    }
                }, contentView)
            contentView.viewTreeObserver.addOnGlobalLayoutListener(
                layoutListener
            )
        }

        val checkoutConfig = j_2.a(requireContext()).checkoutConfig
        // Elvis binds tighter than ==, so a missing config or style counts as DEFAULT and loads
        // the URL directly.
        if (checkoutConfig?.checkoutStyle ?: CheckoutStyle.DEFAULT == CheckoutStyle.DEFAULT) {
            webView.loadUrl(checkoutUrl)
        } else {
            // URL resolution runs on the IO dispatcher; the result is posted to the web view so
            // that UrlLoadTask runs on the view's thread.
            this.lifecycleScope.launch(Dispatchers.IO) {
                val result = urlResolver.getCheckoutUrl(checkoutUrl)
                webView.post(UrlLoadTask(this@CheckoutFragment, result))
            }
        }

        KinnLogger.logStoreImpression(requireContext(), checkoutUrl)

        // Schedule abandoned checkout notifications
        val abandonedCheckoutConfigs = j_2.o(requireContext()).abandonedCheckoutConfigs
        // Alarms are scheduled only if configs exist, notifications are enabled for the app, and
        // tryRecordNotificationPriority returns true for this type.
        if (!abandonedCheckoutConfigs.isNullOrEmpty()) {
            val context = requireContext()
            val storeUrl = checkoutUrl
            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                val configs = j_2.o(context).abandonedCheckoutConfigs
                if (!configs.isNullOrEmpty()) {
                    val notificationType = NotificationType.ABANDONED_CHECKOUT_NOTIFICATION
                    if (context.tryRecordNotificationPriority(notificationType)) {
                        configs.forEachIndexed { index, config ->
                            val delayMillis = config.delaySeconds * 1000L
                            val alarmManager = context.getAlarmManager()
                            val triggerAtMillis = System.currentTimeMillis() + delayMillis
                            // Index 0 uses request code 4 and every later index uses 5.
                            val requestCode = if (index == 0) 4 else 5
                            val title = config.title
                            val message = config.message
                            val builder = Uri.Builder()
                            // The deep link scheme is read once from app.properties and cached
                            if (j_2.k == null) {
                                if (j_2.b == null) {
                                    val properties = Properties()
                                    properties.load(context.assets.open("app.properties"))
                                    j_2.b = properties
                                }
                                val properties = j_2.b!!
                                j_2.k = properties.getProperty("deep.link.scheme")
                            }
                            val scheme = j_2.k!!
                            val link = builder.scheme(scheme).authority("web").appendQueryParameter("url", storeUrl)
                                .toString()
                            // RTC_WAKEUP measures time on the wall clock and can wake the device
                            // when the alarm fires.
                            alarmManager.set(
                                AlarmManager.RTC_WAKEUP,
                                triggerAtMillis,
                                context.createNotificationPendingIntent(
                                    requestCode = requestCode,
                                    title = title,
                                    body = message,
                                    thumbnailUrl = null,
                                    landingPath = link,
                                    type = notificationType.value,
                                    position = index,
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Turning back off closes the checkout sheet; turning it on changes nothing here.
     */
    fun onBackEnabledChanged(enabled: Boolean) {
        if (!enabled) {
            onDismissRequested()
        }
    }

    /**
     * Back from the sign-in sheet opened by the checkout: signed in, the checkout loads again.
     */
    override fun onSignInResult(signedIn: Boolean) {
        // isAdded guards against a result arriving after the fragment left its host, when webView
        // could no longer be used.
        if (signedIn && isAdded) {
            webView.loadUrl(checkoutUrl)
        }
    }

    override fun handleBack() {
        // Web history is unwound first; only at the first page does back close the sheet, and it
        // asks first unless the order was confirmed.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            if (!confirmed) {
                showAbandonDialog()
            } else {
                onDismissRequested()
            }
        }
    }

    fun showAbandonDialog() {
        // The positive button shows the cancel label and only dismisses the dialog; the negative
        // confirm button passes this fragment to CloseDialogListener.
        AlertDialog.Builder(context)
            .setMessage(R.string.abandon_checkout_dialog_message)
            .setPositiveButton(R.string.cancel, DismissDialogListener())
            .setNegativeButton(R.string.confirm, CloseDialogListener(this))
            .create()
            .show()
    }
}
