package app.core

import android.content.Context
import android.content.ContextWrapper
import com.solverex.app.MainActivity

class NavigationHost(val context: MainActivity) {

    /**
     * Same context-chain lookup as SearchBarController. It runs on the first read of navigationController
     * and throws if the chain holds no NavigationController.
     */
    private val lazyNavigationController: Lazy<NavigationController> = lazy<NavigationController> {
        // Walk up the wrapped contexts until the hosting navigation controller is found.
        var currentContext: Context = context
        while (currentContext is ContextWrapper) {
            if (currentContext is NavigationController) {
                return@lazy currentContext
            }
            currentContext = currentContext.baseContext
        }
        throw IllegalStateException("Unable to get an instance of NavigationController")
    }

    val navigationController: NavigationController
        get() = lazyNavigationController.value
}
