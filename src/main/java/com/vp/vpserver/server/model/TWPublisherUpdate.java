/*
 * Holds one update record tied to a user, an optional topic content and a project or diagram, and
 * stamps it with the default organization id when it is constructed. Plain getters and setters
 * carry most fields. The user, updateBy and topicContent links can also be set through
 * _ormAdapter, whose setOwner callback routes to this_setOwner by key. setUser keeps the users'
 * updates collections in step, and the PROP_ constants name the properties for by-name use.
 */
package com.vp.vpserver.server.model;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class TWPublisherUpdate {

	/**
	 * Field initializers run before this body, so orgId ends as the configured default rather than
	 * the literal 1 in its declaration.
	 */
	public TWPublisherUpdate() {
		this.setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * Assigns owner to topicContent, user or updateBy, depending on which of three fixed keys is
	 * given. Any other key is ignored, and owner is cast without a check, so an owner of the wrong
	 * type throws ClassCastException.
	 */
	final void this_setOwner(Object owner, int key) {
		if (key == -1009077113) {
			this.topicContent = (com.vp.vpserver.server.model.TWPublisherTopicContent) owner;
		}else if (key == -2124902136) {
			this.user = (com.vp.vpserver.server.model.VPUser) owner;
		}else if (key == 1878520253) {
			this.updateBy = (com.vp.vpserver.server.model.VPUser) owner;
		}
	}

	/**
	 * The adapter given to the ORM layer; its setOwner forwards each call to this_setOwner.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public void setOwner(Object owner, int key) {
			this_setOwner(owner, key);
		}
	};


	/**
	 * Capitalized to match PROP_ID "Id". It stays 0 until set, so toString on an unset object
	 * returns "0".
	 */
	private int Id;

	private VPUser user;

	private VPUser updateBy;
	
	private TWPublisherTopicContent topicContent;

	private int type;

	private int projectId;

	/**
	 * diagramId, revision and actionType are Integer so that they can be null; each int setter
	 * boxes its value and delegates to the Integer setter.
	 */
	private Integer diagramId;

	private java.sql.Timestamp updateDate;

	private boolean isRead;

	private Integer revision;

	/**
	 * Starts at 1 for every new object until setGroupedCount changes it.
	 */
	private int groupedCount = 1;

	private String twProjectId;
	/**
	 * The constructor overwrites this initial 1 with the configured default.
	 */
	private int orgId = 1;
	private String modelId;
	private Integer actionType;
	private String summary;
	private String shapeName;
	private String compsiteName;
	private String content;
	private boolean followed = false;
	private boolean owned = false;
	private int lastReadTopicContentId = 0;
	private String userName;
	private String updateByUserName;
	/**
	 * setType stores any int; it does not check the value against these seven constants.
	 */
	public static final int TYPE_REPLY_ME = 1;
	public static final int TYPE_DISCUSSIONS = 2;
	public static final int TYPE_DIAGRAM_UPDATE = 3;
	public static final int TYPE_DIAGRAM_UPDATE_PENDING = 4;
	public static final int TYPE_NOTIFY_ME = 5;
	public static final int TYPE_DIAGRAM_CREATE = 6;
	public static final int TYPE_DIAGRAM_CREATE_PENDING = 7;

	public static final String PROP_ID = "Id";
	public static final String PROP_USER = "user";
	public static final String PROP_UPDATE_BY = "updateBy";
	public static final String PROP_TOPIC_CONTENT = "topicContent";
	public static final String PROP_TYPE = "type";
	public static final String PROP_PROJECT_ID = "projectId";
	public static final String PROP_DIAGRAM_ID = "diagramId";
	public static final String PROP_UPDATE_DATE = "updateDate";
	public static final String PROP_IS_READ = "isRead";
	public static final String PROP_REVISION = "revision";
	public static final String PROP_GROUPED_COUNT = "groupedCount";
	public static final String PROP_TW_PROJECT_ID = "twProjectId";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_MODEL_ID = "modelId";
	public static final String PROP_ACTION_TYPE = "actionType";
	public static final String PROP_SUMMARY = "summary";
	public static final String PROP_SHAPE_NAME = "shapeName";
	public static final String PROP_COMPSITE_NAME = "compsiteName";
	public static final String PROP_CONTENT = "content";
	public static final String PROP_FOLLOWED = "followed";
	public static final String PROP_OWNED = "owned";
	public static final String PROP_LAST_READ_TOPIC_CONTENT_ID = "lastReadTopicContentId";
	public static final String PROP_USER_NAME = "userName";
	public static final String PROP_UPDATE_BY_USER_NAME = "updateByUserName";
	/**
	 * Private, so no other class calls it directly; getORMID returns the same value.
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

	public void setType(int value) {
		this.type = value;
	}

	public int getType() {
		return type;
	}

	public void setDiagramId(int value) {
		this.setDiagramId(Integer.valueOf(value));
	}

	public void setDiagramId(Integer value) {
		this.diagramId = value;
	}

	public Integer getDiagramId() {
		return diagramId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public String getModelId() {
		return modelId;
	}

	public void setProjectId(int value) {
		this.projectId = value;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setUpdateDate(java.sql.Timestamp value) {
		this.updateDate = value;
	}

	public java.sql.Timestamp getUpdateDate() {
		return updateDate;
	}

	public void setIsRead(boolean value) {
		this.isRead = value;
	}

	public boolean getIsRead() {
		return isRead;
	}

	public void setRevision(int value) {
		this.setRevision(Integer.valueOf(value));
	}

	public void setRevision(Integer value) {
		this.revision = value;
	}

	public Integer getRevision() {
		return revision;
	}

	/**
	 * @param groupedCount the groupedCount to set
	 */
	public void setGroupedCount(int groupedCount) {
		this.groupedCount = groupedCount;
	}

	/**
	 * @return the groupedCount
	 */
	public int getGroupedCount() {
		return groupedCount;
	}

	public String getTwProjectId() {
		return twProjectId;
	}

	public void setTwProjectId(String twProjectId) {
		this.twProjectId = twProjectId;
	}

	public void setOrgId(int value) {
		this.orgId = value;
	}

	public int getOrgId() {
		return orgId;
	}
	/**
	 * @param actionType the actionType to set
	 */
	public void setActionType(Integer actionType) {
		this.actionType = actionType;
	}

	public void setActionType(int actionType) {
		this.setActionType(Integer.valueOf(actionType));
	}

	/**
	 * @return the actionType
	 */
	public Integer getActionType() {
		return actionType;
	}

	/**
	 * @param summary the summary to set
	 */
	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * @return the summary
	 */
	public String getSummary() {
		return summary;
	}

	/**
	 * @param shapeName the shapeName to set
	 */
	public void setShapeName(String shapeName) {
		this.shapeName = shapeName;
	}

	/**
	 * @return the shapeName
	 */
	public String getShapeName() {
		return shapeName;
	}

	/**
	 * @param compsiteName the compsiteName to set
	 */
	public void setCompsiteName(String compsiteName) {
		this.compsiteName = compsiteName;
	}

	/**
	 * @return the compsiteName
	 */
	public String getCompsiteName() {
		return compsiteName;
	}

	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	public void setFollowed(boolean value) {
		this.followed = value;
	}

	public boolean getFollowed() {
		return followed;
	}

	public void setOwned(boolean value) {
		this.owned = value;
	}

	public boolean getOwned() {
		return owned;
	}

	public void setLastReadTopicContentId(int value) {
		this.lastReadTopicContentId = value;
	}

	public int getLastReadTopicContentId() {
		return lastReadTopicContentId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return this.userName;
	}

	public void setUpdateByUserName(String updateByUserName) {
		this.updateByUserName = updateByUserName;
	}

	public String getUpdateByUserName() {
		return this.updateByUserName;
	}

	public void setTopicContent(TWPublisherTopicContent topicContent) {
		this.topicContent = topicContent;
	}

	public TWPublisherTopicContent getTopicContent() {
		return topicContent;
	}

	/**
	 * Moves this update between users' updates collections: it removes it from the current user's
	 * collection, then adds it to aUser's. The user field itself is not assigned here; it changes
	 * only through setORM_User or this_setOwner. Passing null only removes it from the current
	 * user's collection.
	 */
	public void setUser(VPUser aUser) {
		if (user != null) {
			user.updates.remove(this);
		}
		if (aUser != null) {
			aUser.updates.add(this);
		}
	}

	public VPUser getUser() {
		return user;
	}

	/**
	 * Assigns the field directly, without touching any updates collection.
	 */
	public void setORM_User(VPUser value) {
		this.user = value;
	}

	private VPUser getORM_User() {
		return user;
	}

	/**
	 * Unlike setUser, stores the reference directly with no collection bookkeeping.
	 */
	public void setUpdateBy(VPUser updateBy) {
		this.updateBy = updateBy;
	}

	public VPUser getUpdateBy() {
		return updateBy;
	}


	/**
	 * Returns only the id, for example "42", so two objects that share an id print the same.
	 */
	public String toString() {
		return String.valueOf(getId());
	}

}
