/*
 * Groups a title, subtitle, URL and a list of SubscriptionItem entries, with no Gson key
 * annotations.
 */
package com.solverex.app.layout.model

data class SubscriptionMetadata(
    val title: String,
    val subtitle: String,
    val url: String,
    val items: List<SubscriptionItem>
)
