/*
 * Describes a session-free query over VPProcess: each constructor wraps a DetachedCriteria and
 * exposes one expression per mapped property for callers to add conditions to. The orgId
 * expression receives an eq call with the default organization id during construction, before any
 * caller condition. The criteria stays detached until uniqueVPProcess or listVPProcess binds it to
 * the session passed in and runs it.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class VPProcessDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final StringExpression name;
	public final StringExpression processId;
	public final StringExpression typeId;
	public final StringExpression twProjectId;
	
	public VPProcessDetachedCriteria() {
		super(com.vp.vpserver.server.model.VPProcess.class, com.vp.vpserver.server.model.VPProcessCriteria.class);
		// Each expression is built on getDetachedCriteria(), so conditions added through any of
		// these fields target the same underlying criteria.
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this.getDetachedCriteria());
		processId = new StringExpression("processId", this.getDetachedCriteria());
		typeId = new StringExpression("typeId", this.getDetachedCriteria());
		twProjectId = new StringExpression("twProjectId", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria instead of creating one, and the orgId eq call below is
	 * still made on it, even if that criteria already filters on orgId.
	 */
	public VPProcessDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.VPProcessCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this.getDetachedCriteria());
		processId = new StringExpression("processId", this.getDetachedCriteria());
		typeId = new StringExpression("typeId", this.getDetachedCriteria());
		twProjectId = new StringExpression("twProjectId", this.getDetachedCriteria());
	}
	
	public VPProcess uniqueVPProcess(PersistentSession session) {
		// The session is supplied per call, so one detached criteria can be run against different
		// sessions.
		return (VPProcess) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public VPProcess[] listVPProcess(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		// An empty result gives a zero-length array, not null.
		return (VPProcess[]) list.toArray(new VPProcess[list.size()]);
	}
}
