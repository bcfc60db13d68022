/*
 * Builds the account menu sheet: a full-height dialog whose colours come from the theme, a title
 * that reflects sign-in state, a notification-feed card, a recently-viewed section and a list of
 * menu items. The menu definition comes from the app config, held in j_2.a or read from shared
 * preferences, and gets extra preview entries when the app.name property equals "Kin Studio". That
 * definition feeds MenuViewModel, whose items fill MenuAdapter and whose navigation events go to
 * the NavigationController found up the context chain. The fragment registers itself with
 * RefreshRegistry in onCreate, and flush rebuilds the title and dismiss button while the fragment
 * is attached.
 */
package app.account.ui

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import util2.MiscUtils
import com.bumptech.glide.j_2
import com.google.android.material.card.MaterialCardView
import com.solverex.app.R
import com.solverex.app.common.model.AppConfig
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.menu.model.MenuItem
import com.solverex.app.menu.model.MenuItemState
import app.core.NavigationController
import app.core.RefreshRegistry
import app.logging.LogSink
import app.sheet.ExpandedSheetFragment
import app.startup2.MainViewModel
import app.support.ResourceHelper
import app.theme.ThemeColors
import app.analytics2.EventLogger as KinnLogger
import app.internal.settings.InternalSettingsButtonBinder
import app.menu.MenuItemsBuilder as MenuViewModel
import app.account.AccountViewModel
import debug.DebugLinks as StudioPreviewLinks
import app.notifications.NotificationFeedObserver
import menu.MenuAdapter
import app.auth.AuthTarget
import com.google.gson.Gson
import app.account.ui.SheetActionClickListener as SheetDismissButtonListener
import java.util.Properties
import kotlinx.coroutines.launch

class MenuFragment : ExpandedSheetFragment(R.layout.fragment_menu), LogSink, AuthTarget {

    /**
     * Walks down the chain of ContextWrapper base contexts until one implements
     * NavigationController. If the walk reaches a context that is not a wrapper without a match,
     * it throws. It is resolved on first access, so it needs an attached fragment.
     */
    val navigationController: NavigationController by lazy {
        var ui: Context = requireContext()
        while (ui is ContextWrapper) {
            if (ui is NavigationController) {
                return@lazy ui
            } else {
                ui = ui.baseContext
            }
        }
        throw IllegalStateException("Unable to get an instance of NavigationController")
    }

    /**
     * Obtained from the activity rather than the fragment, so the unread-notification data comes
     * from an activity-level view model.
     */
    private val notificationFeedViewModel: MainViewModel by lazy {
        MainViewModel.MainViewModelProvider.obtain(requireActivity())
    }

    private val menu by lazy {
        val ctx = requireContext()

        // Reuses j_2.a when it is set. Otherwise it parses the APP_CONFIG JSON. A missing key, bad
        // JSON or any other exception leaves the config null. That null is still stored in j_2.a
        // before the error is thrown.
        val appConfig = j_2.a ?: run {
            val config = try {
                val settings = ctx.getSharedPreferences(
                    "KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                val json = settings.getString("APP_CONFIG", null)
                if (json != null) {
                    Gson().fromJson(json, AppConfig::class.java)
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
            j_2.a = config
            config ?: error("App config is not available.")
        }

        val baseMenu = appConfig.menu

        // The app name is read from the bundled app.properties asset only once. The loaded
        // Properties are kept in j_2.b and the name in j_2.e, so later menu builds skip the asset
        // read.
        if (j_2.e == null) {
            if (j_2.b == null) {
                val properties = Properties()
                properties.load(ctx.assets.open("app.properties"))
                j_2.b = properties
            }
            j_2.e = j_2.b!!.getProperty("app.name")
        }

        // Only this exact name appends a collapsed group of three preview links after the
        // configured items. Any other name returns the configured menu unchanged.
        if (j_2.e!! == "Kin Studio") {
            baseMenu.copy(
                menuItems = baseMenu.menuItems + listOf(
                    MenuItem(
                        label = ctx.getString(R.string.studio_menu_item_title),
                        items = listOf(
                            MenuItem(
                                ctx.getString(R.string.studio_preview_onboarding_title),
                                url = StudioPreviewLinks.resetOnboardingUrl(ctx)
                            ),
                            MenuItem(
                                ctx.getString(R.string.studio_preview_notification_opt_in_title),
                                url = StudioPreviewLinks.notificationOptInUrl(ctx)
                            ),
                            MenuItem(
                                ctx.getString(R.string.studio_preview_exit_title),
                                url = StudioPreviewLinks.resetOverridesUrl(ctx)
                            ),
                        ),
                        initialState = MenuItemState.COLLAPSED,
                    )
                )
            )
        } else {
            baseMenu
        }
    }

    /**
     * Scoped to the activity, so it shares one instance and its recently-viewed data with anything
     * else that asks the activity for it.
     */
    private val recentlyViewedViewModel: AccountViewModel by lazy {
        val activity = requireActivity()
        ViewModelProvider(activity, AccountViewModel.Factory(activity))
            .get(AccountViewModel::class.java)
    }

    /**
     * Scoped to this fragment. The factory, and therefore the menu definition, is used only when
     * the provider has no existing MenuViewModel for this fragment.
     */
    private val menuViewModel: MenuViewModel by lazy {
        val factory = MenuViewModel.Factory(menu)
        ViewModelProvider(this, factory).get(MenuViewModel::class.java)
    }

    val menuAdapter by lazy {
        MenuAdapter(requireContext())
    }

    /**
     * Both theme colours are read when the fragment is constructed, not per view. Every later
     * binding uses these two values.
     */
    private val backgroundColor = ThemeColors.navigationBarBackgroundColor()

    private val textColor = ThemeColors.navigationBarForegroundColor()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registering here lets the registry reach this fragment. flush guards against calls that
        // arrive while it is detached.
        RefreshRegistry.register(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window
            ?.attributes
            ?.windowAnimations =
            com.solverex.app.R.style.reversed_push_animation
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Paints the dialog window with the same background as the content. It passes that colour
        // to MiscUtils so the status bar can be styled against it.
        requireDialog().window?.run {
            setBackgroundDrawable(ColorDrawable(backgroundColor))
            MiscUtils.applyStatusBarContrast(this, backgroundColor)
        }

        requireView().setBackgroundColor(backgroundColor)

        bindMenuTitle()

        requireView().findViewById<MaterialCardView>(R.id.notification_feed_entry_point).apply {
            // Blend the translucent overlay colour over the background colour, weighted by alpha.
            val overlayColor = ContextCompat.getColor(requireContext(), R.color.white_20)
            // Alpha-weighted blend. For instance, an opaque background (alpha 255, red 0) and an
            // overlay with alpha 51 and red 255 give an alphaSum of 306, so the alpha is clamped
            // to 255. The red is (255·51 + 0·255) / 306 = 42 after integer division.
            val overlayAlpha = Color.alpha(overlayColor)
            val backgroundAlpha = Color.alpha(backgroundColor)
            val alphaSum = backgroundAlpha + overlayAlpha
            setCardBackgroundColor(
                Color.argb(
                    minOf(255, alphaSum),
                    (Color.red(overlayColor) * overlayAlpha + Color.red(backgroundColor) * backgroundAlpha) / alphaSum,
                    (Color.green(overlayColor) * overlayAlpha + Color.green(backgroundColor) * backgroundAlpha) / alphaSum,
                    (Color.blue(overlayColor) * overlayAlpha + Color.blue(backgroundColor) * backgroundAlpha) / alphaSum,
                )
            )

            setOnClickListener(MenuOrCursorClickListener(0, this@MenuFragment))
        }


        requireView().findViewById<KinnTextView>(R.id.notification_feed_entry_point_title)
            .setTextColor(textColor)

        requireView().findViewById<KinnTextView>(R.id.notification_feed_entry_point_body)
            .apply {
                setTextColor(textColor)
                // Observing with viewLifecycleOwner ties the subscription to this view, so a
                // recreated view gets a fresh observer instead of a duplicate.
                notificationFeedViewModel.unreadNotificationIds.observe(
                    viewLifecycleOwner,
                    NotificationFeedObserver(this, this@MenuFragment),
                )
            }

        requireView().findViewById<KinnTextView>(R.id.recently_viewed_title)
            .also {
                // The observer receives the title, the fragment, the container and 0. It is bound
                // to the view lifecycle like the notification observer above.
                requireView().findViewById<ViewGroup>(R.id.recently_viewed_unit).also { container ->
                    recentlyViewedViewModel.recentlyViewedItems.observe(
                        viewLifecycleOwner,
                        ProductListObserver(it, this, container, 0),
                    )
                }
            }

        (requireView().findViewById(R.id.recycler_view) as RecyclerView).also {
            it.adapter = menuAdapter
            it.layoutManager = LinearLayoutManager(requireContext())
            // Disable the default recycler item animations.
            it.itemAnimator = null
        }

        // Observe menu items
        menuViewModel.menuItems.observe(viewLifecycleOwner) {
            // Each emission replaces the adapter's items with the latest list.
            menuAdapter.showMenuItems(it)
        }

        // Collect navigation events
        lifecycleScope.launchWhenStarted {
            menuViewModel.navigationEvents.collect { event ->
                navigationController.showMessage(event.url, event.label)
            }
        }

        requireView().findViewById<View>(R.id.menu_header).let { header ->
            InternalSettingsButtonBinder(this, header)
        }

        val recentlyViewed = recentlyViewedViewModel
        // Runs in the view model's scope, so the refresh keeps going even if this view is
        // destroyed first.
        recentlyViewed.viewModelScope.launch {
            recentlyViewed.refreshRecentlyViewed()
        }

        // Logged on every view creation, so recreating the view logs another impression.
        KinnLogger.logAnalyticsEvent(
            context = requireContext(),
            eventName = "more_menu_impression",
            attributes = KinnLogger.buildCommonAttributes(requireContext())
        )
    }

    /**
     * Called from onViewCreated and again from flush, so it must stay safe to repeat. It only sets
     * text, colours and listeners.
     */
    private fun bindMenuTitle() {
        requireView().findViewById<KinnTextView>(R.id.menu_title).also { menuTitle ->
            menuTitle.setEndDrawable(R.drawable.icon_chevron_right_16)
            TextViewCompat.setCompoundDrawableTintList(menuTitle, ColorStateList.valueOf(textColor))
            menuTitle.setTextColor(textColor)
            // A stored access token selects a signed-in title. The first name is added when it is
            // present and non-empty. Without a token, the signed-out title is used.
            menuTitle.text = requireContext().getSharedPreferences(
                "KINN_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).let { prefs ->
                if (prefs.getString("CUSTOMER_ACCESS_TOKEN", null) != null) {
                    requireContext().getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                        .getString("CUSTOMER_FIRST_NAME", null)
                        .let { firstName ->
                            if (firstName.isNullOrEmpty())
                                getString(R.string.menu_title_text_signed_in)
                            else
                                getString(R.string.menu_title_text_signed_in_first_name, firstName)
                        }
                } else {
                    getString(R.string.menu_title_text_signed_out)
                }
            }
            // The title always gets this listener, whatever the sign-in state.
            menuTitle.setOnClickListener(SignOutClickListener(this))
        }

        requireView().findViewById<ImageView>(R.id.dismiss_button).also { dismissButton ->
            dismissButton.setImageDrawable(
                ResourceHelper.loadResourceDrawable(
                    requireContext(),
                    R.drawable.icon_x,
                    textColor,
                )
            )
            dismissButton.setOnClickListener(SheetDismissButtonListener(this, 0))
        }
    }

    /**
     * The sheet closes only after a successful sign-in. A failed attempt leaves it open.
     */
    override fun onSignInResult(isAuthenticated: Boolean) {
        if (isAuthenticated) {
            dismiss()
        }
    }

    override fun flush() {
        // bindMenuTitle uses requireView and requireContext, which throw when there is no view or
        // context. The isAdded check skips rebinding while the fragment is detached.
        if (isAdded) {
            bindMenuTitle()
        }
    }
}
