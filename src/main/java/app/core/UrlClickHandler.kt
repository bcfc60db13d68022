/*
 * Handles a product click by clearing search focus, then passing the URL to the lazily resolved
 * navigation controller.
 */
package app.core

import app.search.typeahead.ProductViewHolder

class UrlClickHandler(private val host: SearchBarController) : ProductViewHolder.ProductClickListener {
    override fun onProductClick(url: String) {
        host.clearSearchFocus()
        host.navigationControllerLazy.value.showMessage(url, null)
    }
}
