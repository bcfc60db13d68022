package app.core

import app.auth.AuthTarget
import com.solverex.app.notifications.model.NotificationFeedEntryPoint

/**
 * Navigation and UI actions offered by the host context. Callers find it by walking the context
 * wrapper chain.
 */
interface NavigationController {
    /** Routes a URL: PDF, the app's own scheme, store pages by view type, or a custom tab. */
    fun showMessage(url: String, title: String?)
    /** Opens the sign-in sheet when signed out. */
    fun hideLoading()
    /** Opens the sign-up sheet when signed out. */
    fun openMenu()
    fun openCart()
    /** Shows the forum tab. */
    fun openAccount()
    /** Opens the notification opt-in dialog when notifications are off. */
    fun dismiss()
    fun openUrl(checkoutUrl: String)
    fun openContinueShopping()
    /** Opens the menu sheet. */
    fun setLoading(showBottomSheets: Boolean)
    /** Opens a poll. */
    fun openTab(pollId: String?)
    /** Hides the loading sheet. */
    fun refresh()
    fun openSearch()
    /** Shows the For You tab. */
    fun openCheckout()
    /** Opens the highlight viewer on the given albums. */
    fun openFilteredList(initialHighlightAlbumId: String, initialHighlightId: String, highlightAlbums: List<*>)
    /** Sets up the main screen. */
    fun openWishlist()
    /** Deletes the account when signed in. */
    fun goBack()
    /** Opens the highlight viewer that loads one album. */
    fun showDialog(albumId: String?, highlightId: String?)
    fun openNotificationOptIn()
    fun openNotificationProposalFeed()
    /** Signs out when signed in. */
    fun showSearch()

    /**
     * Shows the loading sheet; both colours default to null, so a caller can pass just one of them.
     */
    fun setBadgeCounts(unreadCount: Int? = null, feedCount: Int? = null)

    /** Launches another app by its package name. */
    fun copyToClipboard(text: String)
    /** Restarts the activity. */
    fun scrollToTop()
    fun openNotifications(entryPoint: NotificationFeedEntryPoint)
    fun openBrowser(url: String)
    /** Shows the shop tab and, when given, loads the URL there. */
    fun shareText(handle: String?)
    /** Opens the photo viewer. */
    fun openRoute(url: String)
    fun requestSignIn(signInResultListener: AuthTarget)
    fun openQuickLinks()
    fun openNotificationProposal(notificationProposalId: String)
    fun openEditProfile()
    fun resetPassword(resetPasswordUrl: String)
    fun openWebPage(url: String, title: String?)
    /** Opens a forum topic, or the forum onboarding gate before it. */
    fun openCategory(topicId: String, isAskQuestion: Boolean, isRequestAnswer: Boolean)
}
