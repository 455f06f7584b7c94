/*
 * Persistent bean for a document-sharing record: it links a diagram, the sharing user and a
 * recipient address, with a one-character share type and permission. Identity for equals and
 * hashCode rests on the string Id alone. New instances take the default organization id from
 * InstanceConfig.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class SharedDocument {
	
	public SharedDocument() {
		// The field initializer for orgId runs before this constructor body, so beans built here
		// end up with the configured default instead of 1.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	/* [begin] equals and hashCode */
	public boolean equals(Object o) {
		if(o == this) {
			return true;
		} else if(!(o instanceof SharedDocument)) {
			return false;
		}
		
		SharedDocument bean = (SharedDocument) o;
		
		// Beans are unequal when this Id is non-null and differs from the other's, or when this Id
		// is null and the other's is not. Ids "a" and "a" compare equal, "a" and null do not, and
		// two null Ids compare equal.
		if(((getId() == null || !getId().equals(bean.getId())) && getId() != null || getId() == null && bean.getId() != null)) {
			return false;
		} 
		
		return true;
	}

	public int hashCode() {
		int hash = 0;
		
		// Uses only Id, matching equals. A null Id contributes 0.
		hash += (getId() == null ? 0 : getId().hashCode());

		return hash;
	}
	/* [end] equals and hashCode */
	

	
	private String Id;
	private String shareId;
	private int orgId = 1;
	private String SharedToEmail;
	private int diagramId;
	private int sharedFromUserInfoId;
	/**
	 * A new share defaults to TYPE_EMAIL with PERMISSION_EDIT.
	 */
	private char type 			= TYPE_EMAIL;
	private char permission    	= PERMISSION_EDIT;
	private String name;
	private short kind = 0;
	private String description;
	
	/* [begin] constant */
	public final static char TYPE_LINK = 'l';
	/**
	 * Share types are stored as a single character, one constant per kind of share.
	 */
	public final static char TYPE_EMAIL = 'e';
	public final static char TYPE_PUBLIC = 'p';
	
	/**
	 * Permission codes are single characters kept in the permission field.
	 */
	public final static char PERMISSION_EDIT_SHARE 		= 's';
	public final static char PERMISSION_EDIT 		= 'e';
	public final static char PERMISSION_COMMENT 	= 'c';
	public final static char PERMISSION_VIEW 		= 'v';
	
	public final static char PERMISSION_VIEW_REALTIME = 'r';
	public final static char PERMISSION_NO_ACCESS 	= 'n';
	public final static char PERMISSION_PUBLIC_HIDDEN= 'h';
	/* [end] constant */
	
	public static final String PROP_ID = "Id";
	/**
	 * Property-name strings match the field names, for building queries by property.
	 */
	public static final String PROP_SHARE_ID = "shareId";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_SHARED_TO_EMAIL = "SharedToEmail";
	public static final String PROP_DIAGRAM_ID = "diagramId";
	public static final String PROP_SHARED_FROM_USER_INFO_ID = "sharedFromUserInfoId";
	public static final String PROP_TYPE = "type";
	public static final String PROP_PERMISSION = "permission";
	public static final String PROP_NAME = "name";
	public static final String PROP_KIND = "kind";
	public static final String PROP_DESCRIPTION = "description";

	/* [begin] set & get */
	public void setId(String Id) {
		this.Id = Id;
	}
	
	public String getId() {
		return Id;
	}
	/**
	 * Exposes Id as the ORM identifier.
	 */
	public String getORMID() {
		return getId();
	}
	
	public void setShareId(String shareId){
		this.shareId = shareId;
	}
	public String getShareId(){
		return shareId;
	}
	
	public void setOrgId(int orgId){
		this.orgId = orgId;
	}
	public int getOrgId(){
		return orgId;
	}
	
	public void setDiagramId(int diagramId) {
		this.diagramId = diagramId;
	}
	public int getDiagramId() {
		return diagramId;
	}
	
	public void setSharedFromUserInfoId(int sharedFromUserInfoId) {
		this.sharedFromUserInfoId = sharedFromUserInfoId;
	}
	public int getSharedFromUserInfoId() {
		return sharedFromUserInfoId;
	}
	
	public void setSharedToEmail(String SharedToEmail) {
		this.SharedToEmail = SharedToEmail;
	}
	public String getSharedToEmail() {
		return SharedToEmail;
	}
	
	public void setType(char type) {
		this.type = type;
	}
	public char getType() {
		return type;
	}
	
	public void setPermission(char permission) {
		this.permission = permission;
	}
	public char getPermission() {
		return permission;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	
	public void setKind(short kind) {
		this.kind = kind;
	}
	public short getKind() {
		return kind;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}

	/**
	 * String.valueOf gives the text "null" when Id is unset, never a null reference.
	 */
	public String toString() {
		return String.valueOf(getId());
	}
	
}
