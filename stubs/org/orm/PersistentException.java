// Stand-in: replaces the outside org.orm library (not served by any registry); a small working
// replacement over Hibernate 5, written from this tree's call sites.
package org.orm;

/**
 * Checked exception for every failure of the persistence layer.
 */
public class PersistentException extends Exception {
	private static final long serialVersionUID = 1L;

	public PersistentException() {
		super();
	}

	public PersistentException(String message) {
		super(message);
	}

	public PersistentException(Throwable cause) {
		super(cause);
	}

	public PersistentException(String message, Throwable cause) {
		super(message, cause);
	}
}
