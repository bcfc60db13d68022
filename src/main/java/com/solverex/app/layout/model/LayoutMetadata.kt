/*
 * Gson-mapped holder for every optional field a layout item may carry; each property is nullable,
 * so a key missing from the JSON leaves it null, and LayoutModelTransformations later insists on
 * only the fields one layout kind needs.
 */
package com.solverex.app.layout.model

import com.google.gson.annotations.SerializedName
import com.solverex.app.highlights.model.HighlightAlbum
import com.solverex.app.navigation.model.NavigationItem
import com.solverex.app.poll.model.Poll
import com.solverex.app.callatro.model.ProductImpression

data class LayoutMetadata(
   @SerializedName("title") val title: String? = null,
   @SerializedName("subtitle") val subtitle: String? = null,
   @SerializedName("url") val url: String? = null,
   @SerializedName("javascript") val webViewJavascript: String? = null,
   @SerializedName("productImpressions") val productImpressions: List<ProductImpression>? = null,
   @SerializedName("highlight_albums") val highlightAlbums: List<HighlightAlbum>? = null,
   @SerializedName("navigation_items") val navigationItems: List<NavigationItem>? = null,
   @SerializedName("subscription_items") val subscriptionItems: List<SubscriptionItem>? = null,
   @SerializedName("link") val link: Link? = null,
   @SerializedName("poll") val poll: Poll? = null,
   @SerializedName("carousel") val carousel: Carousel? = null
)
