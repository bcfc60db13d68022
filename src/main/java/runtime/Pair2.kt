/*
 * Holds two values, compares pairs by both values and prints them as (first, second).
 */
package runtime

import java.io.Serializable

data class Pair2<out A, out B>(
        val first: A,
        val second: B
) : Serializable {

    override fun toString(): String = "($first, $second)"
}
