/*
 * Builds Hibernate criteria queries over VPRole, with one typed expression per mapped property for
 * callers to add conditions on before fetching results as VPRole objects. Every construction path
 * ends in the Criteria constructor, which adds an equality condition on orgId against the default
 * organization id, so results stay inside that organization.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class VPRoleCriteria extends AbstractORMCriteria {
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
	/**
	 * Named ORM_vPUser, the mapped collection property, not vPUser; createVPUserCriteria joins by
	 * the same name.
	 */
	public final CollectionExpression vPUser;
	
	public VPRoleCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		Name = new StringExpression("Name", this);
		Description = new StringExpression("Description", this);
		SystemRole = new BooleanExpression("SystemRole", this);
		Active = new BooleanExpression("Active", this);
		AdminSystem = new BooleanExpression("AdminSystem", this);
		AdminRole = new BooleanExpression("AdminRole", this);
		CreateUser = new BooleanExpression("CreateUser", this);
		UpdateUser = new BooleanExpression("UpdateUser", this);
		DeleteUser = new BooleanExpression("DeleteUser", this);
		AccessTeamwork = new BooleanExpression("AccessTeamwork", this);
		CreateTWProject = new BooleanExpression("CreateTWProject", this);
		UpdateTWProject = new BooleanExpression("UpdateTWProject", this);
		DeleteTWProject = new BooleanExpression("DeleteTWProject", this);
		AccessElaborview = new BooleanExpression("AccessElaborview", this);
		EvProjectOwner = new BooleanExpression("EvProjectOwner", this);
		EvReviewer = new BooleanExpression("EvReviewer", this);
		orgId = new IntegerExpression("orgId", this);
		// Both other constructors delegate here, so no instance is built without this organization
		// filter.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		CreateGroup = new BooleanExpression("CreateGroup", this);
		UpdateGroup = new BooleanExpression("UpdateGroup", this);
		vPUser = new CollectionExpression("ORM_vPUser", this);
	}
	
	public VPRoleCriteria(PersistentSession session) {
		this(session.createCriteria(VPRole.class));
	}
	
	public VPRoleCriteria() throws PersistentException {
		// Takes the persistence manager's current session; if getting it throws
		// PersistentException, that propagates as is and no criteria is built.
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public VPUserCriteria createVPUserCriteria() {
		// Conditions set on the returned user criteria narrow which roles this criteria matches.
		return new VPUserCriteria(createCriteria("ORM_vPUser"));
	}
	
	public VPRole uniqueVPRole() {
		// Per Hibernate, null when nothing matches, and an exception when more than one role
		// matches.
		return (VPRole) super.uniqueResult();
	}
	
	public VPRole[] listVPRole() {
		java.util.List list = super.list();
		// Copies the result list into a VPRole array of equal size; no match gives an empty array,
		// not null.
		return (VPRole[]) list.toArray(new VPRole[list.size()]);
	}
}
