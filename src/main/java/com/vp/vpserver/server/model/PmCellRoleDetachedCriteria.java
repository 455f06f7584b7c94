/*
 * Describes a PmCellRole query that is assembled without a session and run later against whichever
 * session is passed to the list or unique method. Both constructors register the same property
 * expressions and the same default-organization restriction. The first builds a fresh detached
 * criteria for PmCellRole, while the second wraps one handed in, such as the result of
 * createCriteria. The create methods return nested detached criteria for the assignTo and cell
 * associations.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.ShortExpression;

import app.org.InstanceConfig;

public class PmCellRoleDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression assignToId;
	public final AssociationExpression assignTo;
	public final IntegerExpression cellId;
	public final AssociationExpression cell;
	public final IntegerExpression orgId;
	public final ShortExpression RoleType;

	public PmCellRoleDetachedCriteria() {
		super(com.vp.vpserver.server.model.PmCellRole.class,
				PmCellRoleCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		assignToId = new IntegerExpression("assignTo.Id", this
				.getDetachedCriteria());
		assignTo = new AssociationExpression("assignTo", this
				.getDetachedCriteria());
		cellId = new IntegerExpression("cell.id", this.getDetachedCriteria());
		cell = new AssociationExpression("cell", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// The restriction is registered at construction, so the query is scoped to the default
		// organization before any session is involved.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		RoleType = new ShortExpression("RoleType", this.getDetachedCriteria());
	}

	public PmCellRoleDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, PmCellRoleCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		assignToId = new IntegerExpression("assignTo.Id", this
				.getDetachedCriteria());
		assignTo = new AssociationExpression("assignTo", this
				.getDetachedCriteria());
		cellId = new IntegerExpression("cell.id", this.getDetachedCriteria());
		cell = new AssociationExpression("cell", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Wrapping an existing detached criteria also adds the organization restriction to it, on
		// top of whatever it already holds.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		RoleType = new ShortExpression("RoleType", this.getDetachedCriteria());
	}

	public VPUserInfoDetachedCriteria createAssignToCriteria() {
		return new VPUserInfoDetachedCriteria(createCriteria("assignTo"));
	}

	public PmCellDetachedCriteria createCellCriteria() {
		return new PmCellDetachedCriteria(createCriteria("cell"));
	}

	public PmCellRole uniquePmCellRole(PersistentSession session) {
		// The detached query is bound to the given session only at this point, and each call
		// creates a fresh executable criteria.
		return (PmCellRole) super.createExecutableCriteria(session)
				.uniqueResult();
	}

	public PmCellRole[] listPmCellRole(PersistentSession session) {
		java.util.List list = super.createExecutableCriteria(session).list();
		return (PmCellRole[]) list.toArray(new PmCellRole[list.size()]);
	}
}
