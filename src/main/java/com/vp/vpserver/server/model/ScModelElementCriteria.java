/*
 * Builds and runs a Hibernate Criteria query on ScModelElement. The constructors chain from the
 * default session, through session.createCriteria, to the Criteria-taking constructor. That
 * constructor creates one expression per property and adds an equality condition on orgId for the
 * default organization. uniqueScModelElement and listScModelElement then execute the query.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class ScModelElementCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final StringExpression vpId;
	public final StringExpression name;
	public final StringExpression modelType;
	public final IntegerExpression vppRevision;
	public final IntegerExpression orgId;
	
	public ScModelElementCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		vpId = new StringExpression("vpId", this);
		name = new StringExpression("name", this);
		modelType = new StringExpression("modelType", this);
		vppRevision = new IntegerExpression("vppRevision", this);
		orgId = new IntegerExpression("orgId", this);
		// Applied on every construction path, since the other two constructors delegate here.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public ScModelElementCriteria(PersistentSession session) {
		this(session.createCriteria(ScModelElement.class));
	}
	
	public ScModelElementCriteria() throws PersistentException {
		// Propagates PersistentException from obtaining the persistent manager instance.
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public ScModelElement uniqueScModelElement() {
		return (ScModelElement) super.uniqueResult();
	}
	
	public ScModelElement[] listScModelElement() {
		List list = super.list();
		// Copies results into a typed array; an empty result gives a zero-length array.
		return (ScModelElement[]) list.toArray(new ScModelElement[list.size()]);
	}
}
