/*
 * Keeps a HashMap together with a list of keys in insertion order, so values can also be fetched
 * by position.
 */
package app.project;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// map whose values can also be retrieved by insertion index
public class OrderedMap<K, V> extends HashMap<K, V> {

    private List<K> order = new ArrayList<K>();

    @Override
    public V put(K key, V value) {
        V v = super.put(key, value);
        // A null previous value marks a new key, so replacing an existing value keeps the key's
        // original position.
        if (v == null)
            order.add(key);
        return v;
    }

    @Override
    public V remove(Object key) {
        order.remove(key);
        return super.remove(key);
    }

    public V getByIndex(int index) {
        return super.get(order.get(index));
    }
}
