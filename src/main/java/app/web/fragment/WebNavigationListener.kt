/*
 * Handles a sign-in result while the fragment is attached: success reloads its URL, failure
 * dismisses the sheet.
 */
package app.web.fragment

import app.auth.AuthTarget

class WebNavigationListener constructor(
    private val fragment: WebFragment
) : AuthTarget {

    override fun onSignInResult(authenticated: Boolean) {
        if (fragment.isAdded) {
            if (authenticated) {
                fragment.webView.loadUrl(fragment.getUrl())
            } else {
                fragment.dismiss()
            }
        }
    }
}
