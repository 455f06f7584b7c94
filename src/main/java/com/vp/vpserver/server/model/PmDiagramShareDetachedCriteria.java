/*
 * Builds a session-free Hibernate DetachedCriteria over PmDiagramShare, with public expression
 * fields that add restrictions on individual properties. Both constructors bind every expression
 * to the wrapped criteria and at once restrict orgId to InstanceConfig.getDefaultOrganizationId(),
 * so each instance starts filtered to that organization. A session is supplied only when the
 * criteria runs, through uniquePmDiagramShare or listPmDiagramShare.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

/**
 * This class encapsulates an Hibernate DetachedCriteria can be used to easily execute list() or uniqueResult() operations
 * related to "com.vp.vpserver.server.model.PmDiagramShare", restricted to the current organization.
 */
public class PmDiagramShareDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression id;
	public final IntegerExpression diagramId;
	public final AssociationExpression diagram;
	public final IntegerExpression orgId;
	public final IntegerExpression sharedBy;
	public final StringExpression shareCode;

	public PmDiagramShareDetachedCriteria() {
		super(com.vp.vpserver.server.model.PmDiagramShare.class, PmDiagramShareCriteria.class);
		id = new IntegerExpression("id", this.getDetachedCriteria());
		// Targets the Id property through the diagram association, so filtering by diagram id
		// needs no separate sub-criteria.
		diagramId = new IntegerExpression("diagram.Id", this.getDetachedCriteria());
		diagram = new AssociationExpression("diagram", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
			orgId.eq(InstanceConfig.getDefaultOrganizationId());
		sharedBy = new IntegerExpression("sharedBy", this.getDetachedCriteria());
		shareCode = new StringExpression("shareCode", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria, such as one made by createCriteria, and applies the same
	 * organization restriction to it.
	 */
	public PmDiagramShareDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, PmDiagramShareCriteria.class);
		id = new IntegerExpression("id", this.getDetachedCriteria());
		diagramId = new IntegerExpression("diagram.Id", this.getDetachedCriteria());
		diagram = new AssociationExpression("diagram", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
			orgId.eq(InstanceConfig.getDefaultOrganizationId());
		sharedBy = new IntegerExpression("sharedBy", this.getDetachedCriteria());
		shareCode = new StringExpression("shareCode", this.getDetachedCriteria());
	}
	
	public TWPublishDiagramDetachedCriteria createDiagramCriteria() {
		// Opens a sub-criteria on the diagram association, so diagram properties can be restricted
		// through the returned wrapper.
		return new TWPublishDiagramDetachedCriteria(createCriteria("diagram"));
	}
	
	public PmDiagramShare uniquePmDiagramShare(PersistentSession session) {
		// With Hibernate's uniqueResult, no match gives null and more than one match throws.
		return (com.vp.vpserver.server.model.PmDiagramShare) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public PmDiagramShare[] listPmDiagramShare(PersistentSession session) {
		java.util.List list = super.createExecutableCriteria(session).list();
		return (com.vp.vpserver.server.model.PmDiagramShare[]) list.toArray(new com.vp.vpserver.server.model.PmDiagramShare[list.size()]);
	}
}
