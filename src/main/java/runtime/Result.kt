/*
 * Marks a failure by wrapping its exception in Failure, so any stored value that isn't a Failure
 * counts as a success.
 */
package runtime

import java.io.Serializable

internal class Result<out T> : Serializable {

    class Failure(@JvmField val exception: Throwable) : Serializable {
        override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception

        override fun hashCode(): Int = exception.hashCode()

        override fun toString(): String = "Failure($exception)"
    }

    companion object {
        @JvmStatic
        fun exceptionOrNull(value: Any?): Throwable? = if (value is Failure) value.exception else null
    }
}
