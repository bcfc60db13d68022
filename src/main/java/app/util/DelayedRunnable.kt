/*
 * The web view client posts this Runnable to refetch the cart through its activity.
 */
package app.util

import app.web.client.HtmlInjectingWebViewClient

/**
 * Posted by the web view client a second after a page loads a cart path: refetches the cart with
 * the items-added flag, so a grown cart sets off the add-to-cart reaction.
 */
class DelayedRunnable(private val kind: Int, private val client: HtmlInjectingWebViewClient) : Runnable {
    override fun run() {
        // Does nothing when the client no longer has an activity.
        client.fragmentActivity?.fetchCart(client.context, true)
    }
}
