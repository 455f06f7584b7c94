/*
 * Persistent message bean holding sender, recipient, type, read flag, owning task and a set of
 * stories. New instances take the default organization id. The stories collection reaches the
 * backing set through _ormAdapter, which calls this_getSet with a numeric key; the same key is
 * passed as the collection's second constructor argument. The PROP_ constants give the persisted
 * property names.
 */
package com.vp.vpserver.server.model;

import java.util.Set;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

/**
 * Persistent message with its associated stories.
 * 
 */
public class TmMessage {
	/**
	 * Overrides the field initializer value of 1, because field initializers run before the
	 * constructor body.
	 */
	public TmMessage() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * Only the key that stories was constructed with maps to a set; any other key returns null.
	 * The field is read on every call, so a set replaced through setORM_Stories is picked up.
	 */
	final Set this_getSet(int key) {
		switch (key) {
			case -1888151486:
				return ORM_stories;
			default:
				return null;
		}
	}
	
	/**
	 * This must be declared before stories, because instance initializers run in textual order and
	 * stories needs a non-null adapter.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public Set getSet(int key) {
			return this_getSet(key);
		}
	};
	
	private int Id;
	
	private long modifiedAt;
	
	private int sendToUserInfoId;
	
	/**
	 * Boxed, unlike sendToUserInfoId, so the sender may be null. The int setter below boxes its
	 * argument and delegates to this one.
	 */
	private Integer sendFromUserInfoId;
	
	private short type;
	
	private boolean read;
	
	private int orgId = 1;
	
	private com.vp.vpserver.server.model.TmTask task;
	
	private java.util.Set ORM_stories = new java.util.HashSet();
	
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
	}
	
	public int getORMID() {
		return getId();
	}
	
	public void setModifiedAt(long value) {
		this.modifiedAt = value;
	}
	
	public long getModifiedAt() {
		return modifiedAt;
	}
	
	public void setSendToUserInfoId(int value) {
		this.sendToUserInfoId = value;
	}
	
	public int getSendToUserInfoId() {
		return sendToUserInfoId;
	}
	
	public void setSendFromUserInfoId(int value) {
		setSendFromUserInfoId(Integer.valueOf(value));
	}
	
	public void setSendFromUserInfoId(Integer value) {
		this.sendFromUserInfoId = value;
	}
	
	public Integer getSendFromUserInfoId() {
		return sendFromUserInfoId;
	}
	
	public void setType(short value) {
		this.type = value;
	}
	
	public short getType() {
		return type;
	}
	
	public void setRead(boolean value) {
		this.read = value;
	}
	
	public boolean getRead() {
		return read;
	}
	
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	public void setTask(com.vp.vpserver.server.model.TmTask value) {
		this.task = value;
	}
	
	public com.vp.vpserver.server.model.TmTask getTask() {
		return task;
	}
	
	private void setORM_Stories(java.util.Set value) {
		this.ORM_stories = value;
	}
	
	private java.util.Set getORM_Stories() {
		return ORM_stories;
	}
	
	/**
	 * Constructed after ORM_stories and _ormAdapter are initialized, so its first getSet call
	 * already finds the empty HashSet.
	 */
	public final TmMessageStorySetCollection stories = new TmMessageStorySetCollection(this, _ormAdapter, -1888151486, -1720220113, 1);
	
	@Override
	public String toString() {
		return String.valueOf(getId());
	}
	
	public static final String PROP_ID = "Id";
	public static final String PROP_MODIFIED_AT = "modifiedAt";
	public static final String PROP_SEND_TO_USER_INFO_ID = "sendToUserInfoId";
	public static final String PROP_SEND_FROM_USER_INFO_ID = "sendFromUserInfoId";
	public static final String PROP_TYPE = "type";
	public static final String PROP_READ = "read";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_TASK = "task";
	/**
	 * Matches the private getORM_Stories/setORM_Stories pair and the criteria path "ORM_Stories",
	 * not the public stories field.
	 */
	public static final String PROP_STORIES = "ORM_Stories";
	
}
