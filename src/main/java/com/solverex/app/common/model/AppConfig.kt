package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName as b_2
import com.solverex.app.cart.model.CartConfig
import com.solverex.app.forum.model.ForumConfig
import com.solverex.app.foryou.model.ForYouConfig
import com.solverex.app.menu.model.Menu
import com.solverex.app.search.model.SearchTypeaheadConfig

/**
 * Nine of these properties are nullable, from fabConfig through checkoutConfig plus
 * webViewJavascript, so callers must handle each being absent; the rest are non-null. urlMappings
 * is keyed by AppViewType, so each view type holds at most one UrlMapping. As a data class,
 * equality compares every property.
 */
data class AppConfig(
    @b_2("app_metadata")
    val appMetadata: AppMetadata,
    @b_2("in_app_display_name")
    val appName: String,
    @b_2("store_integration")
    val storeIntegration: StoreIntegration,
    @b_2("style")
    val appStyle: AppStyle,
    @b_2("fab")
    val fabConfig: FabConfig?,
    @b_2("facebook_config")
    val facebookConfig: FacebookConfig?,
    @b_2("nested_menu")
    val menu: Menu,
    @b_2("app_copy")
    val appCopy: AppCopy,
    @b_2("url_mappings")
    val urlMappings: Map<AppViewType, UrlMapping>,
    @b_2("javascript")
    val webViewJavascript: String?,
    @b_2("tab_config")
    val tabConfig: TabConfig,
    @b_2("notification_config")
    val notificationConfig: NotificationConfig,
    @b_2("onboarding_config")
    val onboardingConfig: OnboardingConfig,
    @b_2("cart_config")
    val cartConfig: CartConfig,
    @b_2("wishlist_config")
    val wishlistConfig: WishlistConfig?,
    @b_2("html_config")
    val htmlConfig: HtmlConfig?,
    @b_2("for_you_config")
    val forYouConfig: ForYouConfig?,
    @b_2("forum_config")
    val forumConfig: ForumConfig?,
    @b_2("search_typeahead_config")
    val searchTypeaheadConfig: SearchTypeaheadConfig?,
    @b_2("checkout_config")
    val checkoutConfig: CheckoutConfig?,
)
