/*
 * Wraps the ORM set of a term's aliases, typing its add, remove, lookup and array methods to
 * TWTermAlias. Each add and remove hands the alias's own adapter to the base set along with the
 * alias.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class TWTermAliasSetCollection extends ORMSet {
	public TWTermAliasSetCollection(Object owner, ORMAdapter adapter, int ormKey,  int roleKey, int aType) {
		// The form with a roleKey passes true for the owner role; the other form passes -1 and
		// false.
		super(owner, adapter, ormKey,  roleKey, true, aType);
	}

	public TWTermAliasSetCollection(Object owner, ORMAdapter adapter, int ormKey, int aType) {
		super(owner, adapter, ormKey,  -1, false, aType);
	}

	public Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}

	public void add(TWTermAlias twTermAlias) {
		// Null is ignored here, but remove reads its argument's adapter, so passing null to remove
		// throws NullPointerException.
		if (twTermAlias != null) {
			super.add(twTermAlias, twTermAlias._ormAdapter);
		}
	}

	public void remove(TWTermAlias twTermAlias) {
		super.remove(twTermAlias, twTermAlias._ormAdapter);
	}

	public boolean contains(TWTermAlias twTermAlias) {
		return super.contains(twTermAlias);
	}

	public TWTermAlias[] toArray() {
		return (TWTermAlias[]) super.toArray(new TWTermAlias[size()]);
	}

	public TWTermAlias[] toArray(String aCriteria) {
		// Defaults containsTerms to true.
		return toArray(aCriteria, true);
	}

	public TWTermAlias[] toArray(String aCriteria, boolean containsTerms) {
		return (TWTermAlias[]) super.toArray(new TWTermAlias[size()], aCriteria, containsTerms);
	}

	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}

}
