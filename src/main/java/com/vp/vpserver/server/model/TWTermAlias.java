/*
 * Holds one alias string of a term, scoped to an organization, together with its link back to the
 * owning term.
 */
package com.vp.vpserver.server.model;

import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

/**
 * 
 * a TWTerm might have several aliases
 * 
 *
 */
public class TWTermAlias {
	public TWTermAlias() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());	// by default, create belonging to the main org
	}

	// ORM key of the owning term
	final void this_setOwner(Object owner, int key) {
		// This key must equal the roleKey that TWTerm passes when building its aliases collection;
		// any other key leaves term unchanged.
		if (key == -1708386326) {
			this.term = (TWTerm) owner;
		}

	}

	
	ORMAdapter _ormAdapter = new TWTermAliasOrmAdapter(this);

	private int Id;
	private TWTerm term;
	private String alias;
	/**
	 * The constructor replaces this with the default organization id.
	 */
	private int orgId = 0;

	private void setId(int value) {
		this.Id = value;
	}

	public int getId() {
		return Id;
	}
	
	public int getORMID() {
		return getId();
	}

	public void setAlias(String value) {
		this.alias = value;
	}

	public String getAlias() {
		return alias;
	}
	
	public void setOrgId(int value) {
		this.orgId = value;
	}

	public int getOrgId() {
		return orgId;
	}

	/**
	 * Does not assign term itself: it removes this alias from the current term's collection and
	 * adds it to the new one, so a null argument only detaches it.
	 */
	public void setTerm(TWTerm term) {
		if (this.term != null) {
			this.term.aliases.remove(this);
		}

		if (term != null) {
			term.aliases.add(this);
		}
	}

	public TWTerm getTerm() {
		return term;
	}

	/**
	 * Sets the field directly, without touching either term's aliases collection.
	 */
	public void setORM_Term(TWTerm term) {
		this.term = term;
	}

	private TWTerm getORM_Term() {
		return term;
	}


	public static final String PROP_ID = "Id";
	public static final String PROP_TERM = "term";
	public static final String PROP_ALIAS = "alias";
	public static final String PROP_ORG_ID = "orgId";

	@Override
	public String toString() {
		return String.valueOf(getId());
	}

}
