/*
 * Holds one product typeahead result; subtitle and compareAtPrice may be null when absent.
 */
package com.solverex.app.search.model

data class SearchTypeaheadProductItem(
    val id: String,
    val url: String,
    val thumbnailUrl: String,
    val title: String,
    val subtitle: String?,
    val price: String,
    val compareAtPrice: String?,
) : SearchTypeaheadItem
