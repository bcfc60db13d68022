/*
 * Computes a value on its first read, with no locking or volatile fields, so it suits use from one
 * thread only.
 */
package runtime

import animation.AnimationDefaults
import java.io.Serializable

internal class UnsafeLazyImpl<out T>(initializer: () -> T) : Lazy<T>, Serializable {
    private var initializer: (() -> T)? = initializer
    private var cachedValue: Any? = AnimationDefaults.UNINITIALIZED

    override val value: T
        get() {
            // If the initializer throws, the sentinel stays in place and the next read runs the
            // initializer again.
            if (cachedValue === AnimationDefaults.UNINITIALIZED) {
                cachedValue = initializer!!()
                initializer = null
            }
            @Suppress("UNCHECKED_CAST")
            return cachedValue as T
        }

    override fun toString(): String =
        if (cachedValue !== AnimationDefaults.UNINITIALIZED) value.toString() else "Lazy value not initialized yet."

    // Serializes as an already initialized value.
    private fun writeReplace(): Any = InitializedLazy(value)
}
