/*
 * Session-bound query builder for VPProcess rows. The constructors chain from no arguments to the
 * manager's current session, then to a Criteria for VPProcess. The innermost constructor binds
 * each expression field to its mapped property and restricts orgId to the default organization, so
 * uniqueVPProcess and listVPProcess see only that organization's processes.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class VPProcessCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final StringExpression name;
	public final StringExpression processId;
	public final StringExpression typeId;
	public final StringExpression twProjectId;
	
	public VPProcessCriteria(Criteria criteria) {
		super(criteria);
		// The property name "Id" is capitalised to match the field in VPProcess.
		Id = new IntegerExpression("Id", this);
		orgId = new IntegerExpression("orgId", this);
		// Applied before any caller restriction, so every query built by this instance stays
		// inside the default organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this);
		processId = new StringExpression("processId", this);
		typeId = new StringExpression("typeId", this);
		twProjectId = new StringExpression("twProjectId", this);
	}
	
	public VPProcessCriteria(PersistentSession session) {
		this(session.createCriteria(VPProcess.class));
	}
	
	/**
	 * Fails with PersistentException when the manager cannot supply a session.
	 */
	public VPProcessCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public VPProcess uniqueVPProcess() {
		// Hibernate's uniqueResult gives null when nothing matches and fails when more than one
		// row does.
		return (VPProcess) super.uniqueResult();
	}
	
	public VPProcess[] listVPProcess() {
		java.util.List list = super.list();
		// An empty result gives a zero-length array.
		return (VPProcess[]) list.toArray(new VPProcess[list.size()]);
	}
}
