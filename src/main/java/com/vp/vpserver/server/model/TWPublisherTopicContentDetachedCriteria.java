/*
 * Builds session-independent Hibernate criteria queries for TWPublisherTopicContent rows. Each
 * public final expression field is bound to one property path of the wrapped DetachedCriteria, so
 * callers add restrictions through the fields and then run the query by passing a
 * PersistentSession to uniqueTWPublisherTopicContent or listTWPublisherTopicContent. Both
 * constructors call eq on orgId with the default organization id, mirroring the orgId clause the
 * DAO writes into its HQL. The createXCriteria methods open sub-criteria on associations within
 * the same query tree.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;
import org.orm.criteria.TimestampExpression;

import app.org.InstanceConfig;

public class TWPublisherTopicContentDetachedCriteria extends AbstractORMDetachedCriteria {
    /**
     * Each field is built once in the constructor, and its string is the mapped property path
     * rather than the Java field name. For example, authorId reaches through the author
     * association as author.Id.
     */
    public final IntegerExpression Id;
	public final IntegerExpression authorId;
	public final AssociationExpression author;
	public final IntegerExpression replyToTopicId;
	public final AssociationExpression replyToTopic;
	public final StringExpression content;
	public final TimestampExpression postDate;
	public final BooleanExpression isReply;
	public final IntegerExpression orgId;
	public final IntegerExpression visibleX;
	public final IntegerExpression visibleY;
	public final IntegerExpression visibleWidth;
	public final IntegerExpression visibleHeight;
	public final IntegerExpression markIndex;
	public final IntegerExpression markX;
	public final IntegerExpression markY;
	public final BooleanExpression thumbnailOutdated;
	public final IntegerExpression topicContentId;
	public final StringExpression authorName;
	/**
	 * Backed by the mapped collection property ORM_Attachments, which createAttachmentsCriteria
	 * also joins on, so both names must change together.
	 */
	public final CollectionExpression attachments;
	
	/**
	 * Starts a new root query over TWPublisherTopicContent and gives the super constructor
	 * TWPublisherTopicContentCriteria as the matching attached criteria type.
	 */
	public TWPublisherTopicContentDetachedCriteria() {
		super(com.vp.vpserver.server.model.TWPublisherTopicContent.class, com.vp.vpserver.server.model.TWPublisherTopicContentCriteria.class);
        Id = new IntegerExpression("Id", this.getDetachedCriteria());
        authorId = new IntegerExpression("author.Id", this.getDetachedCriteria());
        author = new AssociationExpression("author", this.getDetachedCriteria());
        replyToTopicId = new IntegerExpression("replyToTopic.Id", this.getDetachedCriteria());
        replyToTopic = new AssociationExpression("replyToTopic", this.getDetachedCriteria());
        content = new StringExpression("content", this.getDetachedCriteria());
        postDate = new TimestampExpression("postDate", this.getDetachedCriteria());
        isReply = new BooleanExpression("isReply", this.getDetachedCriteria());
        orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Applied at construction, before callers add anything, so the orgId condition is part of
		// every query built from this object.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
        visibleX = new IntegerExpression("visibleX", this.getDetachedCriteria());
        visibleY = new IntegerExpression("visibleY", this.getDetachedCriteria());
        visibleWidth = new IntegerExpression("visibleWidth", this.getDetachedCriteria());
        visibleHeight = new IntegerExpression("visibleHeight", this.getDetachedCriteria());
        markIndex = new IntegerExpression("markIndex", this.getDetachedCriteria());
        markX = new IntegerExpression("markX", this.getDetachedCriteria());
        markY = new IntegerExpression("markY", this.getDetachedCriteria());
        thumbnailOutdated = new BooleanExpression("thumbnailOutdated", this.getDetachedCriteria());
        topicContentId = new IntegerExpression("topicContentId", this.getDetachedCriteria());
        authorName = new StringExpression("authorName", this.getDetachedCriteria());
        attachments = new CollectionExpression("ORM_Attachments", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria, such as a sub-criteria from createCriteria on another
	 * detached criteria. The same fields are rebuilt against it and the orgId condition below is
	 * added again, so the wrapped path's entity is also limited to the default organization.
	 */
	public TWPublisherTopicContentDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.TWPublisherTopicContentCriteria.class);
        Id = new IntegerExpression("Id", this.getDetachedCriteria());
        authorId = new IntegerExpression("author.Id", this.getDetachedCriteria());
        author = new AssociationExpression("author", this.getDetachedCriteria());
        replyToTopicId = new IntegerExpression("replyToTopic.Id", this.getDetachedCriteria());
        replyToTopic = new AssociationExpression("replyToTopic", this.getDetachedCriteria());
        content = new StringExpression("content", this.getDetachedCriteria());
        postDate = new TimestampExpression("postDate", this.getDetachedCriteria());
        isReply = new BooleanExpression("isReply", this.getDetachedCriteria());
        orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
        visibleX = new IntegerExpression("visibleX", this.getDetachedCriteria());
        visibleY = new IntegerExpression("visibleY", this.getDetachedCriteria());
        visibleWidth = new IntegerExpression("visibleWidth", this.getDetachedCriteria());
        visibleHeight = new IntegerExpression("visibleHeight", this.getDetachedCriteria());
        markIndex = new IntegerExpression("markIndex", this.getDetachedCriteria());
        markX = new IntegerExpression("markX", this.getDetachedCriteria());
        markY = new IntegerExpression("markY", this.getDetachedCriteria());
        thumbnailOutdated = new BooleanExpression("thumbnailOutdated", this.getDetachedCriteria());
        topicContentId = new IntegerExpression("topicContentId", this.getDetachedCriteria());
        authorName = new StringExpression("authorName", this.getDetachedCriteria());
        attachments = new CollectionExpression("ORM_Attachments", this.getDetachedCriteria());
	}
	
	/**
	 * Joins the author association and returns a VPUser detached criteria over that join;
	 * restrictions placed on it narrow the authors of content rows in this same query.
	 */
	public VPUserDetachedCriteria createAuthorCriteria() {
		return new VPUserDetachedCriteria(createCriteria("author"));
	}
	
	public TWPublisherTopicDetachedCriteria createReplyToTopicCriteria() {
		return new TWPublisherTopicDetachedCriteria(createCriteria("replyToTopic"));
	}
	
	public PmAttachmentDetachedCriteria createAttachmentsCriteria() {
		return new PmAttachmentDetachedCriteria(createCriteria("ORM_Attachments"));
	}
	
	/**
	 * Binds the detached query to the given session and runs it. Following Hibernate's
	 * uniqueResult, it returns null when nothing matches and throws when more than one row
	 * matches.
	 */
	public TWPublisherTopicContent uniqueTWPublisherTopicContent(PersistentSession session) {
		return (TWPublisherTopicContent) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Runs the query in the given session and copies the result into a typed array, which is empty
	 * rather than null when no row matches.
	 */
	public TWPublisherTopicContent[] listTWPublisherTopicContent(PersistentSession session) {
		java.util.List list = super.createExecutableCriteria(session).list();
		return (TWPublisherTopicContent[]) list.toArray(new TWPublisherTopicContent[list.size()]);
	}
}
