package app.core

import app.auth.AuthTarget
import com.solverex.app.notifications.model.NotificationFeedEntryPoint

/**
 * Navigation and UI actions offered by the host context. Callers find it by walking the context
 * wrapper chain.
 */
interface NavigationController {
    fun showSearch()
    fun hideLoading()

    fun openHome()
    fun openAccount()
    fun openMenu()
    fun openCart()
    fun openWishlist()
    fun openUrl(url: String)
    fun openRoute(routePath: String)
    fun openDeepLink(deepLink: String)
    fun openWebPage(url: String, title: String)
    fun openNotifications(entryPoint: NotificationFeedEntryPoint)

    /**
     * Both counts default to null, so a caller can pass just one of them.
     */
    fun setBadgeCounts(cartCount: Int? = null, menuCount: Int? = null)

    fun scrollToTop()
    fun copyToClipboard(content: String)
    fun shareText(text: String)
    fun closeScreen()
    fun clearCart()
    fun signOut()
    fun logout()
    fun openCheckout()
    fun showMessage(title: String, message: String)
    fun reload()
    fun search(query: String)
    fun refresh()
    fun goBack()
    fun openCategory(categoryId: String, isTopLevel: Boolean, clearHistory: Boolean)
    fun openTab(tabId: String)
    fun setLoading(isLoading: Boolean)
    fun openItem(target: AuthTarget)
    fun dismiss()
    fun openFilteredList(title: String, subtitle: String, itemIds: List<*>)
    fun showError(errorMessage: String?)
    fun showDialog(title: String, text: String)
}
