/*
 * Holds a key together with a count of current holders; it has no locking of its own and relies on
 * KeyedLockPool to serialise calls.
 */
package app.org;

public class KeyLock {
	public final String key;
	private int refCount;

	KeyLock(String key) {
		this.key = key;
	}

	final void retain() {
		refCount++;
	}

	/**
	 * True only when the count drops to exactly zero, which tells the pool to drop the entry.
	 */
	final boolean release() {
		refCount--;
		return refCount == 0;
	}
}
