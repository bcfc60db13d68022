/*
 * Hosts the app's single screen and carries out every navigation request, mostly by showing one
 * bottom-sheet fragment per destination or by switching tabs. onCreate loads app properties, sets
 * up the splash screen, push token, notification channel and result launchers, then waits on the
 * view model. The sign-in delegate or a token-expiry event calls openWishlist, which builds the
 * header, tab pager, cart observers and SDKs, picks at most one upsell and then handles any VIEW
 * intent. showMessage sorts a URL into an in-app screen, a custom-scheme deep link for
 * routeDeepLink, or an external browser. onPause schedules re-engagement alarms and ends the
 * analytics session; onResume cancels those alarms and starts a new session. All persisted state
 * lives in the "KINN_SHARED_PREFERENCES" file, next to mainViewModel and static fields on j_2.
 */
package com.solverex.app

import app.ui2.ActionClickListener
import app.ui2.handleRedirection
import app.ui2.setUpShoppingCart
import app.ui2.LoadUrlTask
import app.ui2.SubmitClickListener
import app.ui2.ValueObserver
import app.ui2.ViewClickListener
import notification.image.NotificationHelper
import app.analytics2.EventLogger as AnalyticsLogger
import app.analytics2.ColdStartLogger
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.auth.AuthTarget
import app.cart.CartFragment
import app.checkout.CheckoutFragment
import com.bumptech.glide.j_2
import com.facebook.FacebookSdk
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.solverex.app.common.model.AppConfig
import com.solverex.app.common.model.AppSession
import com.solverex.app.common.model.AppTab
import com.solverex.app.common.model.AppViewType
import com.solverex.app.common.model.FacebookConfig
import com.solverex.app.common.ui.KinnTabLayout
import com.solverex.app.notifications.controllers.ReengagementNotificationController
import com.solverex.app.notifications.model.NotificationFeedEntryPoint
import com.solverex.app.notifications.model.NotificationSurface
import continueshopping.ContinueShoppingFragment
import androidx.activity.result.contract.ActivityResultContracts
import app.core.getContentLauncher
import app.core.requestPermissionLauncher
import app.core.takePictureLauncher
import core.CameraResultCallback
import core.DeepLinkHost
import app.core.NavigationHost
import app.core.FacebookConfigHolder
import app.core.SdkInitializer
import core.FileResultCallback
import app.core.FloatingButton
import app.core.HeaderBinder
import app.core.NavigationController
import core.PermissionResultCallback
import debug.DebugLinks
import app.flow.AppEvent
import app.flow.EventFlows
import app.forum.ui.EditProfileFragment
import app.forum.ui.ForumOnboardingFragment
import app.forum.ui.ForumTopicFragment
import com.shopify.buy3.Storefront
import app.highlights.fragment.HighlightViewerFragment
import app.highlights.fragment.RemoteHighlightViewerFragment
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import app.web.WebUtils
import app.callbacks.ObserverCallback
import app.internal.settings.InternalSettingsShake
import app.support.LocaleHelper
import app.logging.LogSink
import app.account.ui.MenuFragment
import app.notifications.ui.NotificationFeedFragment
import app.notifications.ui.NotificationOptInDialogFragment
import app.notifications.ui.NotificationOptInSheetFragment
import app.notifications.ui.NotificationProposalFeedFragment
import app.notifications.ui.NotificationProposalFragment
import observers.CartObserver
import app.onboarding.fragments.OnboardingFragment
import app.onboarding.fragments.PasswordlessSignInFragment
import app.onboarding.fragments.PasswordlessSignUpFragment
import app.onboarding.fragments.ResetPasswordFragment
import app.onboarding.fragments.SignInFragment
import app.onboarding.fragments.SignInUpsellFragment
import app.onboarding.fragments.SignUpFragment
import app.widget.TabPagerAdapter
import app.photo.PhotoViewerFragment
import poll.PollFragment
import push.PushTokenListener
import review.AppReviewUpsell
import search.SearchFragment
import session.SessionCookies
import app.bottomsheet.SignInController
import app.sheet.ExpandedSheetFragment
import app.sheet.LayoutSheetDialogFragment
import app.sheet.LoadingSheetFragment
import app.session.isLoggedIn
import app.session.isPasswordlessSignInEnabled
import splash.SplashCondition
import app.startup2.MainViewModel
import app.scan.StudioScanQrCodeFragment
import tabs.TabBarObserver
import app.theme.ThemeColors
import util2.MiscUtils
import app.web.fragment.WebFragment
import wishlist.WishlistClickListener
import java.util.Properties

/**
 * The activity is its own NavigationController. routeDeepLink's debug branch finds it by walking
 * the context chain, and every other route calls the same methods through deepLinkRouter.
 */
class MainActivity : FragmentActivity(), NavigationController, LogSink {

    /**
     * Obtained through the provider on first access, so the observers registered in onCreate and
     * openWishlist all share one instance.
     */
    val mainViewModel: MainViewModel by lazy { MainViewModel.MainViewModelProvider.obtain(this) }
    /**
     * Null until openWishlist builds the main screen. The tab-switching methods assign through a
     * safe call, so before that they do nothing.
     */
    private var viewPager: ViewPager2? = null
    private var tabLayout: KinnTabLayout? = null
    /**
     * Besides feeding the pager, a non-null value marks that the main screen is built;
     * onItemsLoaded and the token-expiry collector both test it.
     */
    var pagerAdapter: TabPagerAdapter? = null
    var actionBar: HeaderBinder? = null

    /**
     * Wraps this activity. routeDeepLink sends every host through its navigationController, and
     * the debug branch starts from its context.
     */
    private val deepLinkRouter by lazy { NavigationHost(this) }
    /**
     * Lazy, so sessionListener, which is declared below, is already assigned when the controller
     * is first created.
     */
    val sessionController by lazy { SignInController(this, sessionListener) }

    /**
     * Receives sign-in results from sessionController. Both callbacks end with building the main
     * screen or onboarding, then record the cold start.
     */
    private val sessionListener = object : SignInController.Delegate {
        // A finished sign-in goes straight to the main screen, whether or not onboarding was seen.
        override fun onSignInComplete() {
            openWishlist()
            mainViewModel.trackColdStart(this@MainActivity)
        }

        override fun onItemsLoaded(customerInfo: List<Storefront.CustomerUserError>?) {
            // A token expiry during the start has built the main screen under its sign-in sheet
            if (pagerAdapter != null) return
            // The flag is absent on first run and reads as false, so onboarding is chosen.
            val sharedPreferences = getSharedPreferences("KINN_SHARED_PREFERENCES", MODE_PRIVATE)
            if (sharedPreferences.getBoolean("HAS_SHOWN_ONBOARDING", false)) {
                openWishlist()
            } else {
                // The flag is written before onboarding is shown, so later starts skip it even if
                // the user leaves mid-way.
                getSharedPreferences("KINN_SHARED_PREFERENCES", MODE_PRIVATE).edit()
                    .putBoolean("HAS_SHOWN_ONBOARDING", true).apply()
                // openWishlist reads this to skip every upsell in the same run as onboarding.
                mainViewModel.isOnboardingShown = true
                supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, OnboardingFragment())
                    .commit()
            }
            mainViewModel.trackColdStart(this@MainActivity)
        }
    }

    /**
     * Puts the topic id in the arguments either way. Asking a question opens the forum onboarding
     * sheet. Otherwise the topic sheet opens, with isRequestAnswer passed as the
     * keyboard-on-launch flag.
     */
    override fun openCategory(topicId: String, isAskQuestion: Boolean, isRequestAnswer: Boolean) {
        if (isAskQuestion) {
            val f = ForumOnboardingFragment()
            val a = Bundle().apply {
                putString("TOPIC_ID", topicId)
            }
            f.arguments = a
            f.show(supportFragmentManager, false)
        } else {
            val f = ForumTopicFragment()
            val a = Bundle().apply {
                putString("TOPIC_ID", topicId)
                putBoolean("SHOULD_SHOW_KEYBOARD_ON_LAUNCH", isRequestAnswer)
            }
            f.arguments = a
            f.show(supportFragmentManager, false)
        }
    }

    /**
     * Routes any URL the app receives. PDFs open in a web sheet, links with the configured
     * deep-link scheme go to routeDeepLink, store links map to native screens, and everything else
     * opens in a custom tab.
     */
    override fun showMessage(url: String, title: String?) {
        val linkUri = Uri.parse(url)
        if (with(WebUtils) { linkUri.isPdfUrl() }) {
            this.openWebPage(url, title)
        } else {
            val scheme = linkUri.scheme
            // Reads the "deep.link.scheme" property once through j_2.d and keeps it in j_2.k for
            // later calls.
            if (j_2.k == null) {
                j_2.k = j_2.d(this).getProperty("deep.link.scheme")
            }
            // A URL without a scheme has a null scheme here, so it never matches and falls through
            // to the web handling below.
            if (scheme == j_2.k!!) {
                this.routeDeepLink(url)
            } else {
                // Links on the store's own domains are handled inside the app
                val target = if (WebUtils.getViewType(this, linkUri.toString()) == AppViewType.OTHER && linkUri.host != j_2.f(this)) {
                    // Reached only for an OTHER view type on a foreign host. A null list counts as
                    // empty, so such a link then leaves the app. Example: an OTHER link whose host
                    // is in alternativeDomains sets target to true and ends in the WebFragment
                    // branch.
                    val alternativeDomains = j_2.a(this).storeIntegration.alternativeDomains
                    (alternativeDomains ?: emptyList()).contains(linkUri.host)
                } else {
                    true
                }
                if (target) {
                    // The view type is computed again from the raw url. HOME switches to the shop
                    // tab and loads the url after a delay. SIGN_IN shows the sign-in sheet when
                    // logged out, SIGN_OUT signs out when a token is stored, and SIGN_UP shows the
                    // sign-up sheet.
                    when (WebUtils.getViewType(this, url)) {
                        AppViewType.HOME -> this.shareText(url)
                        AppViewType.CART -> this.openCart()
                        AppViewType.CHECKOUT -> this.openUrl(url)
                        AppViewType.SIGN_IN -> this.hideLoading()
                        AppViewType.SIGN_OUT -> this.showSearch()
                        AppViewType.SIGN_UP -> this.openMenu()
                        AppViewType.PASSWORD_RESET -> this.resetPassword(url)
                        AppViewType.SHOPIFY_REDIRECTION -> {
                            // The redirection helper is suspending, so it runs in a coroutine tied
                            // to this activity's lifecycle.
                            lifecycleScope.launch { handleRedirection(url) }
                        }
                        else -> WebFragment.newInstance(url, title, true).show(supportFragmentManager, true)
                    }
                } else {
                    this.openBrowser(url)
                }
            }
        }
    }

    /**
     * Every resource lookup goes through the locale-wrapped context. A null base stays null.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base?.let { LocaleHelper.wrap(it) })
    }

    /**
     * Shows the sign-in sheet only while logged out; the passwordless variant is chosen by its
     * flag. requestSignIn relies on this to open the sheet it waits on.
     */
    override fun hideLoading() {
        if (!isLoggedIn) {
            val f: ExpandedSheetFragment = if (isPasswordlessSignInEnabled) {
                PasswordlessSignInFragment()
            } else {
                SignInFragment()
            }
            f.show(supportFragmentManager, false)
        }
    }

    override fun openCart() {
        val f: LayoutSheetDialogFragment = CartFragment()
        f.show(this.supportFragmentManager, false)
    }

    /**
     * Closes every bottom sheet first so the forum tab is visible. The index falls back to 0 when
     * no adapter exists.
     */
    override fun openAccount() {
        supportFragmentManager.fragments.forEach { if (it is BottomSheetDialogFragment) it.dismiss() }
        this.viewPager?.currentItem = this.pagerAdapter?.indexOfType(AppTab.Type.FORUM) ?: 0
    }

    /**
     * Shows the notification opt-in dialog only while notifications are disabled. openWishlist
     * calls this as the first-priority upsell.
     */
    override fun dismiss() {
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            val f: ExpandedSheetFragment = NotificationOptInDialogFragment()
            f.show(supportFragmentManager, false)
        }
    }

    /**
     * Shows the sign-up sheet, passwordless or classic, only while logged out.
     */
    override fun openMenu() {
        if (!isLoggedIn) {
            val f: ExpandedSheetFragment = if (isPasswordlessSignInEnabled) {
                PasswordlessSignUpFragment()
            } else {
                SignUpFragment()
            }
            f.show(supportFragmentManager, false)
        }
    }

    /**
     * The checkout sheet reads the URL from its "CHECKOUT_URL" argument.
     */
    override fun openUrl(checkoutUrl: String) {
        val f = CheckoutFragment()
        val a = Bundle().apply {
            putString("CHECKOUT_URL", checkoutUrl)
        }
        f.arguments = a
        f.show(supportFragmentManager, false)
    }

    override fun openContinueShopping() {
        val f: LayoutSheetDialogFragment = ContinueShoppingFragment()
        f.show(this.supportFragmentManager, false)
    }

    /**
     * Shows the menu sheet. The deep-link MENU route passes false as the flag.
     */
    override fun setLoading(showBottomSheets: Boolean) {
        val f: ExpandedSheetFragment = MenuFragment()
        f.show(this.supportFragmentManager, showBottomSheets)
    }

    /**
     * The id may be null; the poll sheet then gets a null "POLL_ID".
     */
    override fun openTab(pollId: String?) {
        val f = PollFragment()
        val a = Bundle().apply {
            putString("POLL_ID", pollId)
        }
        f.arguments = a
        f.show(supportFragmentManager, false)
    }

    /**
     * Finds the sheet by its class-name tag, the same tag setBadgeCounts shows it under. The cast
     * is a safe one, so a missing sheet does nothing.
     */
    override fun refresh() {
        val f: Fragment? = supportFragmentManager.findFragmentByTag(LoadingSheetFragment::class.java.name)
        (f as? LoadingSheetFragment)?.dismiss()
    }

    override fun openSearch() {
        val f: ExpandedSheetFragment = SearchFragment()
        f.show(this.supportFragmentManager, true)
    }

    /**
     * Same as openAccount, but selects the FOR_YOU tab.
     */
    override fun openCheckout() {
        supportFragmentManager.fragments.forEach { if (it is BottomSheetDialogFragment) it.dismiss() }
        this.viewPager?.currentItem = this.pagerAdapter?.indexOfType(AppTab.Type.FOR_YOU) ?: 0
    }

    /**
     * Serialises each album to a JSON string with Gson so that items of any type fit into a
     * string-list argument. Example: two albums become an ArrayList of two JSON strings, alongside
     * the two initial ids.
     */
    override fun openFilteredList(initialHighlightAlbumId: String, initialHighlightId: String, highlightAlbums: List<*>) {
        val a = Bundle()
        val gson = Gson()
        val albums = highlightAlbums.map { gson.toJson(it) }
        a.putStringArrayList("HIGHLIGHT_ALBUMS", ArrayList(albums))
        a.putString("INITIAL_HIGHLIGHT_ALBUM_ID", initialHighlightAlbumId)
        a.putString("INITIAL_HIGHLIGHT_ID", initialHighlightId)
        val f = HighlightViewerFragment()
        f.arguments = a
        f.show(supportFragmentManager, false)
    }

    /**
     * Builds the main screen. It clears all fragments, styles the system bars, binds the header
     * and tab pager, starts cart and notification observers, loads the app config and Facebook
     * SDK, fetches the cart, picks at most one upsell and finally handles a pending VIEW intent.
     */
    override fun openWishlist() {
        val supportFragmentManager = this.supportFragmentManager
        val beginTransaction = supportFragmentManager.beginTransaction()
        // A single transaction removes every fragment, including onboarding and any sign-in sheet.
        // That is why callers build the main screen before showing a new sheet.
        supportFragmentManager.fragments.forEach { beginTransaction.remove(it) }
        beginTransaction.commit()
        val window = this.window
        if (window != null) {
            WindowCompat.setDecorFitsSystemWindows(window, true)
            // Reads the theme's navigation bar colour, defaulting to transparent. The typed array
            // is recycled once the value is read.
            val obtainStyledAttributes = this@MainActivity.obtainStyledAttributes(intArrayOf(android.R.attr.navigationBarColor))
            val color = obtainStyledAttributes.getColor(0, Color.TRANSPARENT)
            window.navigationBarColor = color
            obtainStyledAttributes.recycle()
            val insetsController = WindowInsetsControllerCompat(window, window.decorView)
            val r = Color.red(color).toDouble()
            val g = Color.green(color).toDouble()
            val b = Color.blue(color).toDouble()
            // Perceived darkness of the navigation bar colour picks the status bar icon colour
            val rgb = 1.0 - (r * 0.299 + g * 0.587 + b * 0.114) / 255.0
            // Example: mid grey (128,128,128) gives 1 − 128/255 ≈ 0.498. That is below 0.5, so
            // black is picked and light status bars (dark icons) are set. Black (0,0,0) gives 1.0
            // and picks white instead.
            insetsController.isAppearanceLightStatusBars = (if (rgb < 0.5) ThemeColors.black() else ThemeColors.white()) == ThemeColors.black()
            // The status bar then gets the navigation-bar background colour; the icon choice above
            // came from the theme colour, not from this one.
            window.statusBarColor = ThemeColors.navigationBarBackgroundColor()
            MiscUtils.applyStatusBarContrast(window, ThemeColors.navigationBarBackgroundColor())
        }
        // This cast throws if the layout has no action_bar ConstraintLayout.
        val actionBar = this.findViewById<View>(R.id.action_bar) as ConstraintLayout
        actionBar.visibility = View.VISIBLE
        // The wishlist button is created only when the config has a wishlistConfig; otherwise null
        // is passed.
        this.actionBar = HeaderBinder(actionBar, 1,
            menu = HeaderBinder.ButtonSpec(ViewClickListener(0, this), visible = true, icon = R.drawable.icon_menu),
            cart = HeaderBinder.ButtonSpec(ActionClickListener(0, this), visible = true, icon = R.drawable.icon_shopping_cart),
            wishlist = (j_2.a(this).wishlistConfig != null).let { show ->
                if (show) HeaderBinder.ButtonSpec(WishlistClickListener(this), icon = R.drawable.icon_heart) else null
            },
            search = HeaderBinder.ButtonSpec(SubmitClickListener(0, this), icon = R.drawable.icon_search),
            logoColor = ThemeColors.primaryAccent())
        // The cart is observed twice, here by CartObserver and later by ValueObserver, and both
        // react to every cart change.
        mainViewModel.cart.observe(this@MainActivity, CartObserver(this@MainActivity))
        this.pagerAdapter = TabPagerAdapter(this@MainActivity)
        this.viewPager = this.findViewById<View>(R.id.view_pager) as ViewPager2
        viewPager!!.adapter = this.pagerAdapter
        // Swiping is disabled, so the tab changes only through the tab bar or the methods that set
        // currentItem.
        viewPager!!.isUserInputEnabled = false
        this.tabLayout = this.findViewById<View>(R.id.tab_bar) as KinnTabLayout
        tabLayout!!.setupWithViewPager(this.viewPager!!)
        tabLayout!!.visibility = View.VISIBLE
        mainViewModel.unreadNotificationIds.observe(this, TabBarObserver(this))
        (this.findViewById<View>(R.id.tab_bar_divider) as View).visibility = View.VISIBLE
        // The floating button is built only when j_2.k(this) returns non-null.
        if (j_2.k(this) != null) {
            FloatingButton(this@MainActivity, this.supportFragmentManager, this.findViewById<View>(R.id.floating_button_container))
        }
        lifecycleScope.launch { setUpShoppingCart() }
        mainViewModel.cart.observe(this@MainActivity, ValueObserver(0, this@MainActivity))
        // Keeps mainViewModel.currentFragment in sync with the top sheet. onDestroy unregisters
        // it.
        supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, false)
        // Prefers the config cached in j_2.a, then the JSON saved under "APP_CONFIG". Unparsable
        // JSON counts as missing, and the screen cannot be built without a config.
        var appConfig: AppConfig? = j_2.a
        if (appConfig == null) {
            appConfig = try {
                val json = getSharedPreferences("KINN_SHARED_PREFERENCES", MODE_PRIVATE).getString("APP_CONFIG", null)
                if (json != null) Gson().fromJson(json, AppConfig::class.java) else null
            } catch (e: Exception) {
                null
            }
            j_2.a = appConfig
            if (appConfig == null) {
                throw IllegalStateException("App config is not available.")
            }
        }
        // FacebookConfigHolder.isEnabled makes SDK setup run once per process, even when the main
        // screen is rebuilt.
        val facebookConfig: FacebookConfig? = appConfig.facebookConfig
        if (facebookConfig != null) {
            if (FacebookConfigHolder.isEnabled) {
                println("FacebookAdsHandler is already initialized")
            } else {
                FacebookConfigHolder.isEnabled = true
                FacebookSdk.setApplicationId(facebookConfig.appId)
                FacebookSdk.setClientToken(facebookConfig.clientToken)
                FacebookSdk.setAutoLogAppEventsEnabled(true)
                FacebookSdk.sdkInitialize(this@MainActivity, SdkInitializer(this@MainActivity, facebookConfig))
            }
        }
        mainViewModel.fetchCart(this, false)
        // At most one upsell runs per call, in a fixed order: notification opt-in, then sign-in
        // when no access token is stored, then app review. Missing timestamps read as 0, so a
        // first launch always passes the 2,592,000,000 ms (30-day) test.
        if (!mainViewModel.isOnboardingShown) {
            // Each upsell is shown at most once every 30 days
            if (!NotificationManagerCompat.from(this).areNotificationsEnabled() && System.currentTimeMillis() - getSharedPreferences("KINN_SHARED_PREFERENCES", MODE_PRIVATE).getLong("NOTIFICATION_OPT_IN_UPSELL_IMPRESSION_TIMESTAMP", 0L) > 30 * 86_400_000L) {
                dismiss()
            } else if (getSharedPreferences("KINN_SHARED_PREFERENCES", MODE_PRIVATE).getString("CUSTOMER_ACCESS_TOKEN", null) == null && System.currentTimeMillis() - getSharedPreferences("KINN_SHARED_PREFERENCES", MODE_PRIVATE).getLong("SIGN_IN_UPSELL_IMPRESSION_TIMESTAMP", 0L) > 30 * 86_400_000L) {
                if (getSharedPreferences("KINN_SHARED_PREFERENCES", MODE_PRIVATE).getString("CUSTOMER_ACCESS_TOKEN", null) == null) {
                    val f: LayoutSheetDialogFragment = SignInUpsellFragment()
                    f.show(supportFragmentManager, false)
                }
            } else {
                // Review needs at least 3 meaningful sessions; onPause counts a session as
                // meaningful past 30 in duration.
                if (getSharedPreferences("KINN_SHARED_PREFERENCES", MODE_PRIVATE).getInt("MEANINGFUL_SESSION_COUNT", 0) >= 3 && System.currentTimeMillis() - getSharedPreferences("KINN_SHARED_PREFERENCES", MODE_PRIVATE).getLong("LAST_APP_REVIEW_UPSELL_IMPRESSION_TIMESTAMP", 0L) > 30 * 86_400_000L) {
                    lifecycleScope.launch(block = AppReviewUpsell(this@MainActivity))
                }
            }
        }
        // The link is handled last, so its sheet opens above the freshly built main screen rather
        // than being removed with the old fragments.
        handleViewIntent()
    }

    /**
     * Calls deleteAccount only while an access token is stored.
     */
    override fun goBack() {
        if (getSharedPreferences("KINN_SHARED_PREFERENCES", MODE_PRIVATE).getString("CUSTOMER_ACCESS_TOKEN", null) != null) {
            sessionController.deleteAccount()
        }
    }

    /**
     * Either id may be null and is passed on as is; the deep-link route only calls this with both
     * present.
     */
    override fun showDialog(albumId: String?, highlightId: String?) {
        val f = RemoteHighlightViewerFragment()
        val a = Bundle().apply {
            putString("HIGHLIGHT_ALBUM_ID", albumId)
            putString("HIGHLIGHT_ID", highlightId)
        }
        f.arguments = a
        f.show(supportFragmentManager, false)
    }

    /**
     * The sheet form of the opt-in, again shown only while notifications are disabled.
     */
    override fun openNotificationOptIn() {
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            val f: LayoutSheetDialogFragment = NotificationOptInSheetFragment()
            f.show(supportFragmentManager, false)
        }
    }

    override fun openNotificationProposalFeed() {
        val f: ExpandedSheetFragment = NotificationProposalFeedFragment()
        f.show(this.supportFragmentManager, true)
    }

    /**
     * Signs out only while an access token is stored.
     */
    override fun showSearch() {
        if (getSharedPreferences("KINN_SHARED_PREFERENCES", MODE_PRIVATE).getString("CUSTOMER_ACCESS_TOKEN", null) != null) {
            sessionController.signOut()
        }
    }

    /**
     * Shows one LoadingSheetFragment under its class-name tag, passing the two values as colour
     * arguments and omitting nulls. It is skipped after state is saved, where committing would
     * throw, and while one is already shown. refresh dismisses it.
     */
    override fun setBadgeCounts(unreadCount: Int?, feedCount: Int?) {
        val supportFragmentManager = this.supportFragmentManager
        if (!supportFragmentManager.isStateSaved) {
            val handle = LoadingSheetFragment::class.java.name
            if (supportFragmentManager.findFragmentByTag(handle) == null) {
                val f = LoadingSheetFragment()
                val a = Bundle()
                if (unreadCount != null) {
                    a.putInt("FOREGROUND_COLOR", unreadCount)
                }
                if (feedCount != null) {
                    a.putInt("BACKGROUND_COLOR", feedCount)
                }
                f.arguments = a
                f.show(supportFragmentManager, handle)
            }
        }
    }

    /**
     * Treats text as a package name and starts that app's launch intent. A package that is not
     * installed, or has no launcher entry, does nothing.
     */
    override fun copyToClipboard(text: String) {
        val packageManager: PackageManager = this.packageManager
        val intent = packageManager.getLaunchIntentForPackage(text)
        if (intent != null) {
            this.startActivity(intent)
        }
    }

    /**
     * Acts only on VIEW intents with data. launchWhenStarted defers the work until the activity is
     * started, so the resulting sheets are shown while fragment transactions are allowed.
     */
    fun handleViewIntent() {
        if (intent.action != "android.intent.action.VIEW") {
            return
        }
        val uri = intent.data ?: return
        lifecycleScope.launchWhenStarted {
            this@MainActivity.showMessage(uri.toString(), null)
            val context: Context = this@MainActivity
            // The bookkeeping below runs only when both the notification id and type are present.
            // Example:
            // "?kinn_notification_id=abc&kinn_notification_type=promo&kinn_notification_position=x"
            // logs the tap with a null position, because "x" is not an integer.
            val notificationId = uri.getQueryParameter("kinn_notification_id")
            if (notificationId != null) {
                val notificationType = uri.getQueryParameter("kinn_notification_type")
                if (notificationType != null) {
                    val notificationPosition = uri.getQueryParameter("kinn_notification_position")
                    // Cancels the notification posted under the hash code of its id string.
                    NotificationManagerCompat.from(context).cancel(notificationId.hashCode())
                    val sharedPreferences = context.getSharedPreferences("KINN_SHARED_PREFERENCES", MODE_PRIVATE)
                    // The stored set is copied before changing it, because the set
                    // SharedPreferences returns must not be modified.
                    val tappedIds = LinkedHashSet(sharedPreferences.getStringSet("TAPPED_NOTIFICATION_IDS", emptySet())!!)
                    tappedIds.add(notificationId)
                    sharedPreferences.edit().putStringSet("TAPPED_NOTIFICATION_IDS", tappedIds).apply()
                    val unreadPreferences = context.getSharedPreferences("KINN_SHARED_PREFERENCES", MODE_PRIVATE)
                    val unreadIds = unreadPreferences.getStringSet("UNREAD_NOTIFICATION_IDS", emptySet())!!
                    val editor = unreadPreferences.edit()
                    val remainingIds = LinkedHashSet(unreadIds)
                    remainingIds.remove(notificationId)
                    // Removing the id from the unread set clears that notification's badge state.
                    editor.putStringSet("UNREAD_NOTIFICATION_IDS", remainingIds).apply()
                    AnalyticsLogger.logNotificationTap(context, notificationId, notificationType,
                        NotificationSurface.PUSH_NOTIFICATION, notificationPosition?.toIntOrNull())
                }
            }
        }
    }

    /**
     * Matches the URI host against DeepLinkHost values; an unknown host maps to UNKNOWN and does
     * nothing. Routes that need a query parameter do nothing when it is absent.
     */
    fun routeDeepLink(url: String) {
        val uri = Uri.parse(url)
        val host = uri.host
        val deepLinkHost = DeepLinkHost.values().firstOrNull { it.host == host } ?: DeepLinkHost.UNKNOWN
        when (deepLinkHost) {
            DeepLinkHost.OPEN_URL -> {
                // The embedded url goes back through showMessage, so it is classified like any
                // other link.
                uri.getQueryParameter("url")?.let { deepLinkRouter.navigationController.showMessage(it, null) }
            }
            DeepLinkHost.SIGN_IN -> deepLinkRouter.navigationController.hideLoading()
            DeepLinkHost.FOR_YOU -> deepLinkRouter.navigationController.openCheckout()
            DeepLinkHost.SHOP -> deepLinkRouter.navigationController.shareText(null)
            DeepLinkHost.NOTIFICATION_OPT_IN -> deepLinkRouter.navigationController.openNotificationOptIn()
            DeepLinkHost.NOTIFICATION_PROPOSAL -> {
                uri.getQueryParameter("notification_proposal_id")?.let { deepLinkRouter.navigationController.openNotificationProposal(it) }
            }
            DeepLinkHost.CART -> deepLinkRouter.navigationController.openCart()
            DeepLinkHost.MENU -> deepLinkRouter.navigationController.setLoading(false)
            DeepLinkHost.POLL -> {
                uri.getQueryParameter("id")?.let { deepLinkRouter.navigationController.openTab(it) }
            }
            DeepLinkHost.HIGHLIGHT -> {
                val albumId = uri.getQueryParameter("album_id")
                val highlightId = uri.getQueryParameter("highlight_id")
                if (albumId != null && highlightId != null) {
                    deepLinkRouter.navigationController.showDialog(albumId, highlightId)
                }
            }
            // With a topic id this opens the ask-a-question sheet for that topic; without one it
            // switches to the forum tab.
            DeepLinkHost.FORUM -> {
                val topicId = uri.getQueryParameter("topic_id")
                if (topicId != null) {
                    deepLinkRouter.navigationController.openCategory(topicId, true, false)
                } else {
                    deepLinkRouter.navigationController.openAccount()
                }
            }
            // Walks the ContextWrapper chain to the first NavigationController. The reset links
            // clear stored flags and then restart the activity, while any other debug link returns
            // without action. It throws if no controller is found.
            DeepLinkHost.DEBUG -> {
                val context = deepLinkRouter.context
                var currentContext: Context = context
                while (currentContext is ContextWrapper) {
                    if (currentContext is NavigationController) {
                        val link = uri.toString()
                        // Removing the onboarding flag and restarting makes onItemsLoaded show
                        // onboarding again.
                        if (link == DebugLinks.resetOnboardingUrl(context)) {
                            context.getSharedPreferences("KINN_SHARED_PREFERENCES", MODE_PRIVATE).edit()
                                .remove("HAS_SHOWN_ONBOARDING").apply()
                            currentContext.scrollToTop()
                            return
                        }
                        if (link == DebugLinks.notificationOptInUrl(context)) {
                            currentContext.openNotificationOptIn()
                            return
                        }
                        if (link == DebugLinks.resetOverridesUrl(context)) {
                            context.getSharedPreferences("KINN_SHARED_PREFERENCES", MODE_PRIVATE).edit()
                                .putString("OVERRIDE_KINN_API_URL", "".ifBlank { null }).apply()
                            context.getSharedPreferences("KINN_SHARED_PREFERENCES", MODE_PRIVATE).edit()
                                .putString("OVERRIDE_BRAND_ID", "".ifBlank { null }).apply()
                            currentContext.scrollToTop()
                        }
                        return
                    }
                    currentContext = currentContext.baseContext
                }
                throw IllegalStateException("Unable to get an instance of NavigationController")
            }
            DeepLinkHost.QUICK_LINKS -> deepLinkRouter.navigationController.openQuickLinks()
            DeepLinkHost.OPEN_APP -> {
                // The id is a package name, which copyToClipboard launches.
                uri.getQueryParameter("id")?.let { deepLinkRouter.navigationController.copyToClipboard(it) }
            }
            else -> Unit
        }
    }

    /**
     * Restarts the screen by finishing this instance and starting a fresh one. Debug resets and
     * the stale web sign-in check in onResume use it.
     */
    override fun scrollToTop() {
        finish()
        startActivity(Intent(this, MainActivity::class.java))
    }

    override fun openNotifications(entryPoint: NotificationFeedEntryPoint) {
        val f: ExpandedSheetFragment = NotificationFeedFragment()
        val a = Bundle().apply {
            putSerializable("ENTRY_POINT", entryPoint)
        }
        f.arguments = a
        f.show(supportFragmentManager, false)
    }

    /**
     * Opens the link in a Custom Tab, falling back to whatever browser handles the intent.
     */
    override fun openBrowser(url: String) {
        try {
            CustomTabsIntent.Builder().build().launchUrl(this, Uri.parse(url))
        } catch (e: Exception) {
            // No app can open the link
        }
    }

    /**
     * Closes all sheets and selects the SHOP tab. A non-empty handle is loaded by LoadUrlTask 1000
     * ms later on the main thread, giving the tab time to settle. The SHOP deep link passes null
     * and only switches tabs.
     */
    override fun shareText(handle: String?) {
        val fragments = supportFragmentManager.fragments
        fragments.forEach { if (it is BottomSheetDialogFragment) it.dismiss() }
        this.viewPager?.currentItem = this.pagerAdapter?.indexOfType(AppTab.Type.SHOP) ?: 0
        if (!handle.isNullOrEmpty()) {
            Handler(Looper.getMainLooper()).postDelayed(LoadUrlTask(this, handle), 1000L)
        }
    }

    override fun openRoute(url: String) {
        val f = PhotoViewerFragment()
        val a = Bundle().apply {
            putString("URL", url)
        }
        f.arguments = a
        f.show(supportFragmentManager, false)
    }

    /**
     * Registers a one-shot callback, then shows the sign-in sheet. When a sign-in sheet is
     * destroyed, the callback reports whether an access token is now stored and unregisters
     * itself.
     */
    override fun requestSignIn(signInResultListener: AuthTarget) {
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fragmentManager: FragmentManager, fragment: Fragment) {
                if (fragment is SignInFragment || fragment is PasswordlessSignInFragment) {
                    val sharedPreferences = getSharedPreferences("KINN_SHARED_PREFERENCES", MODE_PRIVATE)
                    signInResultListener.onSignInResult(sharedPreferences.getString("CUSTOMER_ACCESS_TOKEN", null) != null)
                    supportFragmentManager.unregisterFragmentLifecycleCallbacks(this)
                }
            }
        }, false)
        hideLoading()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loads app.properties once per process into j_2.b and caches its "app.name" value in
        // j_2.e.
        if (j_2.e == null) {
            if (j_2.b == null) {
                val properties = Properties()
                properties.load(assets.open("app.properties"))
                j_2.b = properties
            }
            j_2.e = j_2.b!!.getProperty("app.name")
        }
        val name = j_2.e!!
        // For this app name with no brand override stored, only the QR-scan sheet is shown and
        // onCreate returns early, skipping the splash, push and view-model setup. The launchers
        // are still registered because registration must happen before the activity starts.
        if (name == "Example Workshop") {
            val sharedPreferences = getSharedPreferences("KINN_SHARED_PREFERENCES", MODE_PRIVATE)
            val brandId = sharedPreferences.getString("OVERRIDE_BRAND_ID", null)
            if (brandId.isNullOrBlank()) {
                getContentLauncher = this.registerForActivityResult(ActivityResultContracts.GetContent(), FileResultCallback())
                takePictureLauncher = this.registerForActivityResult(ActivityResultContracts.TakePicture(), CameraResultCallback())
                requestPermissionLauncher = this.registerForActivityResult(ActivityResultContracts.RequestPermission(), PermissionResultCallback())
                val f: ExpandedSheetFragment = StudioScanQrCodeFragment()
                f.show(supportFragmentManager, false)
                return
            }
        }
        val splashScreen = installSplashScreen()
        // The splash stays up until SplashCondition says otherwise.
        splashScreen.setKeepOnScreenCondition(SplashCondition(this))
        // Logs the cold-start step with the milliseconds elapsed since ColdStartLogger.startTime.
        AnalyticsLogger.logWaterfallEvent(this, mapOf("waterfall_name" to "app_cold_start", "waterfall_session_id" to ColdStartLogger.sessionId, "waterfall_step" to "start_cold_start", "total_duration" to System.currentTimeMillis() - ColdStartLogger.startTime))
        FirebaseMessaging.getInstance().token.addOnCompleteListener(PushTokenListener(this))
        (this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(NotificationChannel("default", this.getString(R.string.notification_channel_default), NotificationManager.IMPORTANCE_HIGH))
        getContentLauncher = this.registerForActivityResult(ActivityResultContracts.GetContent(), FileResultCallback())
        takePictureLauncher = this.registerForActivityResult(ActivityResultContracts.TakePicture(), CameraResultCallback())
        requestPermissionLauncher = this.registerForActivityResult(ActivityResultContracts.RequestPermission(), PermissionResultCallback())
        mainViewModel.initialize(this@MainActivity)
        // ObserverCallback reacts to loadingState; onPause also reads the same value before
        // scheduling alarms.
        mainViewModel.loadingState.observe(this, ObserverCallback(1, this))
        lifecycle.addObserver(InternalSettingsShake(this))
        lifecycleScope.launch {
            // collectLatest cancels the handling of an earlier expiry when a new one arrives, and
            // ensureActive stops a cancelled run before it touches the UI.
            EventFlows.events.filterIsInstance<AppEvent.TokenExpiredEvent>().collectLatest {
                currentCoroutineContext().ensureActive()
                if (this@MainActivity.isLoggedIn) {
                    // During the start's renewal the main screen is built first, as it closes every sheet
                    if (pagerAdapter == null && mainViewModel.loadingState.value == true) openWishlist()
                    // The sign-in sheet is shown after sign-out, so it stays on top of the main
                    // screen.
                    sessionController.signOut()
                    val f: ExpandedSheetFragment = if (this@MainActivity.isPasswordlessSignInEnabled) {
                        PasswordlessSignInFragment()
                    } else {
                        SignInFragment()
                    }
                    f.show(supportFragmentManager, false)
                }
            }
        }
    }

    /**
     * Schedules one alarm per re-engagement config, but only once loadingState is true and
     * notifications are enabled. Then it logs the session end and counts a meaningful session.
     */
    override fun onPause() {
        if (mainViewModel.loadingState.value == true) {
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                if (!j_2.o(this).reengagementConfigs.isNullOrEmpty()) {
                    j_2.o(this).reengagementConfigs?.forEachIndexed { index, config ->
                        val alarmManager = this.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                        // Example: delaySeconds 3600 fires one hour after pause.
                        val triggerAtMillis = System.currentTimeMillis() + config.delaySeconds * 1000L
                        // The request code comes from notificationPositions at the same index, or
                        // 0 past its end. onResume cancels by these same codes.
                        val requestCode = ReengagementNotificationController.notificationPositions.getOrNull(index) ?: 0
                        val title = config.title
                        val message = config.message
                        val landingPath = config.landingPath ?: j_2.h(this)
                        val intent = Intent(this, ReengagementNotificationController.ReengagementNotificationBroadcastReceiver::class.java)
                        intent.action = "SEND_REENGAGEMENT_NOTIFICATION"
                        intent.putExtra("NOTIFICATION_TITLE", title)
                        intent.putExtra("NOTIFICATION_BODY", message)
                        intent.putExtra("NOTIFICATION_LANDING_PATH", landingPath)
                        intent.putExtra("NOTIFICATION_POSITION", index)
                        // FLAG_CANCEL_CURRENT replaces any pending broadcast with the same code
                        // and action, so repeated pauses leave only the latest schedule.
                        val pendingIntent = PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT)
                        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
                    }
                }
            }
        }
        val props = AnalyticsLogger.buildCommonAttributes(this)
        AnalyticsLogger.currentSession?.let { props["duration"] = it.duration; props["for_you_scrolled"] = it.forYouScrolled; props["for_you_time_spent"] = (it.forYouTimeSpent / 1000.0f) }
        AnalyticsLogger.logAnalyticsEvent(this, "app_session_end", props)
        // A session longer than 30 in duration adds one to MEANINGFUL_SESSION_COUNT, which the
        // review upsell needs at least 3 of.
        if ((AnalyticsLogger.currentSession?.duration ?: 0.0f) > 30.0f) {
            getSharedPreferences("KINN_SHARED_PREFERENCES", MODE_PRIVATE).edit().putInt("MEANINGFUL_SESSION_COUNT", getSharedPreferences("KINN_SHARED_PREFERENCES", MODE_PRIVATE).getInt("MEANINGFUL_SESSION_COUNT", 0) + 1).apply()
        }
        // Cleared so the next onResume starts a fresh session.
        AnalyticsLogger.currentSession = null
        super.onPause()
    }

    /**
     * While enabled is false, this may restart the screen for a stale web sign-in and re-registers
     * the device. It then starts an analytics session and cancels the alarms scheduled by onPause.
     */
    override fun onResume() {
        super.onResume()
        if (!mainViewModel.enabled) {
            val lastWebSignInTimestamp = getSharedPreferences("KINN_SHARED_PREFERENCES", MODE_PRIVATE).getLong("LAST_WEB_SIGN_IN_TIMESTAMP", 0L)
            val customerAccessToken = getSharedPreferences("KINN_SHARED_PREFERENCES", MODE_PRIVATE).getString("CUSTOMER_ACCESS_TOKEN", null)
            // A web sign-in older than 18 hours restarts the activity
            if (customerAccessToken != null && lastWebSignInTimestamp != 0L && System.currentTimeMillis() - lastWebSignInTimestamp > 18 * 3_600_000L) {
                // The timestamp is reset before restarting, so the new instance does not restart
                // again.
                getSharedPreferences("KINN_SHARED_PREFERENCES", MODE_PRIVATE).edit().putLong("LAST_WEB_SIGN_IN_TIMESTAMP", 0L).apply()
                AnalyticsLogger.logAnalyticsEvent(this, "app_warm_start_restart", AnalyticsLogger.buildCommonAttributes(this))
                // Returning skips the session start; the restarted instance begins its own.
                this.scrollToTop()
                return
            }
        }
        if (!mainViewModel.enabled) {
            NotificationHelper.registerDevice(this)
        }
        AnalyticsLogger.currentSession = AppSession.newSession(this, this.intent, mainViewModel.enabled)
        AnalyticsLogger.logAnalyticsEvent(this, "app_session_start", AnalyticsLogger.buildCommonAttributes(this))
        // Cancelling needs only the same component, action and request code, because extras are
        // ignored when pending intents are matched.
        for (notificationId in ReengagementNotificationController.notificationPositions) {
            val intent2 = Intent(this, ReengagementNotificationController.ReengagementNotificationBroadcastReceiver::class.java).apply { action = "SEND_REENGAGEMENT_NOTIFICATION" }
            val pendingIntent2 = PendingIntent.getBroadcast(this, notificationId, intent2, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT)
            val alarmManager2 = this.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager2.cancel(pendingIntent2)
        }
        // Once this is cleared, every later resume of this instance runs the checks above.
        mainViewModel.enabled = false
    }

    /**
     * setIntent is needed because handleViewIntent reads the activity's current intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleViewIntent()
    }

    /**
     * Opens the same sheet as openContinueShopping, but passes true to show.
     */
    override fun openQuickLinks() {
        val f: LayoutSheetDialogFragment = ContinueShoppingFragment()
        f.show(this.supportFragmentManager, true)
    }

    override fun openNotificationProposal(notificationProposalId: String) {
        val f = NotificationProposalFragment()
        val a = Bundle().apply {
            putString("NOTIFICATION_PROPOSAL_ID", notificationProposalId)
        }
        f.arguments = a
        f.show(supportFragmentManager, true)
    }

    override fun openEditProfile() {
        val f: ExpandedSheetFragment = EditProfileFragment()
        f.show(this.supportFragmentManager, false)
    }

    /**
     * Clears session cookies before the reset-password sheet loads its URL.
     */
    override fun resetPassword(resetPasswordUrl: String) {
        SessionCookies.clear()
        val f = ResetPasswordFragment()
        val a = Bundle().apply {
            putString("RESET_PASSWORD_URL", resetPasswordUrl)
        }
        f.arguments = a
        f.show(supportFragmentManager, false)
    }

    /**
     * Rebuilds the tab pages; before the main screen exists, the adapter is null and nothing
     * happens.
     */
    override fun flush() {
        this.pagerAdapter?.notifyDataSetChanged()
    }

    override fun openWebPage(url: String, title: String?) {
        val f = WebFragment()
        val a = Bundle().apply {
            putString("URL", url)
            putString("TITLE", title)
        }
        f.arguments = a
        f.show(supportFragmentManager, false)
    }

    override fun onDestroy() {
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
        super.onDestroy()
    }

    /**
     * On every fragment start or stop, it recomputes the top started bottom sheet and publishes it
     * to mainViewModel.currentFragment, or null when none is started.
     */
    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentStarted(fragmentManager: FragmentManager, fragment: Fragment) {
            mainViewModel.currentFragment.value = topBottomSheet()
        }

        override fun onFragmentStopped(fragmentManager: FragmentManager, fragment: Fragment) {
            mainViewModel.currentFragment.value = topBottomSheet()
        }

        // The most recently added bottom sheet that is at least started
        private fun topBottomSheet(): Fragment? = supportFragmentManager.fragments
            .filterIsInstance<BottomSheetDialogFragment>()
            .lastOrNull { it.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) }
    }
}
