/*
 * Session-independent query description for TmMessageStory rows, restricted to the default
 * organization. Both constructors build the same property expressions over the underlying detached
 * criteria and add the orgId restriction. The list and unique methods then bind it to a session
 * and run it.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class TmMessageStoryDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression messageId;
	public final AssociationExpression message;
	public final IntegerExpression storyId;
	public final IntegerExpression orgId;
	
	public TmMessageStoryDetachedCriteria() {
		super(com.vp.vpserver.server.model.TmMessageStory.class, com.vp.vpserver.server.model.TmMessageStoryCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		// Filters on the id of the associated message through the "message.Id" path rather than a
		// column of the story itself.
		messageId = new IntegerExpression("message.Id", this.getDetachedCriteria());
		message = new AssociationExpression("message", this.getDetachedCriteria());
		storyId = new IntegerExpression("storyId", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Adding the equality here limits every query built from this object to the default
		// organization, with no extra call from the user.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * Wraps an existing DetachedCriteria, such as a sub-criteria for an association, and adds the
	 * same orgId restriction to it.
	 */
	public TmMessageStoryDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.TmMessageStoryCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		messageId = new IntegerExpression("message.Id", this.getDetachedCriteria());
		message = new AssociationExpression("message", this.getDetachedCriteria());
		storyId = new IntegerExpression("storyId", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * Opens a sub-criteria on the message association, so restrictions placed on the returned
	 * object filter stories by their message.
	 */
	public TmMessageDetachedCriteria createMessageCriteria() {
		return new TmMessageDetachedCriteria(createCriteria("message"));
	}
	
	public TmMessageStory uniqueTmMessageStory(PersistentSession session) {
		return (TmMessageStory) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Binds to the given session and converts the results to a typed array; no matches gives an
	 * empty array.
	 */
	public TmMessageStory[] listTmMessageStory(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (TmMessageStory[]) list.toArray(new TmMessageStory[list.size()]);
	}
}
