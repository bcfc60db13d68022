/*
 * Orders values descending by swapping the compareTo arguments; reversed() returns
 * NaturalOrderComparator.
 */
package sort.comparators

object ReverseOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(
        a: Comparable<Any>,
        b: Comparable<Any>,
    ): Int = b.compareTo(a)

    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrderComparator
}
