/*
 * Builds reusable, session-independent criteria for TWPublisherTopicSelection. Callers add
 * restrictions through the id, modelId and orgId expression fields, then run the criteria against
 * a session supplied later.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TWPublisherTopicSelectionDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression id;
	public final StringExpression modelId;
	public final IntegerExpression orgId;
	
	/**
	 * The orgId restriction is added here, so each criteria object already matches only the
	 * default organization before callers add more restrictions.
	 */
	public TWPublisherTopicSelectionDetachedCriteria() {
		super(com.vp.vpserver.server.model.TWPublisherTopicSelection.class, com.vp.vpserver.server.model.TWPublisherTopicSelectionCriteria.class);
		id = new IntegerExpression("id", this.getDetachedCriteria());
		modelId = new StringExpression("modelId", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}

	/**
	 * Wraps an existing DetachedCriteria and adds the same default-organization restriction to it.
	 */
	public TWPublisherTopicSelectionDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.TWPublisherTopicSelectionCriteria.class);
		id = new IntegerExpression("id", this.getDetachedCriteria());
		modelId = new StringExpression("modelId", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}

	/**
	 * Runs the criteria in the given session and casts whatever uniqueResult returns.
	 */
	public TWPublisherTopicSelection uniqueTWPublisherTopicSelection(PersistentSession session) {
		return (TWPublisherTopicSelection) super.createExecutableCriteria(session).uniqueResult();
	}

	/**
	 * Lists every match in the given session as a typed array; when nothing matches, the array has
	 * zero length.
	 */
	public TWPublisherTopicSelection[] listTWPublisherTopicSelection(PersistentSession session) {
		java.util.List list = super.createExecutableCriteria(session).list();
		return (TWPublisherTopicSelection[]) list.toArray(new TWPublisherTopicSelection[list.size()]);
	}
}
