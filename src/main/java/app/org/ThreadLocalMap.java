/*
 * Map whose contents depend on the current default organization id from InstanceConfig. Each
 * organization gets its own inner HashMap, created on first put and discarded once it becomes
 * empty or is cleared. Every member synchronizes on the instance, so the per-organization lookup
 * and the operation happen together. Reads for an organization with no inner map behave as on an
 * empty map.
 */
package app.org;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ThreadLocalMap<K, V> implements Map<K, V> {
	// one backing map per current default organization id
	private Map<Integer, Map<K, V>> storageByOrg;
	public ThreadLocalMap() {
		this.storageByOrg = new HashMap<>();
	}
	private synchronized Map<K, V> currentMap() {
		// The id is read at each call, so the same instance shows different entries as the
		// organization id changes.
		return this.storageByOrg.get(InstanceConfig.getDefaultOrganizationId());
	}
	private synchronized Map<K, V> currentMapOrCreate() {
		Map<K, V> map = this.currentMap();
		if(map == null) {
			map = new HashMap<>();
			this.storageByOrg.put(InstanceConfig.getDefaultOrganizationId(), map);
		}
		return map;
	}
	private synchronized Map<K, V> removeCurrentMap() {
		return this.storageByOrg.remove(InstanceConfig.getDefaultOrganizationId());
	}
	
	@Override
	public synchronized int size() {
		Map<K, V> map = this.currentMap();
		return map == null ? 0 : map.size();
	}

	@Override
	public synchronized boolean isEmpty() {
		Map<K, V> map = this.currentMap();
		return map == null ? true : map.isEmpty();
	}

	@Override
	public synchronized boolean containsKey(Object key) {
		Map<K, V> map = this.currentMap();
		return map == null ? false : map.containsKey(key);
	}

	@Override
	public synchronized boolean containsValue(Object value) {
		Map<K, V> map = this.currentMap();
		return map == null ? false: map.containsValue(value);
	}

	@Override
	public synchronized V get(Object key) {
		Map<K, V> map = this.currentMap();
		return map == null ? null : map.get(key);
	}

	@Override
	public synchronized V put(K key, V value) {
		return this.currentMapOrCreate().put(key, value);
	}

	@Override
	public synchronized V remove(Object key) {
		Map<K, V> map = this.currentMap();
		if(map == null) {
			return null;
		} else {
			V old = map.remove(key);
			// Dropping the emptied inner map keeps storage limited to organizations that still
			// hold entries.
			if(map.isEmpty()) {
				this.removeCurrentMap();
			}
			return old;
		}
	}

	@Override
	public synchronized void putAll(Map<? extends K, ? extends V> t) {
		this.currentMapOrCreate().putAll(t);
	}

	@Override
	public synchronized void clear() {
		// Only the current organization's entries are removed; other organizations keep theirs.
		this.removeCurrentMap();
	}

	@Override
	public synchronized Set<K> keySet() {
		Map<K, V> map = this.currentMap();
		if(map == null) {
			// An organization without entries gets a fresh empty set; otherwise the returned set
			// is a view backed by the inner map, so changes through it reach that map.
			return new HashSet<>();
		} else {
			return map.keySet();
		}
	}

	@Override
	public synchronized Collection<V> values() {
		Map<K, V> map = this.currentMap();
		if(map == null) {
			return new HashSet<>();
		} else {
			return map.values();
		}
	}

	@Override
	public synchronized Set<java.util.Map.Entry<K, V>> entrySet() {
		Map<K, V> map = this.currentMap();
		if(map == null) {
			return new HashSet<>();
		} else {
			return map.entrySet();
		}
	}

}
