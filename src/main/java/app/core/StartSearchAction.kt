/*
 * Wraps host.startSearch() as a no-argument function value for callers that expect a Function0.
 */
package app.core

class StartSearchAction(private val host: SearchBarController) : Function0<Unit> {
    override fun invoke() {
        host.startSearch()
    }
}
