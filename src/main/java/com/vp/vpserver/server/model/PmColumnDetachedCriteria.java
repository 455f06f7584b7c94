/*
 * Detached criteria over PmColumn, built without a session and bound to one only at execution
 * time. Each constructor wraps the underlying criteria in one typed expression per property and at
 * once restricts orgId to the default organization, so every run is scoped to it. uniquePmColumn
 * and listPmColumn bind the criteria to the given session and execute it.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class PmColumnDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression id;
	public final StringExpression name;
	public final IntegerExpression orgId;
	public final IntegerExpression subColumnSize;
	public final StringExpression description;
	public final StringExpression customStyle;
	
	public PmColumnDetachedCriteria() {
		super(PmColumn.class, PmColumnCriteria.class);
		id = new IntegerExpression("id", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// The organization restriction is added during construction, so it is in place before any
		// caller-added conditions.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		subColumnSize = new IntegerExpression("subColumnSize", this.getDetachedCriteria());
		description = new StringExpression("description", this.getDetachedCriteria());
		customStyle = new StringExpression("customStyle", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria; the orgId restriction is added on top of whatever that
	 * criteria already holds.
	 */
	public PmColumnDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, PmColumnCriteria.class);
		id = new IntegerExpression("id", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		subColumnSize = new IntegerExpression("subColumnSize", this.getDetachedCriteria());
		description = new StringExpression("description", this.getDetachedCriteria());
		customStyle = new StringExpression("customStyle", this.getDetachedCriteria());
	}
	
	/**
	 * Binds to the given session and expects at most one matching row.
	 */
	public PmColumn uniquePmColumn(PersistentSession session) {
		return (PmColumn) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * No matches give a zero-length array.
	 */
	public PmColumn[] listPmColumn(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (PmColumn[]) list.toArray(new PmColumn[list.size()]);
	}
}
