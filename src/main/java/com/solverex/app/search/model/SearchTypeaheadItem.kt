/*
 * Marker interface with no members, implemented by typeahead result types such as product items.
 */
package com.solverex.app.search.model

interface SearchTypeaheadItem
