/*
 * Process-wide LRU cache of strings holding at most 10 entries.
 */
package forum.actions

import android.util.LruCache

object ForumStringCache {
    @JvmField
    val cache: LruCache<String, String> =
        LruCache(10)
}
