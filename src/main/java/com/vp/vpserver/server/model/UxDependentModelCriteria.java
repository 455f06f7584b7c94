/*
 * Wraps a Hibernate Criteria on UxDependentModel with typed expressions for its Id, modelId and
 * orgId properties. The no-argument constructor takes the manager's current session, the session
 * constructor creates the Criteria, and both chains end in the Criteria constructor. That
 * constructor adds the orgId restriction, so every instance carries it.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

/**
 * Used to create a 'dynamic' Criteria object. Using this object is similar to writing a
 * dynamic query. See the Hibernate documentation for more details.
 */
public class UxDependentModelCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final StringExpression modelId;
	public final IntegerExpression orgId;

	public UxDependentModelCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		modelId = new StringExpression("modelId", this);
		orgId = new IntegerExpression("orgId", this);
		// The restriction is applied before callers add their own, so uniqueUxDependentModel and
		// listUxDependentModel only see rows of the default organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}

	public UxDependentModelCriteria(PersistentSession session) {
		this(session.createCriteria(UxDependentModel.class));
	}

	public UxDependentModelCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}

	public UxDependentModel uniqueUxDependentModel() {
		return (UxDependentModel) super.uniqueResult();
	}

	public UxDependentModel[] listUxDependentModel() {
		java.util.List list = super.list();
		// The typed array sized to the list keeps the cast valid, and an empty result yields an
		// empty array.
		return (UxDependentModel[]) list.toArray(new UxDependentModel[list.size()]);
	}
}
