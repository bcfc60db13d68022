/*
 * Turns a typeahead see-all click into a call to host.startSearch().
 */
package app.core

import app.search.typeahead.SeeAllViewHolder

class CompletionHandler(private val host: SearchBarController) : SeeAllViewHolder.SeeAllClickListener {
    override fun onSeeAllClick() {
        host.startSearch()
    }
}
