package app.cache;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Values registered per type and key. A lookup for a type and key finds the value registered under
 * the key for the type itself, then for its superclasses and interfaces; a key none of them has
 * falls back to the type's default key, then to the cache's default key (again type first).
 *
 * @param <V> the value type
 * @param <K> the key type
 */
public class ComponentCache<V, K> {

    private final K defaultKey;
    private final Map<Class<?>, Map<K, V>> values = new LinkedHashMap<>();
    private final Map<Class<?>, K> defaultKeys = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    public ComponentCache(K defaultKey) {
        this.defaultKey = defaultKey;
    }

    public synchronized void put(Class<?> type, V value, K key) {
        if (key == null) key = defaultKey;
        values.computeIfAbsent(type, t -> new LinkedHashMap<>()).put(key, value);
        fire(type);
    }

    public void register(Class<?> type, V value, K key) {
        put(type, value, key);
    }

    /** Makes key the default key of type: lookups for type without a key of their own use it. */
    public synchronized void put(Class<?> type, K key) {
        defaultKeys.put(type, key == null ? defaultKey : key);
        fire(type);
    }

    public void putDefault(Class<?> type, K key) {
        put(type, key);
    }

    public synchronized V get(Class<?> type, K key) {
        if (key != null) {
            for (Class<?> c : hierarchy(type)) {
                Map<K, V> m = values.get(c);
                if (m != null && m.containsKey(key)) return m.get(key);
            }
        }
        for (Class<?> c : hierarchy(type)) {
            Map<K, V> m = values.get(c);
            if (m == null) continue;
            K own = defaultKeys.get(c);
            if (own != null && m.containsKey(own)) return m.get(own);
            if (m.containsKey(defaultKey)) return m.get(defaultKey);
        }
        return null;
    }

    public V lookup(Class<?> type, K key) {
        return get(type, key);
    }

    public synchronized void remove(Class<?> type) {
        values.remove(type);
        defaultKeys.remove(type);
        fire(type);
    }

    public void unregisterAll(Class<?> type) {
        remove(type);
    }

    public synchronized void remove(Class<?> type, K key) {
        Map<K, V> m = values.get(type);
        if (m != null) {
            m.remove(key == null ? defaultKey : key);
            if (m.isEmpty()) values.remove(type);
        }
        fire(type);
    }

    public void unregister(Class<?> type, K key) {
        remove(type, key);
    }

    /** The keys registered for the type itself, in the element type of the given array. */
    @SuppressWarnings("unchecked")
    public synchronized K[] getKeys(Class<?> type, K[] a) {
        Set<K> keys = new LinkedHashSet<>();
        K own = defaultKeys.get(type);
        if (own != null) keys.add(own);
        Map<K, V> m = values.get(type);
        if (m != null) keys.addAll(m.keySet());
        return keys.toArray((K[]) Array.newInstance(a.getClass().getComponentType(), 0));
    }

    public K[] toArray(Class<?> type, K[] a) {
        return getKeys(type, a);
    }

    public synchronized List<V> values() {
        List<V> all = new ArrayList<>();
        for (Map<K, V> m : values.values()) all.addAll(m.values());
        return all;
    }

    public List<V> getValues() {
        return values();
    }

    public synchronized void clear() {
        values.clear();
        defaultKeys.clear();
        fire(null);
    }

    public synchronized void addListener(Listener l) {
        if (l != null && !listeners.contains(l)) listeners.add(l);
    }

    public synchronized void removeListener(Listener l) {
        listeners.remove(l);
    }

    public synchronized Listener[] getListeners() {
        return listeners.toArray(new Listener[0]);
    }

    private void fire(Class<?> type) {
        for (Listener l : getListeners()) l.cacheChanged(this, type);
    }

    private static List<Class<?>> hierarchy(Class<?> type) {
        List<Class<?>> order = new ArrayList<>();
        if (type == null) return order;
        for (Class<?> c = type; c != null; c = c.getSuperclass()) order.add(c);
        for (int i = 0; i < order.size(); i++) {
            for (Class<?> itf : order.get(i).getInterfaces()) if (!order.contains(itf)) order.add(itf);
        }
        return order;
    }
}
