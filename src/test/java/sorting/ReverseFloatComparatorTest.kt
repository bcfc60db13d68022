/*
 * Floats 0.2, 0.7, 0.5 sort as 0.7, 0.5, 0.2, so the first elements come out 1, 2, 0.
 */
package sorting

import org.junit.Assert.assertEquals
import org.junit.Test

class ReverseFloatComparatorTest {
    @Test
    fun ordersPairsByTheirFloatLargestFirst() {
        val sorted = listOf(0 to 0.2f, 1 to 0.7f, 2 to 0.5f).sortedWith(ReverseFloatComparator())
        assertEquals(listOf(1, 2, 0), sorted.map { it.first })
    }
}
