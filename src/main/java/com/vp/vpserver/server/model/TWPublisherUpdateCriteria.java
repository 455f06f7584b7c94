/*
 * Builds typed Hibernate criteria queries over TWPublisherUpdate rows that run at once in a
 * session. Each public field wraps one mapped property or association path, so callers add
 * restrictions through it rather than by property-name strings. The constructor pins orgId to the
 * default organization before it returns. The session-less constructors chain down to the Criteria
 * one, the create...Criteria methods open joined sub-criteria, and uniqueTWPublisherUpdate or
 * listTWPublisherUpdate runs the query.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;
import org.orm.criteria.TimestampExpression;

import app.org.InstanceConfig;

@SuppressWarnings("serial")
public class TWPublisherUpdateCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	/**
	 * Fields ending in Id use a dotted path such as user.Id, so they filter on the linked row's
	 * key without opening a sub-criteria.
	 */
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
	public final IntegerExpression orgId;

	/**
	 * Every field must be built here against this same criteria; a field left out stays null and
	 * fails on first use.
	 */
	public TWPublisherUpdateCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		userId = new IntegerExpression("user.Id", this);
		user = new AssociationExpression("user", this);
		updateById = new IntegerExpression("updateBy.Id", this);
		updateBy = new AssociationExpression("updateBy", this);
		topicContentId = new IntegerExpression("topicContent.Id", this);
		topicContent = new AssociationExpression("topicContent", this);
		type = new IntegerExpression("type", this);
		projectId = new IntegerExpression("projectId", this);
		diagramId = new IntegerExpression("diagramId", this);
		updateDate = new TimestampExpression("updateDate", this);
		isRead = new BooleanExpression("isRead", this);
		revision = new IntegerExpression("revision", this);
		groupedCount = new IntegerExpression("groupedCount", this);
		twProjectId = new StringExpression("twProjectId", this);
		orgId = new IntegerExpression("orgId", this);
		// Called before any caller restriction exists, so every query from this object is already
		// limited to the default organization id.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		modelId = new StringExpression("modelId", this);
		actionType = new IntegerExpression("actionType", this);
		summary = new StringExpression("summary", this);
		shapeName = new StringExpression("shapeName", this);
		compsiteName = new StringExpression("compsiteName", this);
		content = new StringExpression("content", this);
		followed = new BooleanExpression("followed", this);
		owned = new BooleanExpression("owned", this);
		lastReadTopicContentId = new IntegerExpression("lastReadTopicContentId", this);
		userName = new StringExpression("userName", this);
		updateByUserName = new StringExpression("updateByUserName", this);
	}

	/**
	 * Roots a new criteria at TWPublisherUpdate in the given session and leaves the session's
	 * lifetime to the caller.
	 */
	public TWPublisherUpdateCriteria(PersistentSession session) {
		this(session.createCriteria(TWPublisherUpdate.class));
	}

	/**
	 * Takes its session from the shared persistent manager; PersistentException passes through
	 * when that session cannot be had.
	 */
	public TWPublisherUpdateCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}

	/**
	 * Restrictions on the returned VPUserCriteria join along user and narrow the rows this
	 * criteria returns.
	 */
	public VPUserCriteria createUserCriteria() {
		return new VPUserCriteria(createCriteria("user"));
	}

	public VPUserCriteria createUpdateByCriteria() {
		return new VPUserCriteria(createCriteria("updateBy"));
	}

	public TWPublisherTopicContentCriteria createTopicContentCriteria() {
		return new TWPublisherTopicContentCriteria(createCriteria("topicContent"));
	}

	/**
	 * Runs the query and casts its single row.
	 */
	public TWPublisherUpdate uniqueTWPublisherUpdate() {
		return (TWPublisherUpdate) super.uniqueResult();
	}

	public TWPublisherUpdate[] listTWPublisherUpdate() {
		java.util.List<TWPublisherUpdate> list = super.list();
		// The array is sized from the list, so no matching rows give an empty array, not null.
		return list.toArray(new TWPublisherUpdate[list.size()]);
	}
}
