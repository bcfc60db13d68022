/*
 * Dispatch is recursive: picking a child in the chooser dispatches that child, so nested menus
 * open one dialog per level until an item with a URL is reached.
 */
package app.navigation

import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import app.core.NavigationController
import com.solverex.app.navigation.model.NavigationItem

/**
 * Opens a navigation item: one with child items offers them in a chooser, one with a URL is routed
 * by the host's NavigationController.
 */
object NavigationDispatcher {
    fun dispatch(item: NavigationItem, context: Context) {
        val children = item.items
        if (!children.isNullOrEmpty()) {
            AlertDialog.Builder(context)
                .setItems(children.map { it.label }.toTypedArray()) { _, which -> dispatch(children[which], context) }
                .show()
            return
        }
        // An item with neither children nor a URL does nothing.
        val url = item.url ?: return
        var current: Context? = context
        // Walks down the ContextWrapper chain because the given context may wrap the activity that
        // is the NavigationController; if none is found, the URL is dropped without any message.
        while (current is ContextWrapper) {
            if (current is NavigationController) {
                current.showMessage(url, item.label)
                return
            }
            current = current.baseContext
        }
    }
}
