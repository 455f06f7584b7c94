/*
 * Builds an attached Hibernate criteria over TWMergedRevisionInfo, with one expression per
 * property plus an id shortcut for each association. Every constructor path ends in the Criteria
 * constructor, which restricts orgId to the default organization before callers add restrictions
 * of their own. The sub-criteria methods join to the associated branch or project so that
 * restrictions can be placed on their properties, and the unique and list methods run the query.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TWMergedRevisionInfoCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	/**
	 * Dotted paths such as fromTwBranch.Id restrict by the associated entity's id without a
	 * separate join criteria.
	 */
	public final IntegerExpression fromTwBranchId;
	public final AssociationExpression fromTwBranch;
	public final IntegerExpression tWProjectId;
	public final AssociationExpression tWProject;
	public final IntegerExpression tWBranchId;
	public final AssociationExpression tWBranch;
	public final StringExpression Revision;
	public final IntegerExpression LastMergedRevision;
	public final IntegerExpression Type;
	public final IntegerExpression orgId;
	
	public TWMergedRevisionInfoCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		fromTwBranchId = new IntegerExpression("fromTwBranch.Id", this);
		fromTwBranch = new AssociationExpression("fromTwBranch", this);
		tWProjectId = new IntegerExpression("tWProject.Id", this);
		tWProject = new AssociationExpression("tWProject", this);
		tWBranchId = new IntegerExpression("tWBranch.Id", this);
		tWBranch = new AssociationExpression("tWBranch", this);
		Revision = new StringExpression("Revision", this);
		LastMergedRevision = new IntegerExpression("LastMergedRevision", this);
		Type = new IntegerExpression("Type", this);
		orgId = new IntegerExpression("orgId", this);
		// This runs in the constructor that the other two delegate to, so every instance scopes
		// its results to the default organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public TWMergedRevisionInfoCriteria(PersistentSession session) {
		this(session.createCriteria(TWMergedRevisionInfo.class));
	}
	
	/**
	 * Uses the manager's current session, and obtaining that session can throw
	 * PersistentException.
	 */
	public TWMergedRevisionInfoCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	/**
	 * createCriteria joins the named association and returns a sub-criteria. Restrictions added to
	 * that sub-criteria narrow this query's results.
	 */
	public TWBranchCriteria createFromTwBranchCriteria() {
		return new TWBranchCriteria(createCriteria("fromTwBranch"));
	}
	
	public TWProjectCriteria createTWProjectCriteria() {
		return new TWProjectCriteria(createCriteria("tWProject"));
	}
	
	public TWBranchCriteria createTWBranchCriteria() {
		return new TWBranchCriteria(createCriteria("tWBranch"));
	}
	
	/**
	 * Returns null when nothing matches; in Hibernate, uniqueResult fails when more than one row
	 * matches.
	 */
	public TWMergedRevisionInfo uniqueTWMergedRevisionInfo() {
		return (TWMergedRevisionInfo) super.uniqueResult();
	}
	
	/**
	 * Copies the result list into a typed array; no match gives a zero-length array.
	 */
	public TWMergedRevisionInfo[] listTWMergedRevisionInfo() {
		List list = super.list();
		return (TWMergedRevisionInfo[]) list.toArray(new TWMergedRevisionInfo[list.size()]);
	}
}
