/*
 * Declares the commands that UI components send to their screen host: opening screens, URLs and
 * web pages, showing or hiding loading, badges, clipboard, sharing, sign-in and back navigation.
 * SearchBarController gets an implementation by walking its context chain to the first context
 * that implements this interface. An activity or context wrapper in that chain must therefore
 * implement it, or the lookup throws.
 */
package app.core

import app.auth.AuthTarget
import com.solverex.app.notifications.model.NotificationFeedEntryPoint

interface NavigationController {
    fun showSearch()
    fun hideLoading()

    fun openAccount()
    fun openMenu()
    fun openCart()
    fun openWishlist()
    fun openUrl(checkoutUrl: String)
    fun openRoute(url: String)
    fun openWebPage(url: String, title: String?)
    fun openNotifications(entryPoint: NotificationFeedEntryPoint)

    /**
     * Both counts default to null, so a caller can pass just one of them by name.
     */
    fun setBadgeCounts(cartCount: Int? = null, menuCount: Int? = null)

    fun scrollToTop()
    fun copyToClipboard(content: String)
    fun shareText(handle: String?)
    fun openCheckout()
    fun showMessage(url: String, title: String?)
    fun refresh()
    fun goBack()
    fun openCategory(categoryId: String, isTopLevel: Boolean, clearHistory: Boolean)
    fun openTab(pollId: String?)
    fun setLoading(showBottomSheets: Boolean)
    fun dismiss()
    fun openFilteredList(initialHighlightAlbumId: String, initialHighlightId: String, highlightAlbums: List<*>)
    fun showDialog(albumId: String?, highlightId: String?)
    fun openContinueShopping()
    fun openSearch()
    fun openNotificationOptIn()
    fun openNotificationProposalFeed()
    fun openBrowser(url: String)
    fun requestSignIn(signInResultListener: AuthTarget)
    fun openQuickLinks()
    fun openNotificationProposal(notificationProposalId: String)
    fun openEditProfile()
    fun resetPassword(resetPasswordUrl: String)
}
