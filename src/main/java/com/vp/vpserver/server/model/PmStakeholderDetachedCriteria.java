/*
 * Detached criteria for PmStakeholder that can be built without a session and later run against
 * one. Each constructor binds one expression per mapped property to the underlying
 * DetachedCriteria. It then restricts orgId to the default organization id, so every query built
 * from an instance starts filtered to that organization. Results come from passing a
 * PersistentSession to the unique or list method, which creates an executable criteria for that
 * session and runs it.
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

public class PmStakeholderDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression id;
	public final IntegerExpression orgId;
	public final StringExpression name;
	public final ShortExpression type;
	public final StringExpression profilePictureFilePath;
	public final IntegerExpression projectId;
	public final IntegerExpression stakeholderId;
	
	public PmStakeholderDetachedCriteria() {
		super(com.vp.vpserver.server.model.PmStakeholder.class, com.vp.vpserver.server.model.PmStakeholderCriteria.class);
		id = new IntegerExpression("id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// The restriction is added during construction, before the caller can add conditions, so
		// every query from this object includes it without the caller asking.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this.getDetachedCriteria());
		type = new ShortExpression("type", this.getDetachedCriteria());
		profilePictureFilePath = new StringExpression("profilePictureFilePath", this.getDetachedCriteria());
		projectId = new IntegerExpression("projectId", this.getDetachedCriteria());
		stakeholderId = new IntegerExpression("stakeholderId", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria. The orgId restriction is still added to it, on top of
	 * whatever restrictions it already holds.
	 */
	public PmStakeholderDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.PmStakeholderCriteria.class);
		id = new IntegerExpression("id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this.getDetachedCriteria());
		type = new ShortExpression("type", this.getDetachedCriteria());
		profilePictureFilePath = new StringExpression("profilePictureFilePath", this.getDetachedCriteria());
		projectId = new IntegerExpression("projectId", this.getDetachedCriteria());
		stakeholderId = new IntegerExpression("stakeholderId", this.getDetachedCriteria());
	}
	
	/**
	 * Binds the criteria to the given session and casts the single result to PmStakeholder.
	 */
	public PmStakeholder uniquePmStakeholder(PersistentSession session) {
		return (PmStakeholder) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Copies the result list into an array of the same size; no matches yield an empty array.
	 */
	public PmStakeholder[] listPmStakeholder(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (PmStakeholder[]) list.toArray(new PmStakeholder[list.size()]);
	}
}
