/*
 * Builds reusable Hibernate queries over TWPublisherViewer records without needing a session, then
 * runs them later against one. Each public field is an expression bound to one property path of
 * the shared detached criteria. Restrictions added through those fields collect on that criteria.
 * The create methods open joined sub-criteria typed for the related entity. Both constructors add
 * an orgId equals restriction before any caller can add more, so every query run from here is
 * limited to the default organization id from InstanceConfig.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.DateExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TWPublisherViewerDetachedCriteria extends AbstractORMDetachedCriteria {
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
	
	public TWPublisherViewerDetachedCriteria() {
		super(com.vp.vpserver.server.model.TWPublisherViewer.class, com.vp.vpserver.server.model.TWPublisherViewerCriteria.class);
		ID = new IntegerExpression("ID", this.getDetachedCriteria());
		// A path such as branch.Id reaches the id of the associated record, so filtering on
		// branchId needs no explicit join, unlike the branch association expression on the next
		// line.
		branchId = new IntegerExpression("branch.Id", this.getDetachedCriteria());
		branch = new AssociationExpression("branch", this.getDetachedCriteria());
		projectId = new IntegerExpression("project.Id", this.getDetachedCriteria());
		project = new AssociationExpression("project", this.getDetachedCriteria());
		userId = new IntegerExpression("user.Id", this.getDetachedCriteria());
		user = new AssociationExpression("user", this.getDetachedCriteria());
		InviteCode = new StringExpression("InviteCode", this.getDetachedCriteria());
		AcceptInviteAt = new DateExpression("AcceptInviteAt", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// The organization restriction is added in the constructor, so it is combined with
		// whatever the caller adds later. An extra orgId.eq with another value would require both
		// values and match nothing.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		// Both collection expressions name the ORM_SharedModels and ORM_SharedDiagrams properties,
		// the same paths that createSharedModelsCriteria and createSharedDiagramsCriteria join on.
		sharedModels = new CollectionExpression("ORM_SharedModels", this.getDetachedCriteria());
		sharedDiagrams = new CollectionExpression("ORM_SharedDiagrams", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing criteria, such as a sub-criteria opened from another entity's criteria,
	 * and still adds the organization restriction to it.
	 */
	public TWPublisherViewerDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.TWPublisherViewerCriteria.class);
		ID = new IntegerExpression("ID", this.getDetachedCriteria());
		branchId = new IntegerExpression("branch.Id", this.getDetachedCriteria());
		branch = new AssociationExpression("branch", this.getDetachedCriteria());
		projectId = new IntegerExpression("project.Id", this.getDetachedCriteria());
		project = new AssociationExpression("project", this.getDetachedCriteria());
		userId = new IntegerExpression("user.Id", this.getDetachedCriteria());
		user = new AssociationExpression("user", this.getDetachedCriteria());
		InviteCode = new StringExpression("InviteCode", this.getDetachedCriteria());
		AcceptInviteAt = new DateExpression("AcceptInviteAt", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		sharedModels = new CollectionExpression("ORM_SharedModels", this.getDetachedCriteria());
		sharedDiagrams = new CollectionExpression("ORM_SharedDiagrams", this.getDetachedCriteria());
	}
	
	/**
	 * Each create method opens a sub-criteria on the named path and wraps it in the related
	 * entity's criteria type, so conditions set on the returned object apply to the joined rows.
	 */
	public TWBranchDetachedCriteria createBranchCriteria() {
		return new TWBranchDetachedCriteria(createCriteria("branch"));
	}
	
	public TWProjectDetachedCriteria createProjectCriteria() {
		return new TWProjectDetachedCriteria(createCriteria("project"));
	}
	
	public VPUserDetachedCriteria createUserCriteria() {
		return new VPUserDetachedCriteria(createCriteria("user"));
	}
	
	public TWPublishSharedModelDetachedCriteria createSharedModelsCriteria() {
		return new TWPublishSharedModelDetachedCriteria(createCriteria("ORM_SharedModels"));
	}
	
	public TWPublishSharedDiagramDetachedCriteria createSharedDiagramsCriteria() {
		return new TWPublishSharedDiagramDetachedCriteria(createCriteria("ORM_SharedDiagrams"));
	}
	
	/**
	 * The criteria is bound to the given session only at this point. Hibernate returns null when
	 * nothing matches and throws when more than one row does.
	 */
	public TWPublisherViewer uniqueTWPublisherViewer(PersistentSession session) {
		return (TWPublisherViewer) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Copies the result list into a typed array, so an empty result gives a zero-length array.
	 */
	public TWPublisherViewer[] listTWPublisherViewer(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (TWPublisherViewer[]) list.toArray(new TWPublisherViewer[list.size()]);
	}
}
