/*
 * Detached criteria for UxDependentModel that can be built without a session and later bound to
 * one to run. Both constructors create Id, modelId and orgId expressions on the underlying
 * DetachedCriteria and immediately restrict orgId to the default organization. Every query built
 * from an instance is therefore limited to that organization. uniqueUxDependentModel and
 * listUxDependentModel attach the criteria to a given session and execute it.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class UxDependentModelDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final StringExpression modelId;
	public final IntegerExpression orgId;
	
	public UxDependentModelDetachedCriteria() {
		super(com.vp.vpserver.server.model.UxDependentModel.class, com.vp.vpserver.server.model.UxDependentModelCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		modelId = new StringExpression("modelId", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * Wraps an existing DetachedCriteria, and the orgId restriction is added on top of any
	 * restrictions it already carries.
	 */
	public UxDependentModelDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.UxDependentModelCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		modelId = new StringExpression("modelId", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public UxDependentModel uniqueUxDependentModel(PersistentSession session) {
		// Hibernate's uniqueResult returns null when nothing matches and throws when more than one
		// row matches.
		return (UxDependentModel) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public UxDependentModel[] listUxDependentModel(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		// Copies the result into a typed array of exactly the list's size.
		return (UxDependentModel[]) list.toArray(new UxDependentModel[list.size()]);
	}
}
