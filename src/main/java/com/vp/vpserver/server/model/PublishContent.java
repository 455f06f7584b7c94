/*
 * A persistent record of published content holding an id, organization id, asset id, publish time
 * and URL slug. The PROP_ constants name each property for use in criteria and queries.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class PublishContent {
    /**
     * This runs after the field initializer, so orgId ends up as the default organization id
     * rather than 1.
     */
    public PublishContent() {
        setOrgId(InstanceConfig.getDefaultOrganizationId());
    }

	private int Id;

	/**
	 * The setter is private, so code outside this class cannot assign the id.
	 */
	private void setId(int value) {
		this.Id = value;
	}

	public int getId() {
		return Id;
	}

	public int getORMID() {
		return getId();
	}

    private int orgId = 1;

    public void setOrgId(int value) {
        this.orgId = value;
    }

    public int getOrgId() {
        return this.orgId ;
    }

	private String assetId;

	public void setAssetId(String value) {
		this.assetId = value;
	}

	public String getAssetId() {
		return assetId;
	}
	
	private long publishedAt = 0;

	public void setPublishedAt(long value) {
		this.publishedAt = value;
	}

	public long getPublishedAt() {
		return publishedAt;
	}
	
	private String urlSlug;

	public void setUrlSlug(String value) {
		this.urlSlug = value;
	}

	public String getUrlSlug() {
		return urlSlug;
	}
	
	/**
	 * Renders only the id; for example, an entity with id 42 prints as "42".
	 */
	@Override
	public String toString() {
		return String.valueOf(getId());
	}

	public static final String PROP_ID = "Id";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_ASSET_ID = "assetId";
	public static final String PROP_PUBLISHED_AT = "publishedAt";
	public static final String PROP_URL_SLUG = "urlSlug";
}
