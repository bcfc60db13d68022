/*
 * Checks joinBytes and awaitAll. Arguments 0, 9 and 8 act as separator, prefix and suffix, so
 * [1,2] and [3] join to 9,1,2,0,3,8. awaitAll keeps list order.
 */
package util

import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class UtilsTest {
    @Test
    fun joinsByteArraysWithPrefixSeparatorAndSuffix() {
        val joined = joinBytes(listOf(byteArrayOf(1, 2), byteArrayOf(3)), byteArrayOf(0), byteArrayOf(9), byteArrayOf(8))
        assertArrayEquals(byteArrayOf(9, 1, 2, 0, 3, 8), joined)
    }

    @Test
    fun awaitsEveryDeferred() = runBlocking {
        assertEquals(listOf(1, 2), listOf(async { 1 }, async { 2 }).awaitAll())
    }
}
