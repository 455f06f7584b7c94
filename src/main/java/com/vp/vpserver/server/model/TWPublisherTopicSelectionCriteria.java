/*
 * Strongly typed query on TWPublisherTopicSelection rows, limited from construction to the default
 * organization id. The no-argument constructor takes the manager's session, the session
 * constructor creates a Hibernate Criteria for the entity, and the Criteria constructor binds the
 * id, modelId and orgId expressions and adds the organization restriction.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

/**
 * Used to create a 'Criteria Object' for use with the 'query by criteria' 
 * technique for querying the database using strongly type language.
 */
public class TWPublisherTopicSelectionCriteria extends AbstractORMCriteria {
	public final IntegerExpression id;
	public final StringExpression modelId;
	public final IntegerExpression orgId;
	
	public TWPublisherTopicSelectionCriteria(Criteria criteria) {
		super(criteria);
		id = new IntegerExpression("id", this);
		modelId = new StringExpression("modelId", this);
		orgId = new IntegerExpression("orgId", this);
		// Added before any caller restriction, so every list or unique result is limited to the
		// default organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public TWPublisherTopicSelectionCriteria(PersistentSession session) {
		this(session.createCriteria(com.vp.vpserver.server.model.TWPublisherTopicSelection.class));
	}
	
	public TWPublisherTopicSelectionCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public com.vp.vpserver.server.model.TWPublisherTopicSelection uniqueTWPublisherTopicSelection() {
		// Hibernate's uniqueResult gives null for no match and throws when several rows match.
		return (com.vp.vpserver.server.model.TWPublisherTopicSelection) super.uniqueResult();
	}
	
	public com.vp.vpserver.server.model.TWPublisherTopicSelection[] listTWPublisherTopicSelection() {
		java.util.List list = super.list();
		return (com.vp.vpserver.server.model.TWPublisherTopicSelection[]) list.toArray(new com.vp.vpserver.server.model.TWPublisherTopicSelection[list.size()]);
	}
}
