package sorting

import c5.c_2
import runtime.g_2
import java.util.Comparator

/** Orders pairs by their float value, largest first. */
class ReverseFloatComparator<T> : Comparator<g_2<T?, Float>> {
    /**
     * Passes b before a, reversing the order c_2.b gives.
     */
    override fun compare(a: g_2<T?, Float>, b: g_2<T?, Float>): Int = c_2.b(b.l, a.l)
}
