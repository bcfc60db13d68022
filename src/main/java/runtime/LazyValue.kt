/*
 * Computes a value once using double-checked locking. The value is cached in a volatile field,
 * where a sentinel marks it as not yet computed.
 */
package runtime

import animation.AnimationDefaults
import java.io.Serializable

internal class LazyValue<T>(initializer: () -> T) : Lazy<T>, Serializable {
    private var initializer: (() -> T)? = initializer
    @Volatile private var cachedValue: Any? = AnimationDefaults.UNINITIALIZED
    /**
     * Locks on the instance itself, so outside code that synchronizes on it also blocks first
     * reads.
     */
    private val lock = this

    override val value: T
        get() {
            val _v1 = cachedValue

            if (_v1 !== AnimationDefaults.UNINITIALIZED) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }

            return synchronized(lock) {
                // Checks again because another thread may have stored the value while this one
                // waited for the lock.
                val _v2 = cachedValue

                if (_v2 !== AnimationDefaults.UNINITIALIZED) {
                    @Suppress("UNCHECKED_CAST")
                    (_v2 as T)
                }
                else {
                    val typedValue = initializer!!()
                    cachedValue = typedValue
                    // If the initializer threw, both fields stay as they were and the next read
                    // tries again.
                    initializer = null
                    typedValue
                }
            }
        }

    override fun toString(): String =
        if (cachedValue !== AnimationDefaults.UNINITIALIZED) value.toString() else "Lazy value not initialized yet."

    // Serializes as an already initialized value.
    private fun writeReplace(): Any = InitializedLazy(value)
}
