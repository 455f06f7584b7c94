// Stand-in: replaces the outside org.orm library (not served by any registry); a small working
// replacement over Hibernate 5, written from this tree's call sites.
package org.orm.http;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.orm.PersistentManager;

/**
 * A request that carries the PersistentManager serving it, as the request attribute
 * {@value #PERSISTENT_MANAGER}.
 */
public class ORMHttpServletRequest extends HttpServletRequestWrapper {
	public static final String PERSISTENT_MANAGER = "org.orm.PersistentManager";

	private final PersistentManager persistentManager;

	public ORMHttpServletRequest(PersistentManager persistentManager, HttpServletRequest request) {
		super(request);
		this.persistentManager = persistentManager;
	}

	@Override
	public Object getAttribute(String name) {
		if (PERSISTENT_MANAGER.equals(name)) {
			return persistentManager;
		}
		return super.getAttribute(name);
	}
}
