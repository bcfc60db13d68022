/*
 * Computes a value without a lock. Threads racing on the first read may each run the initializer,
 * but a compare-and-set keeps only the first result, and every reader returns that one.
 */
package runtime

import animation.AnimationDefaults
import java.io.Serializable
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

internal class SynchronizedLazyImpl<out T>(initializer: () -> T) : Lazy<T>, Serializable {
    @Volatile private var initializer: (() -> T)? = initializer
    // Looked up by name by the updater below.
    @Volatile private var l: Any? = AnimationDefaults.UNINITIALIZED

    override val value: T
        get() {
            val _v1 = l

            if (_v1 !== AnimationDefaults.UNINITIALIZED) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }

            // A null initializer means a winning thread cleared it after storing its value, so the
            // read below finds that value.
            val initializerValue = initializer
            if (initializerValue != null) {
                val newValue = initializerValue()
                // A losing thread throws away its own result and falls through to read the stored
                // one.
                if (valueUpdater.compareAndSet(this, AnimationDefaults.UNINITIALIZED, newValue)) {
                    initializer = null
                    return newValue
                }
            }
            @Suppress("UNCHECKED_CAST")
            return l as T
        }

    override fun toString(): String =
        if (l !== AnimationDefaults.UNINITIALIZED) value.toString() else "Lazy value not initialized yet."

    // Serializes as an already initialized value.
    private fun writeReplace(): Any = InitializedLazy(value)

    companion object {
        // The updater requires the field to be volatile and of type Any; otherwise creating it
        // fails.
        private val valueUpdater = AtomicReferenceFieldUpdater.newUpdater(
            SynchronizedLazyImpl::class.java,
            Any::class.java,
            "l"
        )
    }
}
