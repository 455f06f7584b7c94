/*
 * Holds one persisted topic: scalar columns such as title, dates and project and diagram
 * identifiers, an author reference, and three to-many associations (replies, selections,
 * followers). Each association is kept in a raw Set field and exposed through a public collection
 * wrapper built from this instance, the shared _ormAdapter and an integer key. When the adapter is
 * asked for a key, it calls this_getSet, which maps that key back to its Set. The PROP_ constants
 * give the property name for each field; the associations are named after their private ORM_
 * accessors.
 */
package com.vp.vpserver.server.model;

import java.util.HashSet;
import java.util.Set;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class TWPublisherTopic
{
	/**
	 * Simple constructor of TWPublisherTopic instances.
	 */
	public TWPublisherTopic()
	{
		// This runs after all field initializers, so every instance built here has its orgId
		// default of 1 replaced by the configured default organization.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	/**
	 * Return the set associated with the given association ID.
	 * This is a framework method, not intended to be called directly.
	 */
	final Set this_getSet(int key)
	{
		// Each key is the same value passed to the matching collection wrapper below. Changing a
		// key in only one place makes the lookup fall through. An unrecognised key returns null.
		if (key == -1105793089)
		{
			return ORM_replies;
		}
		else if (key == -936242608)
		{
			return ORM_selections;
		}
		else if (key == -596365044)
		{
			return ORM_followers;
		}
		return null;
	}
	/**
	 * ORM framework callback, do not call directly.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter()
	{
		/**
		 * Return the set associated with the given association ID.
		 * This is a framework method, not intended to be called directly.
		 */
		public Set getSet(int key)
		{
			// Delegates to the enclosing instance, which reads the field at call time. The adapter
			// therefore sees the current Set even after a private setORM_ setter has swapped it.
			return this_getSet(key);
		}
	};
	/**
	 * There is no public setter, since setId is private. The id stays 0 until something with
	 * private access assigns it, and getORMID and toString report that value.
	 */
	private int Id;
	private VPUser author;
	private String diagramId;
	private java.sql.Timestamp createDate;
	private String title;
	private java.sql.Timestamp lastReplyAt;
	private String projectId;
	private int orgId = 1;
	private String modelId;
	private Integer actionType;
	private Integer projectRevision;
	private int topicId = 0;
	private String compositeId;
	private String wireframeStateId;
	private short status = 0;
	private String authorName;
	/**
	 * These Sets are declared before the collection wrappers, so they are already non-null when
	 * each wrapper is constructed.
	 */
	private Set ORM_replies = new HashSet();
	private Set ORM_selections = new HashSet();
	private Set ORM_followers = new HashSet();
	private void setId(int value)
	{
		this.Id = value;
	}
	public int getId()
	{
		return Id;
	}
	public int getORMID()
	{
		return getId();
	}
	public void setDiagramId(String value)
	{
		this.diagramId = value;
	}
	public String getDiagramId()
	{
		return diagramId;
	}
	public void setModelId(String value)
	{
		this.modelId = value;
	}
	public String getModelId()
	{
		return modelId;
	}
	public void setCreateDate(java.sql.Timestamp value)
	{
		this.createDate = value;
	}
	public java.sql.Timestamp getCreateDate()
	{
		return createDate;
	}
	public void setTitle(String value)
	{
		this.title = value;
	}
	public String getTitle()
	{
		return title;
	}
	public void setLastReplyAt(java.sql.Timestamp value)
	{
		this.lastReplyAt = value;
	}
	public java.sql.Timestamp getLastReplyAt()
	{
		return lastReplyAt;
	}
	public void setProjectId(String value)
	{
		this.projectId = value;
	}
	public String getProjectId()
	{
		return projectId;
	}
	public void setOrgId(int value)
	{
		this.orgId = value;
	}
	public int getOrgId()
	{
		return orgId;
	}
	public void setActionType(int value)
	{
		// Boxes the primitive and delegates, so both overloads store through one path. Pass null
		// to the Integer overload to clear the value, in which case getActionType returns null.
		setActionType(Integer.valueOf(value));
	}
	public void setActionType(Integer value)
	{
		this.actionType = value;
	}
	public Integer getActionType()
	{
		return actionType;
	}
	public void setProjectRevision(int value)
	{
		setProjectRevision(Integer.valueOf(value));
	}
	public void setProjectRevision(Integer value)
	{
		this.projectRevision = value;
	}
	public Integer getProjectRevision()
	{
		return projectRevision;
	}
	public void setTopicId(int value)
	{
		this.topicId = value;
	}
	public int getTopicId()
	{
		return topicId;
	}
	public void setCompositeId(String value)
	{
		this.compositeId = value;
	}
	public String getCompositeId()
	{
		return compositeId;
	}
	public void setWireframeStateId(String value)
	{
		this.wireframeStateId = value;
	}
	public String getWireframeStateId()
	{
		return wireframeStateId;
	}
	public void setStatus(short value)
	{
		this.status = value;
	}
	public short getStatus()
	{
		return status;
	}
	public void setAuthorName(String value)
	{
		this.authorName = value;
	}
	public String getAuthorName()
	{
		return authorName;
	}
	public void setAuthor(VPUser value)
	{
		this.author = value;
	}
	public VPUser getAuthor()
	{
		return author;
	}
	private void setORM_Replies(Set value)
	{
		this.ORM_replies = value;
	}
	private Set getORM_Replies()
	{
		return ORM_replies;
	}
	/**
	 * Field initializers run in textual order, so _ormAdapter is already set here. The first key
	 * must equal the one this_getSet tests. The second, 10246726, is the key that
	 * TWPublisherTopicContent.this_setOwner uses to assign replyToTopic.
	 */
	public final TWPublisherTopicContentSetCollection replies = new TWPublisherTopicContentSetCollection(this, _ormAdapter, -1105793089, 10246726, 1);
	private void setORM_Selections(Set value)
	{
		this.ORM_selections = value;
	}
	private Set getORM_Selections()
	{
		return ORM_selections;
	}
	public final TWPublisherTopicSelectionSetCollection selections = new TWPublisherTopicSelectionSetCollection(this, _ormAdapter, -936242608, 1);
	private void setORM_Followers(Set value)
	{
		this.ORM_followers = value;
	}
	private Set getORM_Followers()
	{
		return ORM_followers;
	}
	public final PmFollowerSetCollection followers = new PmFollowerSetCollection(this, _ormAdapter, -596365044, 1);
	@Override
	public String toString()
	{
		// Uses only the id, so any two topics without an assigned id both print as 0.
		return String.valueOf(getId());
	}
	public static final String PROP_ID = "Id";
	public static final String PROP_AUTHOR = "author";
	public static final String PROP_DIAGRAM_ID = "diagramId";
	public static final String PROP_CREATE_DATE = "createDate";
	public static final String PROP_TITLE = "title";
	public static final String PROP_LAST_REPLY_AT = "lastReplyAt";
	public static final String PROP_PROJECT_ID = "projectId";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_MODEL_ID = "modelId";
	public static final String PROP_ACTION_TYPE = "actionType";
	public static final String PROP_PROJECT_REVISION = "projectRevision";
	public static final String PROP_TOPIC_ID = "topicId";
	public static final String PROP_COMPOSITE_ID = "compositeId";
	public static final String PROP_WIREFRAME_STATE_ID = "wireframeStateId";
	public static final String PROP_STATUS = "status";
	public static final String PROP_AUTHOR_NAME = "authorName";
	/**
	 * Named after the private getORM_Replies and setORM_Replies pair, not the public replies
	 * field.
	 */
	public static final String PROP_REPLIES = "ORM_Replies";
	public static final String PROP_SELECTIONS = "ORM_Selections";
	public static final String PROP_FOLLOWERS = "ORM_Followers";
}
