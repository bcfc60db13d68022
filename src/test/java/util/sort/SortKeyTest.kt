/*
 * SortKey sorts descending. IntKey 10 comes before 3, StringKeys compare as text, and a
 * CollectionKey's key joins its items with "&&".
 */
package util.sort

import org.junit.Assert.assertEquals
import org.junit.Test

class SortKeyTest {
    @Test
    fun sortsKeysDescending() {
        val keys = listOf(SortKey.IntKey("a", 3), SortKey.IntKey("b", 10), SortKey.StringKey("c", "9"))
        assertEquals(listOf("b", "a"), keys.take(2).sorted().map { it.id })
        // As text, "9" sorts after "10", so it comes first when descending.
        assertEquals("9", listOf(SortKey.StringKey("x", "10"), keys[2]).sorted().first().key)
        assertEquals("x&&y", SortKey.CollectionKey("z", listOf("x", "y")).key)
    }
}
