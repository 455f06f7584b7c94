/*
 * Persistent key/value metadata entry that belongs to one WebAsset and is stamped with the default
 * organization when created. The asset link has two setters. setAsset keeps the asset's meta
 * collection in step. setORM_Asset and the adapter callback this_setOwner assign the field
 * directly.
 */
package com.vp.vpserver.server.model;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class WebAssetMeta {
	public WebAssetMeta() {
		// Runs after the field initializers, so the initial orgId of 1 is replaced by the
		// configured default.
		this.setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	private int Id;
	private int orgId = 1;
	private String metaKey;
	private String meta_value;
	
	private WebAsset asset;
	
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
	}
	
	public int getORMID() {
		return getId();
	}
	
	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	public void setMetaKey(String metaKey) {
		this.metaKey = metaKey;
	}
	
	public String getMetaKey() {
		return metaKey;
	}
	
	public void setMeta_value(String meta_value) {
		this.meta_value = meta_value;
	}
	
	public String getMeta_value() {
		return meta_value;
	}
	
	/**
	 * Does not assign the asset field itself. It only removes this entry from the current asset's
	 * meta collection and adds it to the new one. Passing null just detaches the entry, which is
	 * how WebAssetDAO.deleteAndDissociate uses it.
	 */
	public void setAsset(WebAsset asset) {
		if (this.asset != null) {
			this.asset.meta.remove(this);
		}
		if (asset != null) {
			asset.meta.add(this);
		}
	}
	
	public WebAsset getAsset() {
		return asset;
	}
	
	public void setORM_Asset(WebAsset asset) {
		this.asset = asset;
	}
	
	private WebAsset getORM_Asset() {
		return asset;
	}
	
	public static final String PROP_ID = "Id";
	public static final String PROP_ASSET = "asset";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_META_KEY = "metaKey";
	public static final String PROP_META_VALUE = "meta_value";

	@Override
	public String toString() {
		return String.valueOf(getId());
	}

	/**
	 * The adapter forwards owner callbacks to this_setOwner.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public void setOwner(Object owner, int key) {
			this_setOwner(owner, key);
		}
	};

	/**
	 * Only the asset key is handled. Any other key leaves the entry unchanged.
	 */
	final void this_setOwner(Object owner, int key) {
		switch (key) {
		// key that identifies the asset association
		case -1520501390:
			asset = (WebAsset) owner;
			return;
		}
	}
}
