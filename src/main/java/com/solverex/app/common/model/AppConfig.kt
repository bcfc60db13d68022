/*
 * Holds the app-wide configuration as one immutable record that Gson builds from JSON, with each
 * property bound to its JSON key through @SerializedName, so Kotlin names can differ from the keys
 * (nested_menu becomes menu). Each nested section is its own model type, and the nullable ones
 * mark sections the JSON may leave out.
 */
package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName
import com.solverex.app.cart.model.CartConfig
import com.solverex.app.forum.model.ForumConfig
import com.solverex.app.foryou.model.ForYouConfig
import com.solverex.app.menu.model.Menu
import com.solverex.app.search.model.SearchTypeaheadConfig

/**
 * Gson fills these properties by reflection and does not check Kotlin nullability, so JSON that
 * lacks a key for a non-null property such as menu or cartConfig can still leave null there. The
 * keys of the url_mappings object are read as AppViewType map keys.
 */
data class AppConfig(
    @SerializedName("app_metadata")
    val appMetadata: AppMetadata,
    @SerializedName("in_app_display_name")
    val appName: String,
    @SerializedName("store_integration")
    val storeIntegration: StoreIntegration,
    @SerializedName("style")
    val appStyle: AppStyle,
    @SerializedName("fab")
    val fabConfig: FabConfig?,
    @SerializedName("facebook_config")
    val facebookConfig: FacebookConfig?,
    @SerializedName("nested_menu")
    val menu: Menu,
    @SerializedName("app_copy")
    val appCopy: AppCopy,
    @SerializedName("url_mappings")
    val urlMappings: Map<AppViewType, UrlMapping>,
    @SerializedName("javascript")
    val webViewJavascript: String?,
    @SerializedName("tab_config")
    val tabConfig: TabConfig,
    @SerializedName("notification_config")
    val notificationConfig: NotificationConfig,
    @SerializedName("onboarding_config")
    val onboardingConfig: OnboardingConfig,
    @SerializedName("cart_config")
    val cartConfig: CartConfig,
    @SerializedName("wishlist_config")
    val wishlistConfig: WishlistConfig?,
    @SerializedName("html_config")
    val htmlConfig: HtmlConfig?,
    @SerializedName("for_you_config")
    val forYouConfig: ForYouConfig?,
    @SerializedName("forum_config")
    val forumConfig: ForumConfig?,
    @SerializedName("search_typeahead_config")
    val searchTypeaheadConfig: SearchTypeaheadConfig?,
    @SerializedName("checkout_config")
    val checkoutConfig: CheckoutConfig?,
)
