/*
 * LinkedHashMap that removes its eldest entry once an insert pushes its size above maxSize.
 */
package app.db;

import java.util.LinkedHashMap;
import java.util.Map;

class LruMap<K, V> extends LinkedHashMap<K, V> {
    final int maxSize;
    final LruCache<K, V> owner;

    LruMap(LruCache<K, V> owner, int initialCapacity, float loadFactor, boolean accessOrder, int maxSize) {
        super(initialCapacity, loadFactor, accessOrder);
        this.owner = owner;
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        // Runs after each put. With maxSize 2, inserting a third key evicts the entry that was
        // accessed least recently.
        return size() > this.maxSize;
    }

}
