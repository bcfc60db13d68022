/*
 * Typeahead entry that carries the query for a see-all result.
 */
package com.solverex.app.search.model

data class SearchTypeaheadSeeAllItem(val searchQuery: String) : SearchTypeaheadItem
