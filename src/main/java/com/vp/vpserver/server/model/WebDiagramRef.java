/*
 * Persistent entity linking a document, identified by a type string and an id string, to a
 * WebAsset within one organization. The webAsset association has two sides. setWebAsset works only
 * through the assets' webDiagramRef collections, while setORM_WebAsset and the adapter's owner
 * callback write the field directly.
 */
package com.vp.vpserver.server.model;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class WebDiagramRef {
	public WebDiagramRef() {
		// Overwrites the field initializer, so a new instance starts with the configured default
		// organization.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * Private setter; the identifier is assigned by persistence rather than by callers.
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
	
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	public void setDocumentType(String value) {
		this.documentType = value;
	}
	
	public String getDocumentType() {
		return documentType;
	}
	
	public void setDocumentId(String value) {
		this.documentId = value;
	}
	
	public String getDocumentId() {
		return documentId;
	}
	
	/**
	 * This method never assigns the field itself. It removes this ref from the current asset's
	 * collection and adds it to the new asset's collection, and null only removes it from the
	 * current one.
	 */
	public void setWebAsset(com.vp.vpserver.server.model.WebAsset value) {
		if (webAsset != null) {
			webAsset.webDiagramRef.remove(this);
		}
		if (value != null) {
			value.webDiagramRef.add(this);
		}
	}
	
	public com.vp.vpserver.server.model.WebAsset getWebAsset() {
		return webAsset;
	}
	
	public void setORM_WebAsset(com.vp.vpserver.server.model.WebAsset value) {
		this.webAsset = value;
	}
	
	private com.vp.vpserver.server.model.WebAsset getORM_WebAsset() {
		return webAsset;
	}
	
	/**
	 * Only the webAsset key updates state; owner callbacks with any other key are ignored.
	 */
	final void this_setOwner(Object owner, int key) {
		// ORM key of the webAsset association
		if (key == 2025640647) {
			this.webAsset = (com.vp.vpserver.server.model.WebAsset) owner;
		}
	}
	
	/**
	 * Adapter that forwards owner callbacks to this_setOwner, which lets the webAsset field be set
	 * from outside this class.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public void setOwner(Object owner, int key) {
			WebDiagramRef.this.this_setOwner(owner, key);
		}
		
		
	};
	
	@Override
	public String toString() {
		// Prints only the identifier; an instance that has not been saved prints 0.
		return String.valueOf(getId());
	}
	
	private int Id;
	private com.vp.vpserver.server.model.WebAsset webAsset;
	private int orgId = 1;
	private String documentType;
	private String documentId;
	
	
	public static final String PROP_ID = "Id";
	public static final String PROP_WEB_ASSET = "webAsset";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_DOCUMENT_TYPE = "documentType";
	public static final String PROP_DOCUMENT_ID = "documentId";
	
	
}
