/*
 * Gives each user id one shared monitor object for synchronized blocks, creating it on first
 * request. The synchronized method keeps two concurrent callers from getting different objects for
 * the same id, and entries are kept for the life of the class.
 */
package app.org;

import java.util.Hashtable;

public class LockRegistry {
	private static final Hashtable<Integer, Object> locks = new Hashtable<Integer, Object>();

	public static synchronized Object getLock(int vpUserId) {
		Integer key = vpUserId;
		Object lock = locks.get(key);
		if(lock == null) {
			lock = new Object();
			locks.put(key, lock);
		}
		return lock;
	}
}
