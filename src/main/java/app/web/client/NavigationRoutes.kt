/*
 * Gives the web views' route names as extensions on NavigationController. Each one only forwards
 * to a single controller method, passes any url, title or target through unchanged, and returns
 * whatever that method returns.
 */
package app.web.client

import app.auth.AuthTarget
import app.core.NavigationController

// The web views' names for the host's navigation calls.

internal fun NavigationController.openPdf(url: String, title: String?) = openWebPage(url, title)

internal fun NavigationController.openCheckout(url: String) = openUrl(url)

internal fun NavigationController.signIn(target: AuthTarget) = requestSignIn(target)

internal fun NavigationController.openSignIn() = hideLoading()

internal fun NavigationController.signOut() = showSearch()

internal fun NavigationController.signUp() = openMenu()

internal fun NavigationController.navigateTo(url: String, title: String?) = showMessage(url, title)
