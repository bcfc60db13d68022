/*
 * Wraps a SearchBarController as a no-argument function that calls updateExpandState.
 */
package app.core

import kotlin.jvm.internal.Lambda

public class ReleaseAction(
    private val controller: SearchBarController,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        controller.updateExpandState()
    }
}
