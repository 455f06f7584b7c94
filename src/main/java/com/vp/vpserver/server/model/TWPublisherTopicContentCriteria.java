/*
 * Builds typed Hibernate queries over TWPublisherTopicContent. Each public field is an expression
 * bound to one property path, and calling methods such as eq on it restricts the query, as the
 * constructor does for orgId. The no-argument constructor takes a session from
 * VPServerDesignPersistentManager and passes it to the session form. The session form creates the
 * Criteria, and the Criteria form builds every expression. Results come from
 * uniqueTWPublisherTopicContent or listTWPublisherTopicContent. The create*Criteria methods open
 * joined sub-criteria on associations.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;
import org.orm.criteria.TimestampExpression;

import app.org.InstanceConfig;

public class TWPublisherTopicContentCriteria extends AbstractORMCriteria
{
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
	public final CollectionExpression attachments;
	public TWPublisherTopicContentCriteria(Criteria criteria)
	{
		super(criteria);
		Id = new IntegerExpression("Id", this);
		// The dotted path reaches the id of the associated author without needing a separate
		// sub-criteria.
		authorId = new IntegerExpression("author.Id", this);
		author = new AssociationExpression("author", this);
		replyToTopicId = new IntegerExpression("replyToTopic.Id", this);
		replyToTopic = new AssociationExpression("replyToTopic", this);
		content = new StringExpression("content", this);
		postDate = new TimestampExpression("postDate", this);
		isReply = new BooleanExpression("isReply", this);
		orgId = new IntegerExpression("orgId", this);
		// Every instance, whichever constructor built it, is restricted to the configured default
		// organization, matching the orgId the entity constructors assign. This call comes right
		// after orgId is created, because the field must exist before it can be used.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		visibleX = new IntegerExpression("visibleX", this);
		visibleY = new IntegerExpression("visibleY", this);
		visibleWidth = new IntegerExpression("visibleWidth", this);
		visibleHeight = new IntegerExpression("visibleHeight", this);
		markIndex = new IntegerExpression("markIndex", this);
		markX = new IntegerExpression("markX", this);
		markY = new IntegerExpression("markY", this);
		thumbnailOutdated = new BooleanExpression("thumbnailOutdated", this);
		topicContentId = new IntegerExpression("topicContentId", this);
		authorName = new StringExpression("authorName", this);
		// The property path is the private accessor name ORM_Attachments, not the public
		// attachments field.
		attachments = new CollectionExpression("ORM_Attachments", this);
	}
	public TWPublisherTopicContentCriteria(PersistentSession session)
	{
		this(session.createCriteria(TWPublisherTopicContent.class));
	}
	public TWPublisherTopicContentCriteria() throws PersistentException
	{
		// Throws PersistentException when the shared manager cannot supply a session.
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	public VPUserCriteria createAuthorCriteria()
	{
		// Each sub-criteria joins on the named association, so restrictions on the returned
		// VPUserCriteria filter posts by their author.
		return new VPUserCriteria(createCriteria("author"));
	}
	public TWPublisherTopicCriteria createReplyToTopicCriteria()
	{
		return new TWPublisherTopicCriteria(createCriteria("replyToTopic"));
	}
	public PmAttachmentCriteria createAttachmentsCriteria()
	{
		return new PmAttachmentCriteria(createCriteria("ORM_Attachments"));
	}
	public TWPublisherTopicContent uniqueTWPublisherTopicContent()
	{
		return (TWPublisherTopicContent) super.uniqueResult();
	}
	public TWPublisherTopicContent[] listTWPublisherTopicContent()
	{
		java.util.List list = super.list();
		// The array is sized from the list, so an empty result gives a zero-length array rather
		// than null.
		return (TWPublisherTopicContent[]) list.toArray(new TWPublisherTopicContent[list.size()]);
	}
}
