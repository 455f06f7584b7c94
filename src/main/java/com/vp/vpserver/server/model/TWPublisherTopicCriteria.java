/*
 * Builds Hibernate Criteria queries for TWPublisherTopic rows that are bound to a session from the
 * start, unlike the detached form. The no-argument constructor takes the current session from
 * VPServerDesignPersistentManager, and the session constructor creates a criteria for
 * TWPublisherTopic. Both end in the Criteria constructor, which binds every expression field and
 * adds the orgId condition for the default organization. Callers add restrictions through the
 * fields or the createXCriteria join methods, then call uniqueTWPublisherTopic or
 * listTWPublisherTopic.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;
import org.orm.criteria.TimestampExpression;

import app.org.InstanceConfig;

/**
 * This class is used to dynamically create queries based on the properties
 * of POJO TWPublisherTopic. 
 * It also provides functionality to fetch POJO(s) based on the given Property filters/criteria.
 * @see com.vp.vpserver.server.model.TWPublisherTopic
 */

public class TWPublisherTopicCriteria extends AbstractORMCriteria {
    /**
     * Fields are bound to this criteria itself. Collection fields use the mapped ORM_ names, while
     * authorId reaches through the author association as author.Id.
     */
    public final IntegerExpression Id;
	public final IntegerExpression authorId;
	public final AssociationExpression author;
	public final StringExpression diagramId;
	public final TimestampExpression createDate;
	public final StringExpression title;
	public final TimestampExpression lastReplyAt;
	public final StringExpression projectId;
	
	public final IntegerExpression orgId;	
	public final StringExpression modelId;
	public final IntegerExpression actionType;
	public final IntegerExpression projectRevision;
	public final IntegerExpression topicId;
	public final StringExpression compositeId;
	public final StringExpression wireframeStateId;
	public final ShortExpression status;
	public final StringExpression authorName;
	public final CollectionExpression replies;
	public final CollectionExpression selections;
	public final CollectionExpression followers;
	
	public TWPublisherTopicCriteria(Criteria criteria) {
		super(criteria);
        Id = new IntegerExpression("Id", this);
        authorId = new IntegerExpression("author.Id", this);
        author = new AssociationExpression("author", this);
        diagramId = new StringExpression("diagramId", this);
        createDate = new TimestampExpression("createDate", this);
        title = new StringExpression("title", this);
        lastReplyAt = new TimestampExpression("lastReplyAt", this);
        projectId = new StringExpression("projectId", this);
        orgId = new IntegerExpression("orgId", this);
		// Because all constructors chain here, every TWPublisherTopicCriteria starts limited to
		// the default organization's orgId, before any restriction a caller adds.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
        modelId = new StringExpression("modelId", this);
        actionType = new IntegerExpression("actionType", this);
        projectRevision = new IntegerExpression("projectRevision", this);
        topicId = new IntegerExpression("topicId", this);
        compositeId = new StringExpression("compositeId", this);
        wireframeStateId = new StringExpression("wireframeStateId", this);
        status = new ShortExpression("status", this);
        authorName = new StringExpression("authorName", this);
        replies = new CollectionExpression("ORM_Replies", this);
        selections = new CollectionExpression("ORM_Selections", this);
        followers = new CollectionExpression("ORM_Followers", this);
	}
	
	public TWPublisherTopicCriteria(PersistentSession session) {
		this(session.createCriteria(TWPublisherTopic.class));
	}
	
	/**
	 * Throws PersistentException when the persistent manager cannot supply a session; queries then
	 * run in the session it returns.
	 */
	public TWPublisherTopicCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public VPUserCriteria createAuthorCriteria() {
		return new VPUserCriteria(createCriteria("author"));
	}
	
	/**
	 * Joins the ORM_Replies collection and wraps the join in a TWPublisherTopicContentCriteria, so
	 * restrictions on it select topics by their replies.
	 */
	public TWPublisherTopicContentCriteria createRepliesCriteria() {
		return new TWPublisherTopicContentCriteria(createCriteria("ORM_Replies"));
	}
	
	public TWPublisherTopicSelectionCriteria createSelectionsCriteria() {
		return new TWPublisherTopicSelectionCriteria(createCriteria("ORM_Selections"));
	}
	
	public PmFollowerCriteria createFollowersCriteria() {
		return new PmFollowerCriteria(createCriteria("ORM_Followers"));
	}
	
	/**
	 * Returns null when no topic matches. Following Hibernate's uniqueResult, more than one match
	 * throws instead of picking one.
	 */
	public TWPublisherTopic uniqueTWPublisherTopic() {
		return (TWPublisherTopic) super.uniqueResult();
	}
	
	/**
	 * Converts the list to a typed array; no match gives an empty array.
	 */
	public TWPublisherTopic[] listTWPublisherTopic() {
		java.util.List list = super.list();
		return (TWPublisherTopic[]) list.toArray(new TWPublisherTopic[list.size()]);
	}
}
