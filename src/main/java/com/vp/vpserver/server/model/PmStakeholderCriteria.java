/*
 * Hibernate criteria query over PmStakeholder that is restricted to the default organization when
 * it is built. The no-argument constructor takes the shared session from
 * VPServerDesignPersistentManager, the session constructor creates a Criteria for PmStakeholder,
 * and both end in the Criteria constructor. That last constructor creates one expression per
 * property and applies the orgId restriction. Restrictions are added through the public expression
 * fields, and the results are read with uniquePmStakeholder or listPmStakeholder.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class PmStakeholderCriteria extends AbstractORMCriteria {
	public final IntegerExpression id;
	public final IntegerExpression orgId;
	public final StringExpression name;
	public final ShortExpression type;
	public final StringExpression profilePictureFilePath;
	public final IntegerExpression projectId;
	public final IntegerExpression stakeholderId;
	
	public PmStakeholderCriteria(Criteria criteria) {
		super(criteria);
		id = new IntegerExpression("id", this);
		orgId = new IntegerExpression("orgId", this);
		// Applied in the constructor that the other two chain into, so each instance of this class
		// starts filtered to the default organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this);
		type = new ShortExpression("type", this);
		profilePictureFilePath = new StringExpression("profilePictureFilePath", this);
		projectId = new IntegerExpression("projectId", this);
		stakeholderId = new IntegerExpression("stakeholderId", this);
	}
	
	public PmStakeholderCriteria(PersistentSession session) {
		this(session.createCriteria(PmStakeholder.class));
	}
	
	public PmStakeholderCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	/**
	 * Casts the single result of the criteria to PmStakeholder.
	 */
	public PmStakeholder uniquePmStakeholder() {
		return (PmStakeholder) super.uniqueResult();
	}
	
	/**
	 * Copies the criteria's result list into an array sized to it, so an empty result gives an
	 * empty array.
	 */
	public PmStakeholder[] listPmStakeholder() {
		List list = super.list();
		return (PmStakeholder[]) list.toArray(new PmStakeholder[list.size()]);
	}
}
