/*
 * Adapts java.util.Random, through impl, to kotlin.random.Random.
 */
package app.delegate

import kotlin.random.Random

/**
 * A Random backed by a java.util.Random.
 */
abstract class SdkDelegate : Random() {
    abstract val impl: java.util.Random

    /**
     * Keeps the top bitCount bits of impl's value; for 0 the mask is zero, which gives 0.
     */
    override fun nextBits(bitCount: Int): Int =
        (impl.nextInt() ushr (32 - bitCount)) and (-bitCount shr 31)

    override fun nextInt(): Int = impl.nextInt()
}
