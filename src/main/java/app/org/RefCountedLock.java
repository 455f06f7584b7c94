package app.org;

import java.util.concurrent.locks.ReadWriteLock;

/**
 * Not thread safe by itself; callers guard it, as ReadWriteLockPool does with synchronization.
 */
public class RefCountedLock {
	private ReadWriteLock lock;
	private int refCount;
	public RefCountedLock(ReadWriteLock lock) {
		super();
		this.refCount = 0;
		this.lock = lock;
	}
	
	public void retain() {
		++this.refCount;
	}
	
	/**
	 * True once the count falls to zero or below, telling the owner to drop the lock.
	 */
	public boolean release() {
		--this.refCount;
		return this.refCount <= 0;
	}
	
	public ReadWriteLock getLock() {
		return this.lock;
	}
}
