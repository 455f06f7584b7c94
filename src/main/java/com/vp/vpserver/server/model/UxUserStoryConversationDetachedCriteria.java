/*
 * Builds Hibernate detached queries for UxUserStoryConversation records, and from construction
 * onward limits them to the default organization id read from InstanceConfig. Each public final
 * expression field ties one mapped property path to the wrapped DetachedCriteria, so callers add
 * restrictions through these fields. The criteria holds no session until a list or unique call
 * binds one through createExecutableCriteria. createUserStoryCriteria opens a sub-criteria on the
 * userStory association, so restrictions on the linked story join into the same query.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

/**
 * Used to query for <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> instances in a detached mode, using a
 * Hibernate DetachedCriteria.
 *
 * @see com.vp.vpserver.server.model.UxUserStoryConversation
 */
public class UxUserStoryConversationDetachedCriteria extends AbstractORMDetachedCriteria {

	// Instance variables
	public final IntegerExpression Id;
	/**
	 * Targets the path "userStory.Id", the key of the linked story, so a query can match by story
	 * id without building a sub-criteria; userStory below refers to the association itself.
	 */
	public final IntegerExpression userStoryId;
	public final AssociationExpression userStory;
	public final IntegerExpression orgId;
	public final StringExpression name;
	public final IntegerExpression indent;
	public final IntegerExpression userStoryListIndex;
	public final LongExpression modifiedAt;
	public final IntegerExpression conversationId;
	public final StringExpression modelId;
	public final StringExpression vpId;
	public final StringExpression baggageId;
	// End of instance variables

	// Constructors
	/**
	 * Constructor for <code>UxUserStoryConversationDetachedCriteria</code>.
	 */
	public UxUserStoryConversationDetachedCriteria() {
		// Passes the entity class and the attached criteria class to the superclass, which creates
		// the DetachedCriteria that every expression below is bound to.
		super(com.vp.vpserver.server.model.UxUserStoryConversation.class, com.vp.vpserver.server.model.UxUserStoryConversationCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		userStoryId = new IntegerExpression("userStory.Id", this.getDetachedCriteria());
		userStory = new AssociationExpression("userStory", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Adds the organization restriction before any caller restriction, reading the default
		// organization id once, when the object is constructed.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this.getDetachedCriteria());
		indent = new IntegerExpression("indent", this.getDetachedCriteria());
		userStoryListIndex = new IntegerExpression("userStoryListIndex", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		conversationId = new IntegerExpression("conversationId", this.getDetachedCriteria());
		modelId = new StringExpression("modelId", this.getDetachedCriteria());
		vpId = new StringExpression("vpId", this.getDetachedCriteria());
		baggageId = new StringExpression("baggageId", this.getDetachedCriteria());
	}

	/**
	 * Constructor for <code>UxUserStoryConversationDetachedCriteria</code>.
	 * @param detachedCriteria Hibernate Detached Criteria object.
	 */
	public UxUserStoryConversationDetachedCriteria(DetachedCriteria detachedCriteria) {
		// Wraps an existing DetachedCriteria instead of creating a new one, and adds the same
		// field bindings and organization filter to it.
		super(detachedCriteria, com.vp.vpserver.server.model.UxUserStoryConversationCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		userStoryId = new IntegerExpression("userStory.Id", this.getDetachedCriteria());
		userStory = new AssociationExpression("userStory", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Repeats the organization restriction of the no-argument constructor, so the two
		// constructors must be kept in step whenever a property is added or renamed.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this.getDetachedCriteria());
		indent = new IntegerExpression("indent", this.getDetachedCriteria());
		userStoryListIndex = new IntegerExpression("userStoryListIndex", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		conversationId = new IntegerExpression("conversationId", this.getDetachedCriteria());
		modelId = new StringExpression("modelId", this.getDetachedCriteria());
		vpId = new StringExpression("vpId", this.getDetachedCriteria());
		baggageId = new StringExpression("baggageId", this.getDetachedCriteria());
	}

	/**
	 * Creates a <code>com.vp.vpserver.server.model.UxUserStoryDetachedCriteria</code> object for this criteria in a deatched mode.
     * @return Hibernate Criteria object.
	 */
	public com.vp.vpserver.server.model.UxUserStoryDetachedCriteria createUserStoryCriteria() {
		// createCriteria("userStory") creates a sub-criteria joined on the association, and this
		// wraps it so the story's own expression fields can be used on it.
		return new com.vp.vpserver.server.model.UxUserStoryDetachedCriteria(createCriteria("userStory"));
	}

	/**
	 * Returns a unique <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> instance in a deatched mode, using the Hibernate Session provided.
	 * @param session Hibernate session.
	 * @return <code>UxUserStoryConversation</code> instance.
	 */
	public UxUserStoryConversation uniqueUxUserStoryConversation(PersistentSession session) {
		// Binds the detached criteria to the given session and runs it; by Hibernate's rules this
		// returns null on no match and throws if more than one row matches.
		return (UxUserStoryConversation) super.createExecutableCriteria(session).uniqueResult();
	}

	/**
	 * Returns the <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object matched by the detached criteria, using the Hibernate Session provided.
	 * @param session Hibernate Session
	 * @return <code>UxUserStoryConversation</code> instances.
	 */
	public UxUserStoryConversation[] listUxUserStoryConversation(PersistentSession session) {
		// Runs the query on the given session and copies the result into a typed array; no matches
		// give a zero-length array, not null.
		java.util.List list = super.createExecutableCriteria(session).list();
		return (UxUserStoryConversation[]) list.toArray(new UxUserStoryConversation[list.size()]);
	}
}
