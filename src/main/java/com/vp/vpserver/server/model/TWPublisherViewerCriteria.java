/*
 * Builds typed query conditions over publisher-viewer records, one expression per property or
 * association path. Every constructor chains to the Criteria one, which adds a condition limiting
 * orgId to the configured default organization. Sub-criteria for branch, project, user and the two
 * shared collections filter on related records. Results come back as one record or a typed array.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.DateExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TWPublisherViewerCriteria extends AbstractORMCriteria {
	public final IntegerExpression ID;
	public final IntegerExpression branchId;
	public final AssociationExpression branch;
	public final IntegerExpression projectId;
	public final AssociationExpression project;
	public final IntegerExpression userId;
	public final AssociationExpression user;
	public final StringExpression InviteCode;
	public final DateExpression AcceptInviteAt;
	public final IntegerExpression orgId;
	public final CollectionExpression sharedModels;
	public final CollectionExpression sharedDiagrams;
	
	public TWPublisherViewerCriteria(Criteria criteria) {
		super(criteria);
		ID = new IntegerExpression("ID", this);
		// Paths such as branch.Id compare the associated record's id directly, without opening a
		// sub-criteria; the branch expression below is for association-level conditions.
		branchId = new IntegerExpression("branch.Id", this);
		branch = new AssociationExpression("branch", this);
		projectId = new IntegerExpression("project.Id", this);
		project = new AssociationExpression("project", this);
		userId = new IntegerExpression("user.Id", this);
		user = new AssociationExpression("user", this);
		InviteCode = new StringExpression("InviteCode", this);
		AcceptInviteAt = new DateExpression("AcceptInviteAt", this);
		orgId = new IntegerExpression("orgId", this);
		// Every constructor reaches this line, so each criteria object starts with this
		// organization condition already added before any caller conditions.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		// The paths use the ORM property names ORM_SharedModels and ORM_SharedDiagrams rather than
		// the public field names.
		sharedModels = new CollectionExpression("ORM_SharedModels", this);
		sharedDiagrams = new CollectionExpression("ORM_SharedDiagrams", this);
	}
	
	public TWPublisherViewerCriteria(PersistentSession session) {
		this(session.createCriteria(TWPublisherViewer.class));
	}
	
	/**
	 * Takes the session from VPServerDesignPersistentManager; failing to get one surfaces as
	 * PersistentException from this constructor.
	 */
	public TWPublisherViewerCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	/**
	 * Each create method opens a sub-criteria on the same path string its matching expression uses
	 * above, so the two must change together.
	 */
	public TWBranchCriteria createBranchCriteria() {
		return new TWBranchCriteria(createCriteria("branch"));
	}
	
	public TWProjectCriteria createProjectCriteria() {
		return new TWProjectCriteria(createCriteria("project"));
	}
	
	public VPUserCriteria createUserCriteria() {
		return new VPUserCriteria(createCriteria("user"));
	}
	
	public TWPublishSharedModelCriteria createSharedModelsCriteria() {
		return new TWPublishSharedModelCriteria(createCriteria("ORM_SharedModels"));
	}
	
	public TWPublishSharedDiagramCriteria createSharedDiagramsCriteria() {
		return new TWPublishSharedDiagramCriteria(createCriteria("ORM_SharedDiagrams"));
	}
	
	public TWPublisherViewer uniqueTWPublisherViewer() {
		return (TWPublisherViewer) super.uniqueResult();
	}
	
	/**
	 * Copies the result list into an array sized to it, so no matches give a zero-length array.
	 */
	public TWPublisherViewer[] listTWPublisherViewer() {
		java.util.List list = super.list();
		return (TWPublisherViewer[]) list.toArray(new TWPublisherViewer[list.size()]);
	}
}
