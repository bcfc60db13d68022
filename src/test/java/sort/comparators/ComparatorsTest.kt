/*
 * Checks NaturalOrderComparator and its reverse on three ints, and that reversing twice returns
 * the very same object. The list is cast to Comparable<Any> to fit the comparator's type.
 */
package sort.comparators

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class ComparatorsTest {
    @Test
    fun ordersNaturallyOrInReverse() {
        @Suppress("UNCHECKED_CAST")
        val values = listOf(3, 1, 2) as List<Comparable<Any>>
        assertEquals(listOf(1, 2, 3), values.sortedWith(NaturalOrderComparator))
        assertEquals(listOf(3, 2, 1), values.sortedWith(NaturalOrderComparator.reversed()))
        assertSame(NaturalOrderComparator, NaturalOrderComparator.reversed().reversed())
    }
}
