/*
 * Wraps a Hibernate Criteria over TmMessageStory, with one typed expression per property, and
 * limits it to the default organization as soon as it is built. The no-argument constructor takes
 * the manager's current session. The session constructor creates the Criteria, and everything ends
 * in the Criteria constructor, where the fields and the orgId filter are set.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class TmMessageStoryCriteria extends AbstractORMCriteria {
	
	public final IntegerExpression Id;

	public final IntegerExpression messageId;

	public final AssociationExpression message;

	public final IntegerExpression storyId;

	public final IntegerExpression orgId;
	
	public TmMessageStoryCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		messageId = new IntegerExpression("message.Id", this);
		message = new AssociationExpression("message", this);
		storyId = new IntegerExpression("storyId", this);
		orgId = new IntegerExpression("orgId", this);	
		// Set in the constructor that all others chain to, so every route adds this restriction.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public TmMessageStoryCriteria(PersistentSession session) {
		this(session.createCriteria(com.vp.vpserver.server.model.TmMessageStory.class));
	}
	
	public TmMessageStoryCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	/**
	 * Joins the message association and wraps it as a TmMessageCriteria, so stories can be
	 * filtered by properties of their message.
	 */
	public TmMessageCriteria createMessageCriteria() {
		return new TmMessageCriteria(createCriteria("message"));
	}
	
	public TmMessageStory uniqueTmMessageStory() {
		return (TmMessageStory) super.uniqueResult();
	}
	
	public TmMessageStory[] listTmMessageStory() {
		List list = super.list();
		return (TmMessageStory[]) list.toArray(new TmMessageStory[list.size()]);
	}
}
