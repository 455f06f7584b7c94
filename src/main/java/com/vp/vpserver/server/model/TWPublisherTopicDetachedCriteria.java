/*
 * Describes a query on TWPublisherTopic without holding a session: each public field is a typed
 * expression bound to one mapped property of a shared DetachedCriteria, and callers add
 * restrictions through those fields before running it. The orgId expression gets an equality to
 * the default organization id during construction, so that restriction is in place before any the
 * caller adds. The create...Criteria methods open joined sub-criteria on associations, and the
 * list and unique methods bind everything to a session only when they run.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;
import org.orm.criteria.TimestampExpression;

import app.org.InstanceConfig;

/**
 * Used to create a 'detached' version of a Hibernate Criteria.
 */
public class TWPublisherTopicDetachedCriteria extends AbstractORMDetachedCriteria {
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
	
	public TWPublisherTopicDetachedCriteria() {
		super(com.vp.vpserver.server.model.TWPublisherTopic.class, com.vp.vpserver.server.model.TWPublisherTopicCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		// "author.Id" reaches the author's id through the association path, so filtering on it
		// needs no separate sub-criteria.
		authorId = new IntegerExpression("author.Id", this.getDetachedCriteria());
		author = new AssociationExpression("author", this.getDetachedCriteria());
		diagramId = new StringExpression("diagramId", this.getDetachedCriteria());
		createDate = new TimestampExpression("createDate", this.getDetachedCriteria());
		title = new StringExpression("title", this.getDetachedCriteria());
		lastReplyAt = new TimestampExpression("lastReplyAt", this.getDetachedCriteria());
		projectId = new StringExpression("projectId", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Hibernate criteria restrictions are combined with And, so a later orgId restriction
		// added by a caller can only narrow the result and never reach another organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		modelId = new StringExpression("modelId", this.getDetachedCriteria());
		actionType = new IntegerExpression("actionType", this.getDetachedCriteria());
		projectRevision = new IntegerExpression("projectRevision", this.getDetachedCriteria());
		topicId = new IntegerExpression("topicId", this.getDetachedCriteria());
		compositeId = new StringExpression("compositeId", this.getDetachedCriteria());
		wireframeStateId = new StringExpression("wireframeStateId", this.getDetachedCriteria());
		status = new ShortExpression("status", this.getDetachedCriteria());
		authorName = new StringExpression("authorName", this.getDetachedCriteria());
		// Collection expressions use the mapped names ORM_Replies, ORM_Selections and
		// ORM_Followers rather than the field names, so these strings must match the mapping.
		replies = new CollectionExpression("ORM_Replies", this.getDetachedCriteria());
		selections = new CollectionExpression("ORM_Selections", this.getDetachedCriteria());
		followers = new CollectionExpression("ORM_Followers", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria, the form the create...Criteria methods below use for
	 * their target classes; it builds the same expressions and organization restriction as the
	 * default constructor, so the two bodies must be kept in step.
	 */
	public TWPublisherTopicDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.TWPublisherTopicCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		authorId = new IntegerExpression("author.Id", this.getDetachedCriteria());
		author = new AssociationExpression("author", this.getDetachedCriteria());
		diagramId = new StringExpression("diagramId", this.getDetachedCriteria());
		createDate = new TimestampExpression("createDate", this.getDetachedCriteria());
		title = new StringExpression("title", this.getDetachedCriteria());
		lastReplyAt = new TimestampExpression("lastReplyAt", this.getDetachedCriteria());
		projectId = new StringExpression("projectId", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		modelId = new StringExpression("modelId", this.getDetachedCriteria());
		actionType = new IntegerExpression("actionType", this.getDetachedCriteria());
		projectRevision = new IntegerExpression("projectRevision", this.getDetachedCriteria());
		topicId = new IntegerExpression("topicId", this.getDetachedCriteria());
		compositeId = new StringExpression("compositeId", this.getDetachedCriteria());
		wireframeStateId = new StringExpression("wireframeStateId", this.getDetachedCriteria());
		status = new ShortExpression("status", this.getDetachedCriteria());
		authorName = new StringExpression("authorName", this.getDetachedCriteria());
		replies = new CollectionExpression("ORM_Replies", this.getDetachedCriteria());
		selections = new CollectionExpression("ORM_Selections", this.getDetachedCriteria());
		followers = new CollectionExpression("ORM_Followers", this.getDetachedCriteria());
	}
	
	/**
	 * Opens a sub-criteria joined on the author association and wraps it in the user criteria
	 * type, so restrictions placed on it filter topics by their author.
	 */
	public com.vp.vpserver.server.model.VPUserDetachedCriteria createAuthorCriteria() {
		return new com.vp.vpserver.server.model.VPUserDetachedCriteria(createCriteria("author"));
	}
	
	/**
	 * Joins through the mapped collection name ORM_Replies, the same name the replies expression
	 * uses.
	 */
	public com.vp.vpserver.server.model.TWPublisherTopicContentDetachedCriteria createRepliesCriteria() {
		return new com.vp.vpserver.server.model.TWPublisherTopicContentDetachedCriteria(createCriteria("ORM_Replies"));
	}
	
	public com.vp.vpserver.server.model.TWPublisherTopicSelectionDetachedCriteria createSelectionsCriteria() {
		return new com.vp.vpserver.server.model.TWPublisherTopicSelectionDetachedCriteria(createCriteria("ORM_Selections"));
	}
	
	public com.vp.vpserver.server.model.PmFollowerDetachedCriteria createFollowersCriteria() {
		return new com.vp.vpserver.server.model.PmFollowerDetachedCriteria(createCriteria("ORM_Followers"));
	}
	
	/**
	 * Binds the collected restrictions to the given session and runs them; Hibernate's
	 * uniqueResult gives null when nothing matches and throws when more than one row matches.
	 */
	public com.vp.vpserver.server.model.TWPublisherTopic uniqueTWPublisherTopic(PersistentSession session) {
		return (com.vp.vpserver.server.model.TWPublisherTopic) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Same binding, returning every match as an array; no matches gives a zero-length array.
	 */
	public com.vp.vpserver.server.model.TWPublisherTopic[] listTWPublisherTopic(PersistentSession session) {
		java.util.List list = super.createExecutableCriteria(session).list();
		return (com.vp.vpserver.server.model.TWPublisherTopic[]) list.toArray(new com.vp.vpserver.server.model.TWPublisherTopic[list.size()]);
	}
}
