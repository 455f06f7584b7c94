/*
 * Query builder for VPProcessType that is not bound to a session. Each public field is an
 * expression on one mapped property, and conditions added through these fields build up on one
 * shared DetachedCriteria. Both constructors restrict orgId to the default organization before any
 * caller condition is added. The two finder methods bind the accumulated criteria to a session
 * only when they run.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

@SuppressWarnings("unchecked")
public class VPProcessTypeDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final ShortExpression source;
	public final StringExpression processTypeId;
	public final StringExpression name;
	public final IntegerExpression kind;
	public final StringExpression subKind;
	public final StringExpression description;
	public final StringExpression path;
	public final StringExpression authorProjectId;
	
	public VPProcessTypeDetachedCriteria() {
		super(com.vp.vpserver.server.model.VPProcessType.class, com.vp.vpserver.server.model.VPProcessTypeCriteria.class);
		// The property names passed here must match the mapped property names of VPProcessType,
		// because they go into the criteria as written.
		Id = new IntegerExpression("Id", this.getDetachedCriteria());		
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Applied in the constructor, so every instance starts scoped to the current organization.
		// A caller that also adds orgId.eq(5) gets both restrictions, and no rows unless 5 is the
		// default.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		source = new ShortExpression("source", this.getDetachedCriteria());
		processTypeId = new StringExpression("processTypeId", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		kind = new IntegerExpression("kind", this.getDetachedCriteria());
		subKind = new StringExpression("subKind", this.getDetachedCriteria());
		description = new StringExpression("description", this.getDetachedCriteria());
		path = new StringExpression("path", this.getDetachedCriteria());
		authorProjectId = new StringExpression("authorProjectId", this.getDetachedCriteria());
	}
	
	public VPProcessTypeDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		// Wraps an existing DetachedCriteria; the organization restriction below is added on top
		// of whatever conditions it already holds.
		super(aDetachedCriteria, com.vp.vpserver.server.model.VPProcessTypeCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		
		source = new ShortExpression("source", this.getDetachedCriteria());
		processTypeId = new StringExpression("processTypeId", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		kind = new IntegerExpression("kind", this.getDetachedCriteria());
		subKind = new StringExpression("subKind", this.getDetachedCriteria());
		description = new StringExpression("description", this.getDetachedCriteria());
		path = new StringExpression("path", this.getDetachedCriteria());
		authorProjectId = new StringExpression("authorProjectId", this.getDetachedCriteria());
	}
	
	public VPProcessType uniqueVPProcessType(PersistentSession session) {
		// uniqueResult returns null when nothing matches and fails when more than one row matches,
		// so use it only with conditions that pick out a single record.
		return (VPProcessType) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public VPProcessType[] listVPProcessType(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (VPProcessType[]) list.toArray(new VPProcessType[list.size()]);
	}
}
