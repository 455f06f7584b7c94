/*
 * Session-bound criteria query over TWPublishDiagramLayer. The no-argument constructor takes the
 * manager's session, the session constructor creates a Criteria for the class, and the Criteria
 * constructor adds the default-organization restriction before layerId is set up, so every query
 * built here is limited to that organization.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TWPublishDiagramLayerCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id = new IntegerExpression("Id", this);
	public final IntegerExpression orgId = new IntegerExpression("orgId", this);
	public final StringExpression layerId;

	public TWPublishDiagramLayerCriteria(Criteria aCriteria) {
		super(aCriteria);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		layerId = new StringExpression("layerId", this);
	}
	
	public TWPublishDiagramLayerCriteria(PersistentSession session) {
		this(session.createCriteria(TWPublishDiagramLayer.class));
	}
	
	public TWPublishDiagramLayerCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	/**
	 * Null when nothing matches; Hibernate throws if several rows do.
	 */
	public TWPublishDiagramLayer uniqueTWPublishDiagramLayer() {
		return (TWPublishDiagramLayer) super.uniqueResult();
	}
	
	public TWPublishDiagramLayer[] listTWPublishDiagramLayer() {
		List list = super.list();
		// An empty result gives an empty array.
		return (TWPublishDiagramLayer[]) list.toArray(new TWPublishDiagramLayer[list.size()]);
	}
}
