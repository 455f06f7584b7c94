/*
 * Holds the same TWPublisherUpdate query as TWPublisherUpdateCriteria, but as a DetachedCriteria
 * built without a session, so it can be set up first and run later in whichever PersistentSession
 * is passed in. The two constructors, one from scratch and one wrapping an existing
 * DetachedCriteria, each bind the full set of property expressions and each pin orgId to the
 * default organization. The create...Criteria methods return detached sub-criteria along the user,
 * updateBy and topicContent associations. Only uniqueTWPublisherUpdate and listTWPublisherUpdate
 * touch a session, turning the detached form into an executable criteria there.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;
import org.orm.criteria.TimestampExpression;

import app.org.InstanceConfig;

@SuppressWarnings("serial")
public class TWPublisherUpdateDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression userId;
	public final AssociationExpression user;
	public final IntegerExpression updateById;
	public final AssociationExpression updateBy;
	public final IntegerExpression topicContentId;
	public final AssociationExpression topicContent;
	public final IntegerExpression type;
	public final IntegerExpression projectId;
	public final IntegerExpression diagramId;
	public final TimestampExpression updateDate;
	public final BooleanExpression isRead;
	public final IntegerExpression revision;
	public final StringExpression modelId;
	/**
	 * Unlike the session-bound class, orgId is declared here among the mapped columns; declaration
	 * order has no effect, only the constructors' binding does.
	 */
	public final IntegerExpression orgId;
	public final IntegerExpression actionType;
	public final StringExpression summary;
	public final StringExpression shapeName;
	public final StringExpression compsiteName;
	public final StringExpression content;
	public final BooleanExpression followed;
	public final BooleanExpression owned;
	public final IntegerExpression lastReadTopicContentId;
	public final IntegerExpression groupedCount;
	public final StringExpression userName;
	public final StringExpression updateByUserName;
	public final StringExpression twProjectId;


	/**
	 * Passes the entity class and TWPublisherUpdateCriteria.class to the base, which links this
	 * detached form to its session-bound counterpart.
	 */
	public TWPublisherUpdateDetachedCriteria() {
		super(TWPublisherUpdate.class, TWPublisherUpdateCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		// As in the session-bound class, user.Id reaches the linked user's key through the
		// association path without a join criteria.
		userId = new IntegerExpression("user.Id", this.getDetachedCriteria());
		user = new AssociationExpression("user", this.getDetachedCriteria());
		updateById = new IntegerExpression("updateBy.Id", this.getDetachedCriteria());
		updateBy = new AssociationExpression("updateBy", this.getDetachedCriteria());
		topicContentId = new IntegerExpression("topicContent.Id", this.getDetachedCriteria());
		topicContent = new AssociationExpression("topicContent", this.getDetachedCriteria());
		type = new IntegerExpression("type", this.getDetachedCriteria());
		projectId = new IntegerExpression("projectId", this.getDetachedCriteria());
		diagramId = new IntegerExpression("diagramId", this.getDetachedCriteria());
		updateDate = new TimestampExpression("updateDate", this.getDetachedCriteria());
		isRead = new BooleanExpression("isRead", this.getDetachedCriteria());
		revision = new IntegerExpression("revision", this.getDetachedCriteria());
		groupedCount = new IntegerExpression("groupedCount", this.getDetachedCriteria());
		twProjectId = new StringExpression("twProjectId", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Restricts the detached criteria at construction, so the organization filter travels with
		// it into any session that later runs it.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		modelId = new StringExpression("modelId", this.getDetachedCriteria());
		actionType = new IntegerExpression("actionType", this.getDetachedCriteria());
		summary = new StringExpression("summary", this.getDetachedCriteria());
		shapeName = new StringExpression("shapeName", this.getDetachedCriteria());
		compsiteName = new StringExpression("compsiteName", this.getDetachedCriteria());
		content = new StringExpression("content", this.getDetachedCriteria());
		followed = new BooleanExpression("followed", this.getDetachedCriteria());
		owned = new BooleanExpression("owned", this.getDetachedCriteria());
		lastReadTopicContentId = new IntegerExpression("lastReadTopicContentId", this.getDetachedCriteria());
		userName = new StringExpression("userName", this.getDetachedCriteria());
		updateByUserName = new StringExpression("updateByUserName", this.getDetachedCriteria());
	}

	/**
	 * Wraps a DetachedCriteria made elsewhere, such as by a parent's createCriteria; its field
	 * list repeats the no-argument constructor line for line, so a new property must be added to
	 * both.
	 */
	public TWPublisherUpdateDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, TWPublisherUpdateCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		userId = new IntegerExpression("user.Id", this.getDetachedCriteria());
		user = new AssociationExpression("user", this.getDetachedCriteria());
		updateById = new IntegerExpression("updateBy.Id", this.getDetachedCriteria());
		updateBy = new AssociationExpression("updateBy", this.getDetachedCriteria());
		topicContentId = new IntegerExpression("topicContent.Id", this.getDetachedCriteria());
		topicContent = new AssociationExpression("topicContent", this.getDetachedCriteria());
		type = new IntegerExpression("type", this.getDetachedCriteria());
		projectId = new IntegerExpression("projectId", this.getDetachedCriteria());
		diagramId = new IntegerExpression("diagramId", this.getDetachedCriteria());
		updateDate = new TimestampExpression("updateDate", this.getDetachedCriteria());
		isRead = new BooleanExpression("isRead", this.getDetachedCriteria());
		revision = new IntegerExpression("revision", this.getDetachedCriteria());
		groupedCount = new IntegerExpression("groupedCount", this.getDetachedCriteria());
		twProjectId = new StringExpression("twProjectId", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Applied again here, so a wrapped criteria also gets the default-organization filter even
		// when its creator already set one.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		modelId = new StringExpression("modelId", this.getDetachedCriteria());
		actionType = new IntegerExpression("actionType", this.getDetachedCriteria());
		summary = new StringExpression("summary", this.getDetachedCriteria());
		shapeName = new StringExpression("shapeName", this.getDetachedCriteria());
		compsiteName = new StringExpression("compsiteName", this.getDetachedCriteria());
		content = new StringExpression("content", this.getDetachedCriteria());
		followed = new BooleanExpression("followed", this.getDetachedCriteria());
		owned = new BooleanExpression("owned", this.getDetachedCriteria());
		lastReadTopicContentId = new IntegerExpression("lastReadTopicContentId", this.getDetachedCriteria());
		userName = new StringExpression("userName", this.getDetachedCriteria());
		updateByUserName = new StringExpression("updateByUserName", this.getDetachedCriteria());
	}

	/**
	 * The sub-criteria stays detached and joins along user; its restrictions narrow this query
	 * once it runs.
	 */
	public VPUserDetachedCriteria createUserCriteria() {
		return new VPUserDetachedCriteria(createCriteria("user"));
	}

	/**
	 * Same as createUserCriteria, but joins along updateBy, a second link to a user row on the
	 * same update.
	 */
	public VPUserDetachedCriteria createUpdateByCriteria() {
		return new VPUserDetachedCriteria(createCriteria("updateBy"));
	}

	/**
	 * Joins along topicContent; restrictions added to the returned criteria filter updates by
	 * their topic content.
	 */
	public TWPublisherTopicContentDetachedCriteria createTopicContentCriteria() {
		return new TWPublisherTopicContentDetachedCriteria(createCriteria("topicContent"));
	}

	/**
	 * Binds the detached query to the caller's session only for this call, then casts the single
	 * result.
	 */
	public TWPublisherUpdate uniqueTWPublisherUpdate(PersistentSession session) {
		return (TWPublisherUpdate) super.createExecutableCriteria(session).uniqueResult();
	}

	public TWPublisherUpdate[] listTWPublisherUpdate(PersistentSession session) {
		java.util.List<TWPublisherUpdate> list = super.createExecutableCriteria(session).list();
		// Sized from the list, so a query with no matches yields an empty array rather than null.
		return list.toArray(new TWPublisherUpdate[list.size()]);
	}
}
