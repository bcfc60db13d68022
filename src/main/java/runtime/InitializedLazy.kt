/*
 * Wraps a value that is already computed; each lazy class here serializes as one of these.
 */
package runtime

import java.io.Serializable

internal class InitializedLazy<out T>(override val value: T) : Lazy<T>, Serializable{
    override fun toString(): String = value.toString()
}
