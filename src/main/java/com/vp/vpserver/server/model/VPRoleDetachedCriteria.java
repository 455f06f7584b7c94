/*
 * Builds VPRole criteria detached from any session, so conditions can be assembled first and run
 * later against a session passed to uniqueVPRole or listVPRole. It declares the same typed
 * property expressions as VPRoleCriteria, and both constructors attach an equality condition on
 * orgId against the default organization id while building them, so queries run through this
 * object stay inside that organization. The no-argument constructor roots the criteria at VPRole;
 * the other wraps a DetachedCriteria it is given, as createCriteria returns for a join.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class VPRoleDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final StringExpression Name;
	public final StringExpression Description;
	public final BooleanExpression SystemRole;
	public final BooleanExpression Active;
	public final BooleanExpression AdminSystem;
	public final BooleanExpression AdminRole;
	public final BooleanExpression CreateUser;
	public final BooleanExpression UpdateUser;
	public final BooleanExpression DeleteUser;
	public final BooleanExpression AccessTeamwork;
	public final BooleanExpression CreateTWProject;
	public final BooleanExpression UpdateTWProject;
	public final BooleanExpression DeleteTWProject;
	public final BooleanExpression AccessElaborview;
	public final BooleanExpression EvProjectOwner;
	public final BooleanExpression EvReviewer;
	public final IntegerExpression orgId;
	public final BooleanExpression CreateGroup;
	public final BooleanExpression UpdateGroup;
	public final CollectionExpression vPUser;
	
	public VPRoleDetachedCriteria() {
		// Passes the entity class to query and VPRoleCriteria as the executable criteria type for
		// the base class.
		super(com.vp.vpserver.server.model.VPRole.class, com.vp.vpserver.server.model.VPRoleCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		Name = new StringExpression("Name", this.getDetachedCriteria());
		Description = new StringExpression("Description", this.getDetachedCriteria());
		SystemRole = new BooleanExpression("SystemRole", this.getDetachedCriteria());
		Active = new BooleanExpression("Active", this.getDetachedCriteria());
		AdminSystem = new BooleanExpression("AdminSystem", this.getDetachedCriteria());
		AdminRole = new BooleanExpression("AdminRole", this.getDetachedCriteria());
		CreateUser = new BooleanExpression("CreateUser", this.getDetachedCriteria());
		UpdateUser = new BooleanExpression("UpdateUser", this.getDetachedCriteria());
		DeleteUser = new BooleanExpression("DeleteUser", this.getDetachedCriteria());
		AccessTeamwork = new BooleanExpression("AccessTeamwork", this.getDetachedCriteria());
		CreateTWProject = new BooleanExpression("CreateTWProject", this.getDetachedCriteria());
		UpdateTWProject = new BooleanExpression("UpdateTWProject", this.getDetachedCriteria());
		DeleteTWProject = new BooleanExpression("DeleteTWProject", this.getDetachedCriteria());
		AccessElaborview = new BooleanExpression("AccessElaborview", this.getDetachedCriteria());
		EvProjectOwner = new BooleanExpression("EvProjectOwner", this.getDetachedCriteria());
		EvReviewer = new BooleanExpression("EvReviewer", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Matches the filter applied in VPRoleCriteria, so a query keeps its organization scope
		// whether it is built attached or detached.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		CreateGroup = new BooleanExpression("CreateGroup", this.getDetachedCriteria());
		UpdateGroup = new BooleanExpression("UpdateGroup", this.getDetachedCriteria());
		vPUser = new CollectionExpression("ORM_vPUser", this.getDetachedCriteria());
	}
	
	public VPRoleDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		// The wrapped criteria is used as given, so its existing conditions stay and the orgId
		// condition below is added on top of them.
		super(aDetachedCriteria, com.vp.vpserver.server.model.VPRoleCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		Name = new StringExpression("Name", this.getDetachedCriteria());
		Description = new StringExpression("Description", this.getDetachedCriteria());
		SystemRole = new BooleanExpression("SystemRole", this.getDetachedCriteria());
		Active = new BooleanExpression("Active", this.getDetachedCriteria());
		AdminSystem = new BooleanExpression("AdminSystem", this.getDetachedCriteria());
		AdminRole = new BooleanExpression("AdminRole", this.getDetachedCriteria());
		CreateUser = new BooleanExpression("CreateUser", this.getDetachedCriteria());
		UpdateUser = new BooleanExpression("UpdateUser", this.getDetachedCriteria());
		DeleteUser = new BooleanExpression("DeleteUser", this.getDetachedCriteria());
		AccessTeamwork = new BooleanExpression("AccessTeamwork", this.getDetachedCriteria());
		CreateTWProject = new BooleanExpression("CreateTWProject", this.getDetachedCriteria());
		UpdateTWProject = new BooleanExpression("UpdateTWProject", this.getDetachedCriteria());
		DeleteTWProject = new BooleanExpression("DeleteTWProject", this.getDetachedCriteria());
		AccessElaborview = new BooleanExpression("AccessElaborview", this.getDetachedCriteria());
		EvProjectOwner = new BooleanExpression("EvProjectOwner", this.getDetachedCriteria());
		EvReviewer = new BooleanExpression("EvReviewer", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// The fields are final, so each constructor assigns all of them itself; a new property has
		// to be added to both constructors.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		CreateGroup = new BooleanExpression("CreateGroup", this.getDetachedCriteria());
		UpdateGroup = new BooleanExpression("UpdateGroup", this.getDetachedCriteria());
		vPUser = new CollectionExpression("ORM_vPUser", this.getDetachedCriteria());
	}
	
	public VPUserDetachedCriteria createVPUserCriteria() {
		// Joins along ORM_vPUser, the same property name VPRoleCriteria uses, so conditions placed
		// on the returned user criteria narrow which roles match.
		return new VPUserDetachedCriteria(createCriteria("ORM_vPUser"));
	}
	
	public VPRole uniqueVPRole(PersistentSession session) {
		// The criteria is bound to the given session for this call; Hibernate returns null on no
		// match and throws if more than one role matches.
		return (VPRole) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public VPRole[] listVPRole(PersistentSession session) {
		java.util.List list = super.createExecutableCriteria(session).list();
		// An empty result gives an empty array rather than null.
		return (VPRole[]) list.toArray(new VPRole[list.size()]);
	}
}
