/*
 * Fixed-capacity key/value cache that evicts the least recently used entry once it holds more than
 * capacity entries. The LinkedHashMap behind it is wrapped in a synchronized map, so each single
 * call is synchronized.
 */
package app.db;

import java.util.Collections;
import java.util.Map;

public class LruCache<K, V> {
    private final int capacity;
    private final Map<K, V> cache;

    public LruCache(int capacity) {
        this.capacity = capacity;
        // accessOrder is true, so get moves an entry to the newest position and changes the map.
        // 16 and 0.75 are the initial table size and load factor.
        this.cache = Collections.synchronizedMap(new LruMap<>(this, 16, 0.75f, true, capacity));
    }

    public V get(K key) {
        return this.cache.get(key);
    }

    public void put(K key, V value) {
        this.cache.put(key, value);
    }

    public void remove(K key) {
        this.cache.remove(key);
    }

    public void clear() {
        this.cache.clear();
    }

    public int size() {
        return this.cache.size();
    }

    public int getCapacity() {
        return capacity;
    }
}
