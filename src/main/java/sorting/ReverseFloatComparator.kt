package sorting

import java.util.Comparator

/** Orders pairs by their float value, largest first. */
class ReverseFloatComparator<T> : Comparator<Pair<T?, Float>> {
    /**
     * Passes b before a, reversing the order compareValues gives.
     */
    override fun compare(a: Pair<T?, Float>, b: Pair<T?, Float>): Int = compareValues(b.second, a.second)
}
