/*
 * Detached Hibernate criteria for TWPublishDiagramLayer that are built without a session and run
 * later against a PersistentSession. Both constructors expose typed expression fields for Id,
 * orgId and layerId, and as soon as orgId is created they add an equality test on the default
 * organization id, so every query from an instance is already limited to that organization.
 * Callers add further restrictions through the public fields before calling
 * uniqueTWPublishDiagramLayer or listTWPublishDiagramLayer.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TWPublishDiagramLayerDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final StringExpression layerId;
	
	
	public TWPublishDiagramLayerDetachedCriteria() {
		super(com.vp.vpserver.server.model.TWPublishDiagramLayer.class, com.vp.vpserver.server.model.TWPublishDiagramLayerCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
                // Restrict to the current organization
                orgId.eq(InstanceConfig.getDefaultOrganizationId());
		layerId = new StringExpression("layerId", this.getDetachedCriteria());
	}
	
	public TWPublishDiagramLayerDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		// Wraps a criteria built elsewhere; the organization restriction is still added to it, on
		// top of any restrictions it already carries.
		super(aDetachedCriteria, com.vp.vpserver.server.model.TWPublishDiagramLayerCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
                // Restrict to the current organization
                orgId.eq(InstanceConfig.getDefaultOrganizationId());
		layerId = new StringExpression("layerId", this.getDetachedCriteria());
	}
	
	public TWPublishDiagramLayer uniqueTWPublishDiagramLayer(PersistentSession session) {
		// Hibernate uniqueResult gives null when nothing matches and throws when more than one row
		// matches.
		return (TWPublishDiagramLayer) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public TWPublishDiagramLayer[] listTWPublishDiagramLayer(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		// The array is sized to the result list, so no matches give an empty array.
		return (TWPublishDiagramLayer[]) list.toArray(new TWPublishDiagramLayer[list.size()]);
	}
}
