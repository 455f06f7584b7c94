/*
 * Link entity that joins one WebAsset to one WebAssetTag and carries its own orgId. The public
 * setAsset and setTag only move this link between the old and new owner's collections. The fields
 * themselves are written by setORM_Asset, setORM_Tag or this_setOwner, and this_setOwner is
 * reached through the adapter held in _ormAdapter.
 */
package com.vp.vpserver.server.model;

import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class WebAssetTags {
	public WebAssetTags() {
		// Field initializers run before this body, so orgId holds 1 for a moment and then ends up
		// at the default organization id.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	// the key tells which association (asset or tag) the owner belongs to
	final void this_setOwner(Object object, int key) {
		// Any key other than these two leaves both fields unchanged.
		if(key == 1947221126) {
			this.asset = (WebAsset)object;
		}
		else if(key == -516391248) {
			this.tag = (WebAssetTag)object;
		}
	}
	
	ORMAdapter _ormAdapter = new WebAssetTagsAdapter(this);
	
	private int Id;
	
	private com.vp.vpserver.server.model.WebAssetTag tag;
	
	private com.vp.vpserver.server.model.WebAsset asset;
	
	private int orgId = 1;
	
	public static final String PROP_ID = "Id";
	public static final String PROP_TAG = "tag";
	public static final String PROP_ASSET = "asset";
	public static final String PROP_ORG_ID = "orgId";
	
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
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
	
	/**
	 * The old asset is read from the field before the new one is touched, so with asset A and
	 * value B the link leaves A.tags and joins B.tags.
	 */
	public void setAsset(WebAsset value) {
		if(asset != null) {
			asset.tags.remove(this);
		}
		if(value != null) {
			value.tags.add(this);
		}
	}
	
	public WebAsset getAsset() {
		return asset;
	}
	
	public void setORM_Asset(WebAsset value) {
		this.asset = value;
	}
	
	private WebAsset getORM_Asset() {
		return asset;
	}
	
	public void setTag(WebAssetTag value) {
		if(tag != null) {
			tag.assets.remove(this);
		}
		if(value != null) {
			value.assets.add(this);
		}
	}
	
	public WebAssetTag getTag() {
		return tag;
	}
	
	public void setORM_Tag(WebAssetTag value) {
		this.tag = value;
	}
	
	private WebAssetTag getORM_Tag() {
		return tag;
	}
	
	@Override
	public String toString() {
		return String.valueOf(getId());
	}
}
