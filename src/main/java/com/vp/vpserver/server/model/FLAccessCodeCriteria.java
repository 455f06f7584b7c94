/*
 * Criteria query over FLAccessCode rows, with typed expressions for its four properties and a
 * filter set at construction to the default organization. The session and no-argument constructors
 * chain to the Criteria constructor. The result methods cast or copy what the base criteria
 * returns.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class FLAccessCodeCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final StringExpression AccessCode;
	public final StringExpression SerialNo;
	public final IntegerExpression orgId;
	
	public FLAccessCodeCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		AccessCode = new StringExpression("AccessCode", this);
		SerialNo = new StringExpression("SerialNo", this);
		orgId = new IntegerExpression("orgId", this);
		// Added after the property expressions are built, so every query from this object is
		// limited to the default organization before callers add their own conditions.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public FLAccessCodeCriteria(PersistentSession session) {
		this(session.createCriteria(FLAccessCode.class));
	}
	
	public FLAccessCodeCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public FLAccessCode uniqueFLAccessCode() {
		return (FLAccessCode) super.uniqueResult();
	}
	
	public FLAccessCode[] listFLAccessCode() {
		java.util.List list = super.list();
		return (FLAccessCode[]) list.toArray(new FLAccessCode[list.size()]);
	}
}
