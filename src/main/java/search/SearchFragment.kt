/*
 * Builds the search sheet's view once the sheet's own setup has run. It creates a
 * SearchBarController over the bar and the content area, feeds it the results web view's scroll
 * events, and then moves focus to the search.
 */
package search

import android.os.Bundle
import android.view.View
import app.core.SearchBarController
import app.sheet.ExpandedSheetFragment
import com.solverex.app.R
import com.solverex.app.web.ui.KinnWebView

/**
 * The search sheet: the search bar with its typeahead, and the store's search results below it.
 */
class SearchFragment : ExpandedSheetFragment(R.layout.fragment_search) {

    /**
     * Assigned only in onViewCreated, so reading it before then throws.
     */
    lateinit var searchBarController: SearchBarController

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val content = view.findViewById<View>(R.id.search_content)
        searchBarController = SearchBarController(viewLifecycleOwner, view.findViewById(R.id.search_bar), content)
        // Scrolling the results collapses and expands the bar.
        content.findViewById<KinnWebView>(R.id.web_view).setOnScrollChangeListener(searchBarController)
        searchBarController.focusSearch()
    }
}
