/*
 * Hands out one shared KeyLock per key and forgets it once every holder has released it, so the
 * map holds only keys in use.
 */
package app.org;

import java.util.HashMap;
import java.util.Map;

public class KeyedLockPool {
	private final Map<String, KeyLock> entries = new HashMap<>();

	public KeyLock acquire(String key) {
		synchronized (this) {
			KeyLock entry;
			// A null key is never stored in the map, so each call gets a fresh, unshared entry.
			if (key == null) {
				entry = new KeyLock(key);
			}
			else {
				entry = entries.get(key);
				if (entry == null) {
					entry = new KeyLock(key);
					entries.put(entry.key, entry);
				}
			}
			entry.retain();
			return entry;
		}
	}

	/**
	 * Each acquire must be matched by exactly one release; an extra release drives the count below
	 * zero and the entry is never removed.
	 */
	public void release(KeyLock entry) {
		synchronized (this) {
			if (entry.release()) {
				entries.remove(entry.key);
			}
		}
	}
}
