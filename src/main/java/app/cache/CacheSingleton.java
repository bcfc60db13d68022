/*
 * Supplies one process-wide Cache, built as an LruCache2 when Holder is first initialised. The
 * shared CacheSingleton instance stores the cache in its volatile field a. Holder writes that
 * field by compare-and-set through instanceUpdater, so a value already stored there is kept and
 * reused rather than replaced.
 */
package app.cache;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class CacheSingleton {
    /**
     * The updater finds field a by its name string, so renaming the field without changing this
     * string makes class initialisation throw.
     */
    public static final AtomicReferenceFieldUpdater<CacheSingleton, Cache> instanceUpdater = AtomicReferenceFieldUpdater.newUpdater(CacheSingleton.class, Cache.class, "a");
    public static final CacheSingleton instance = new CacheSingleton();
    public volatile Cache a = null;

    public static final class Holder {
        public static final Cache instance;

        static {
            CacheSingleton singleton = CacheSingleton.instance;
            Cache cache = singleton.a;
            if (cache == null) {
                Cache newCache = new LruCache2();
                AtomicReferenceFieldUpdater<CacheSingleton, Cache> atomicReferenceFieldUpdater = CacheSingleton.instanceUpdater;
                while (true) {
                    if (atomicReferenceFieldUpdater.compareAndSet(singleton, null, newCache)) {
                        cache = newCache;
                        break;
                    } else if (atomicReferenceFieldUpdater.get(singleton) != null) {
                        cache = CacheSingleton.instance.a;
                        break;
                    }
                }
            }

            instance = cache;
        }
    }

}
