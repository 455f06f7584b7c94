/*
 * Detached criteria for querying PmIcon, where every instance is already restricted to the default
 * organization. Callers add restrictions through the public expression fields, then bind the
 * criteria to a session with uniquePmIcon or listPmIcon.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class PmIconDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression id;
	public final IntegerExpression orgId;
	
	public final IntegerExpression iconId;
	public final StringExpression description;
	public final StringExpression uri;
	
	public PmIconDetachedCriteria() {
		super(com.vp.vpserver.server.model.PmIcon.class, com.vp.vpserver.server.model.PmIconCriteria.class);
		
		id = new IntegerExpression("id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Adding the orgId equality in the constructor means every criteria built from this class
		// carries the org filter before any caller restriction.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		
		iconId = new IntegerExpression("iconId", this.getDetachedCriteria());
		description = new StringExpression("description", this.getDetachedCriteria());
		uri = new StringExpression("uri", this.getDetachedCriteria());
	}
	
	public PmIconDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.PmIconCriteria.class);
		
		id = new IntegerExpression("id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// The filter is added even to a supplied DetachedCriteria. A criteria already restricted
		// on orgId therefore gets a second orgId condition combined with the first.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());		
		
		iconId = new IntegerExpression("iconId", this.getDetachedCriteria());
		description = new StringExpression("description", this.getDetachedCriteria());
		uri = new StringExpression("uri", this.getDetachedCriteria());
	}
	
	public PmIcon uniquePmIcon(PersistentSession session) {
		return (PmIcon) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public PmIcon[] listPmIcon(PersistentSession session) {
		java.util.List list = super.createExecutableCriteria(session).list();
		// An empty result gives an empty array.
		return (PmIcon[]) list.toArray(new PmIcon[list.size()]);
	}
}
