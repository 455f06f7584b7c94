/*
 * Builds and runs session-bound queries for group-to-project link rows, exposing one expression
 * per property and per association id. Construction chains from the no-argument form, which takes
 * a session from the persistence-manager singleton, to the Criteria-wrapping form. That last form
 * restricts orgId to the default organization before any caller restriction is added. Sub-queries
 * over branch, group and project join by association name, and results come back as a single row
 * or a typed array.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class VPUserGroup_TWProjectCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression tWBranchId;
	public final AssociationExpression tWBranch;
	public final IntegerExpression vPUserGroupId;
	public final AssociationExpression vPUserGroup;
	public final IntegerExpression tWProjectId;
	public final AssociationExpression tWProject;
	public final BooleanExpression UpdateProject;
	public final IntegerExpression orgId;
	public final BooleanExpression isReviewer;
	
	public VPUserGroup_TWProjectCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		// The dotted path compares the joined branch's Id without opening a sub-query, whereas
		// tWBranch below restricts on the association itself.
		tWBranchId = new IntegerExpression("tWBranch.Id", this);
		tWBranch = new AssociationExpression("tWBranch", this);
		vPUserGroupId = new IntegerExpression("vPUserGroup.Id", this);
		vPUserGroup = new AssociationExpression("vPUserGroup", this);
		tWProjectId = new IntegerExpression("tWProject.Id", this);
		tWProject = new AssociationExpression("tWProject", this);
		UpdateProject = new BooleanExpression("UpdateProject", this);
		orgId = new IntegerExpression("orgId", this);
		// Applied in the constructor that every other constructor reaches, so no instance runs
		// without the organization filter.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		isReviewer = new BooleanExpression("isReviewer", this);
	}
	
	public VPUserGroup_TWProjectCriteria(PersistentSession session) {
		this(session.createCriteria(VPUserGroup_TWProject.class));
	}
	
	/**
	 * Can throw PersistentException when the manager or its session cannot be obtained.
	 */
	public VPUserGroup_TWProjectCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public TWBranchCriteria createTWBranchCriteria() {
		return new TWBranchCriteria(createCriteria("tWBranch"));
	}
	
	public VPUserGroupCriteria createVPUserGroupCriteria() {
		return new VPUserGroupCriteria(createCriteria("vPUserGroup"));
	}
	
	public TWProjectCriteria createTWProjectCriteria() {
		return new TWProjectCriteria(createCriteria("tWProject"));
	}
	
	/**
	 * Returns null for no match and, as with Hibernate's uniqueResult, fails if several rows
	 * match.
	 */
	public VPUserGroup_TWProject uniqueVPUserGroup_TWProject() {
		return (VPUserGroup_TWProject) super.uniqueResult();
	}
	
	public VPUserGroup_TWProject[] listVPUserGroup_TWProject() {
		List list = super.list();
		// An empty result gives a zero-length array.
		return (VPUserGroup_TWProject[]) list.toArray(new VPUserGroup_TWProject[list.size()]);
	}
}
