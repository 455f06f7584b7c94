/*
 * Builds reusable, session-independent Hibernate criteria over ScModelElement. There is one public
 * expression per queryable property, and orgId is restricted in advance to the default
 * organization. A caller adds restrictions through the expressions, then binds the criteria to a
 * session with uniqueScModelElement or listScModelElement to run them.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class ScModelElementDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final StringExpression vpId;
	public final StringExpression name;
	public final StringExpression modelType;
	public final IntegerExpression vppRevision;
	/**
	 * Both constructors call eq on this expression with the default organization id, so every
	 * query built from this object is limited to that organization.
	 */
	public final IntegerExpression orgId;
	
	public ScModelElementDetachedCriteria() {
		super(com.vp.vpserver.server.model.ScModelElement.class, com.vp.vpserver.server.model.ScModelElementCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		vpId = new StringExpression("vpId", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		modelType = new StringExpression("modelType", this.getDetachedCriteria());
		vppRevision = new IntegerExpression("vppRevision", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * Wraps an existing DetachedCriteria; the organization restriction is added on top of whatever
	 * that criteria already holds.
	 */
	public ScModelElementDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.ScModelElementCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		vpId = new StringExpression("vpId", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		modelType = new StringExpression("modelType", this.getDetachedCriteria());
		vppRevision = new IntegerExpression("vppRevision", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * Hibernate's uniqueResult returns null when nothing matches and throws when more than one row
	 * matches.
	 */
	public ScModelElement uniqueScModelElement(PersistentSession session) {
		return (ScModelElement) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Runs the criteria in the given session and copies the result into a typed array, which is
	 * zero-length when nothing matches.
	 */
	public ScModelElement[] listScModelElement(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (ScModelElement[]) list.toArray(new ScModelElement[list.size()]);
	}
}
