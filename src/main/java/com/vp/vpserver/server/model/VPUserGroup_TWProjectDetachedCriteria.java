/*
 * Builds detached criteria for VPUserGroup_TWProject, exposing each queryable property as a typed
 * expression bound to the underlying Hibernate DetachedCriteria. Results are restricted to the
 * default organization as soon as the criteria is built. Callers add restrictions through the
 * expression fields and can step into the branch, user group and project associations with
 * sub-criteria. A session is attached only when unique or list runs.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class VPUserGroup_TWProjectDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * Each expression field wraps one property path of this same DetachedCriteria, so a
	 * restriction such as Id.eq(5) narrows this criteria itself. Dotted paths such as tWBranch.Id
	 * compare the associated Id without creating a sub-criteria.
	 */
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
	
	public VPUserGroup_TWProjectDetachedCriteria() {
		super(com.vp.vpserver.server.model.VPUserGroup_TWProject.class, com.vp.vpserver.server.model.VPUserGroup_TWProjectCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		tWBranchId = new IntegerExpression("tWBranch.Id", this.getDetachedCriteria());
		tWBranch = new AssociationExpression("tWBranch", this.getDetachedCriteria());
		vPUserGroupId = new IntegerExpression("vPUserGroup.Id", this.getDetachedCriteria());
		vPUserGroup = new AssociationExpression("vPUserGroup", this.getDetachedCriteria());
		tWProjectId = new IntegerExpression("tWProject.Id", this.getDetachedCriteria());
		tWProject = new AssociationExpression("tWProject", this.getDetachedCriteria());
		UpdateProject = new BooleanExpression("UpdateProject", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Called in the constructor so every instance filters on the default organization before
		// any caller restriction. The orgId expression has to be created before eq is called on
		// it.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		isReviewer = new BooleanExpression("isReviewer", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria, such as a sub-criteria created for an association by
	 * another entity's criteria, and applies the same organization restriction to it.
	 */
	public VPUserGroup_TWProjectDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.VPUserGroup_TWProjectCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		tWBranchId = new IntegerExpression("tWBranch.Id", this.getDetachedCriteria());
		tWBranch = new AssociationExpression("tWBranch", this.getDetachedCriteria());
		vPUserGroupId = new IntegerExpression("vPUserGroup.Id", this.getDetachedCriteria());
		vPUserGroup = new AssociationExpression("vPUserGroup", this.getDetachedCriteria());
		tWProjectId = new IntegerExpression("tWProject.Id", this.getDetachedCriteria());
		tWProject = new AssociationExpression("tWProject", this.getDetachedCriteria());
		UpdateProject = new BooleanExpression("UpdateProject", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		isReviewer = new BooleanExpression("isReviewer", this.getDetachedCriteria());
	}
	
	/**
	 * Opens a sub-criteria on the tWBranch association, so restrictions on the returned object
	 * constrain the joined branch while results stay VPUserGroup_TWProject rows.
	 */
	public com.vp.vpserver.server.model.TWBranchDetachedCriteria createTWBranchCriteria() {
		return new com.vp.vpserver.server.model.TWBranchDetachedCriteria(createCriteria("tWBranch"));
	}
	
	public com.vp.vpserver.server.model.VPUserGroupDetachedCriteria createVPUserGroupCriteria() {
		return new com.vp.vpserver.server.model.VPUserGroupDetachedCriteria(createCriteria("vPUserGroup"));
	}
	
	public com.vp.vpserver.server.model.TWProjectDetachedCriteria createTWProjectCriteria() {
		return new com.vp.vpserver.server.model.TWProjectDetachedCriteria(createCriteria("tWProject"));
	}
	
	/**
	 * Binds to the given session and expects at most one match. Hibernate's uniqueResult returns
	 * null for none and throws when more than one row matches.
	 */
	public VPUserGroup_TWProject uniqueVPUserGroup_TWProject(PersistentSession session) {
		return (com.vp.vpserver.server.model.VPUserGroup_TWProject) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Runs on the given session and copies the list into an array of the same size; no match gives
	 * an empty array.
	 */
	public VPUserGroup_TWProject[] listVPUserGroup_TWProject(PersistentSession session) {
		java.util.List list = super.createExecutableCriteria(session).list();
		return (com.vp.vpserver.server.model.VPUserGroup_TWProject[]) list.toArray(new VPUserGroup_TWProject[list.size()]);
	}
}
