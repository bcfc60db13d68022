/*
 * Fills LruCache2 with 400 entries, reads the oldest, then adds one more. The test checks that
 * eviction drops the least recently used entry rather than the first one inserted.
 */
package app.cache

import com.jayway.jsonpath.JsonPath
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test

class LruCache2Test {
    @Test
    fun evictsTheLeastRecentlyUsedPastFourHundred() {
        val cache = LruCache2()
        val path = JsonPath.compile("$.a")
        // k0 to k399 is 400 entries, so k400 makes 401.
        for (i in 0..399) cache.put("k$i", path)
        // Reading k0 makes k1 the least recently used.
        cache.get("k0")
        cache.put("k400", path)
        assertNotNull(cache.get("k0"))
        assertNull(cache.get("k1"))
    }
}
