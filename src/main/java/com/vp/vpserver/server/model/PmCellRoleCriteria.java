/*
 * Builds typed query criteria for PmCellRole rows. Each instance is limited to InstanceConfig's
 * default organization before callers add anything. Callers add restrictions through the public
 * expression fields, can step into the assignTo or cell association through the create methods,
 * and then run the query with the list or unique method. The session-less constructors take their
 * session from VPServerDesignPersistentManager, the same manager the DAO uses.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.ShortExpression;

import app.org.InstanceConfig;

public class PmCellRoleCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression assignToId;
	public final AssociationExpression assignTo;
	public final IntegerExpression cellId;
	public final AssociationExpression cell;
	public final IntegerExpression orgId;
	public final ShortExpression RoleType;

	public PmCellRoleCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		assignToId = new IntegerExpression("assignTo.Id", this);
		assignTo = new AssociationExpression("assignTo", this);
		cellId = new IntegerExpression("cell.id", this);
		cell = new AssociationExpression("cell", this);
		orgId = new IntegerExpression("orgId", this);
		// The organization restriction is registered at construction, so every instance already
		// filters on it and no caller has to add it.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		RoleType = new ShortExpression("RoleType", this);
	}

	public PmCellRoleCriteria(PersistentSession session) {
		this(session.createCriteria(PmCellRole.class));
	}

	public PmCellRoleCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}

	public VPUserInfoCriteria createAssignToCriteria() {
		// Returns a subcriteria over the assignTo association; restrictions placed on it apply to
		// the joined user info, not to the role itself.
		return new VPUserInfoCriteria(createCriteria("assignTo"));
	}

	public PmCellCriteria createCellCriteria() {
		return new PmCellCriteria(createCriteria("cell"));
	}

	public PmCellRole uniquePmCellRole() {
		return (PmCellRole) super.uniqueResult();
	}

	public PmCellRole[] listPmCellRole() {
		java.util.List list = super.list();
		// The array is sized to the list, so an empty result gives an empty array rather than
		// null.
		return (PmCellRole[]) list.toArray(new PmCellRole[list.size()]);
	}
}
