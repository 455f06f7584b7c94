/*
 * Hands out one shared ReentrantReadWriteLock per key, counting holders so the map entry lives
 * only while acquires outnumber releases; every map and count change happens under the map's
 * monitor, and callers should pair each acquireLock with one releaseLock for that key.
 */
package app.org;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ReadWriteLockPool<T> {
	private Map<T, RefCountedLock> locks;
	
	public ReadWriteLockPool(boolean threadLocal) {
		if(threadLocal) {
			this.locks = new ThreadLocalMap<T, RefCountedLock>();
		} else {
			this.locks = new HashMap<T, RefCountedLock>();
		}
	}
	
	public ReadWriteLock acquireLock(T key) {
		ReadWriteLock lock;
		synchronized(this.locks) {
			RefCountedLock RefCountedLock = this.locks.get(key);
			if(RefCountedLock == null) {
				RefCountedLock = new RefCountedLock(new ReentrantReadWriteLock());
				this.locks.put(key, RefCountedLock);
			}
			RefCountedLock.retain();
			lock = RefCountedLock.getLock();
		}
		return lock;
	}
	
	public void releaseLock(T key) {
		synchronized(this.locks) {
			RefCountedLock RefCountedLock = this.locks.get(key);
			if(RefCountedLock != null) {
				// Two acquires then two releases move the count 1, 2, 1, 0, so only the last
				// release removes the entry, and the next acquire builds a fresh lock.
				if(RefCountedLock.release()) {
					this.locks.remove(key);
				}
			}
		}
	}
	
}
