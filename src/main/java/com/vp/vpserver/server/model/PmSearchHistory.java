/*
 * A persistent record of one search: the words searched, when, by which user id, and in which
 * organization. The constructor sets orgId to the default organization from InstanceConfig,
 * replacing the field's initial value of 1. The PROP_ constants give the property names to use in
 * queries.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class PmSearchHistory {
	private int id;
	private int orgId = 1;
	private String words;
	private long searchAt;
	private int searchByUserId;
	
	public PmSearchHistory() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	/**
	 * Private, so application code cannot assign the id; only code with reflective access can set
	 * it.
	 */
	private void setId(int value) {
		this.id = value;
	}

	public int getId() {
		return id;
	}

	public int getORMID() {
		return getId();
	}

	public void setOrgId(int value) {
		this.orgId = value;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setWords(String value) {
		this.words = value;
	}

	public String getWords() {
		return words;
	}

	public void setSearchAt(long value) {
		this.searchAt = value;
	}

	public long getSearchAt() {
		return searchAt;
	}

	public void setSearchByUserId(int value) {
		this.searchByUserId = value;
	}

	public int getSearchByUserId() {
		return searchByUserId;
	}

	public static final String PROP_ID = "id";

	public static final String PROP_ORG_ID = "orgId";

	public static final String PROP_WORDS = "words";

	public static final String PROP_SEARCH_AT = "searchAt";

	public static final String PROP_SEARCH_BY_USER_ID = "searchByUserId";
	
	/**
	 * Returns only the id, which is 0 for an instance that has not been given one.
	 */
	@Override
	public String toString() {
		return String.valueOf(getId());
	}
}
