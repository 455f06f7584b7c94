package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

/**
 * Used to query for <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> instances.
 * 
 * @see com.vp.vpserver.server.model.UxUserStoryConversation
 */
public class UxUserStoryConversationCriteria extends AbstractORMCriteria {

	// Instance variables
	public final IntegerExpression Id;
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
	 * Constructor for <code>UxUserStoryConversationCriteria</code>.
	 * @param criteria Hibernate Criteria object.
	 */
	public UxUserStoryConversationCriteria(Criteria criteria) {
		super(criteria);
        
		Id = new IntegerExpression("Id", this);
		// The dotted path reads the id of the associated user story without a separate join
		// criteria.
		userStoryId = new IntegerExpression("userStory.Id", this);
		userStory = new AssociationExpression("userStory", this);
		orgId = new IntegerExpression("orgId", this);
		// Every query built from this criteria is limited to the default organization; the
		// restriction is added once here, so extra conditions on orgId narrow it further and never
		// widen it.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this);
		indent = new IntegerExpression("indent", this);
		userStoryListIndex = new IntegerExpression("userStoryListIndex", this);
		modifiedAt = new LongExpression("modifiedAt", this);
		conversationId = new IntegerExpression("conversationId", this);
		modelId = new StringExpression("modelId", this);
		vpId = new StringExpression("vpId", this);
		baggageId = new StringExpression("baggageId", this);
	}

	/**
	 * Constructor for <code>UxUserStoryConversationCriteria</code>.
	 * @param session Hibernate session.
	 */
	public UxUserStoryConversationCriteria(PersistentSession session) {
		// The session creates the underlying Hibernate criteria for the entity, so all
		// restrictions added below apply to that session's query.
		this(session.createCriteria(UxUserStoryConversation.class));
	}

	/**
	 * Constructor for <code>UxUserStoryConversationCriteria</code>.
	 * @throws PersistentException if the session cannot be obtained.
	 */
	public UxUserStoryConversationCriteria() throws PersistentException {
		// Uses the shared persistent manager's current session; a failure to obtain it surfaces as
		// PersistentException.
		this(VPServerDesignPersistentManager.instance().getSession());
	}

	/**
	 * Creates a <code>com.vp.vpserver.server.model.UxUserStoryCriteria</code> object for this criteria.
     * @return Hibernate Criteria object.
	 */
	public com.vp.vpserver.server.model.UxUserStoryCriteria createUserStoryCriteria() {
		// The sub-criteria joins along userStory, so restrictions on it filter conversations by
		// their user story.
		return new com.vp.vpserver.server.model.UxUserStoryCriteria(createCriteria("userStory"));
	}

	/**
	 * Returns a unique <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> instance.
	 * @return <code>UxUserStoryConversation</code> instance.
	 */
	public UxUserStoryConversation uniqueUxUserStoryConversation() {
		// Returns null when nothing matches; Hibernate throws if more than one row matches.
		return (UxUserStoryConversation) super.uniqueResult();
	}

	/**
	 * Returns the <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> matches by this criteria.
	 * @return <code>UxUserStoryConversation</code> instances.
	 */
	public UxUserStoryConversation[] listUxUserStoryConversation() {
		java.util.List list = super.list();
		// An empty result gives an empty array, never null.
		return (UxUserStoryConversation[]) list.toArray(new UxUserStoryConversation[list.size()]);
	}
}
