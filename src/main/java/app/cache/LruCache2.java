/*
 * Bounded cache of JsonPath values keyed by string that evicts the least recently used key once
 * more than 400 entries are held. Values live in map, while usageOrder lists keys with the most
 * recent at the head and the least recent at the tail. Every access to usageOrder is made under
 * lock; map reads and writes happen outside it.
 */
package app.cache;

import com.jayway.jsonpath.JsonPath;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class LruCache2 implements Cache {
    public final ReentrantLock lock = new ReentrantLock();
    public final ConcurrentHashMap map = new ConcurrentHashMap();
    public final LinkedList usageOrder = new LinkedList();
    public final int maxSize = 400;

    @Override
    public final JsonPath get(String key) {
        JsonPath value = (JsonPath) this.map.get(key);
        if (value != null) {
            // A hit moves the key to the head, so reads also count as use.
            touch(key);
        }
        return value;
    }

    @Override
    public final void put(String key, JsonPath value) {
        JsonPath old = (JsonPath) this.map.put(key, value);
        if (old != null) {
            touch(key);
        } else {
            ReentrantLock lock = this.lock;
            lock.lock();
            try {
                this.usageOrder.addFirst(key);
            } finally {
                lock.unlock();
            }
        }
        // Adding the 401st distinct key removes the tail key from usageOrder and then from map,
        // bringing the size back to 400.
        if (this.map.size() > this.maxSize) {
            ConcurrentHashMap map = this.map;
            ReentrantLock lock = this.lock;
            String last;
            lock.lock();
            try {
                last = (String) this.usageOrder.removeLast();
            } finally {
                lock.unlock();
            }
            map.remove(last);
        }
    }

    public final void touch(String key) {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // The key is moved to the head rather than added a second time; removeFirstOccurrence
            // scans the list, so its cost grows with the number of keys.
            this.usageOrder.removeFirstOccurrence(key);
            this.usageOrder.addFirst(key);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final String toString() {
        return this.map.toString();
    }

}
