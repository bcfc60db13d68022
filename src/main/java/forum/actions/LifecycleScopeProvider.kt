/*
 * Supplies a new main-dispatcher coroutine scope each time it is invoked.
 */
package forum.actions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

object LifecycleScopeProvider : () -> CoroutineScope {
    override fun invoke(): CoroutineScope {
        return CoroutineScope(Dispatchers.Main)
    }
}
