/*
 * Builds Hibernate Criteria queries over PmCell through typed expression fields, each bound to one
 * mapped property path of the cell. Every constructor chains into the one taking a Criteria, which
 * applies an orgId equality test against the default organization from InstanceConfig, so results
 * stay within that organization. A caller creates the criteria, adds restrictions through the
 * fields, can descend into associations with the create...Criteria methods, and finally runs
 * uniquePmCell or listPmCell.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class PmCellCriteria extends AbstractORMCriteria {
	public final IntegerExpression id;
	public final IntegerExpression activityId;
	public final AssociationExpression activity;
	public final IntegerExpression rowId;
	public final IntegerExpression colId;
	public final IntegerExpression cellIndex;
	public final ShortExpression type;
	public final StringExpression eaProcessStepVpId;
	public final IntegerExpression subColumnIndex;
	public final BooleanExpression completed;
	public final IntegerExpression taskId;
	public final ShortExpression style;
	public final StringExpression name;
	public final StringExpression bgUri;
	public final StringExpression data;
	public final StringExpression chartConfiguration;
	public final StringExpression behaviorType;
	public final StringExpression customStyle;
	public final IntegerExpression orgId;
	public final CollectionExpression roles;
	public final CollectionExpression items;
	public final CollectionExpression cellStakeholders;
	
	public PmCellCriteria(Criteria criteria) {
		super(criteria);
		id = new IntegerExpression("id",this);
		// The path "activity.id" tests the key of the associated activity directly, without a
		// separate association criteria.
		activityId = new IntegerExpression("activity.id",this);
		activity = new AssociationExpression("activity",this);
		rowId = new IntegerExpression("rowId",this);
		colId = new IntegerExpression("colId",this);
		orgId = new IntegerExpression("orgId",this);
		// Lives in the shared constructor, so both other constructors inherit the organization
		// restriction before any caller restriction is added.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		cellIndex = new IntegerExpression("cellIndex",this);
		type = new ShortExpression("type",this);
		name = new StringExpression("name",this);
		eaProcessStepVpId = new StringExpression("eaProcessStepVpId",this);
		subColumnIndex = new IntegerExpression("subColumnIndex",this);
		completed = new BooleanExpression("completed",this);
		taskId = new IntegerExpression("taskId",this);
		style = new ShortExpression("style",this);
		bgUri = new StringExpression("bgUri",this);
		data = new StringExpression("data",this);
		chartConfiguration = new StringExpression("chartConfiguration",this);
		behaviorType = new StringExpression("behaviorType",this);
		customStyle = new StringExpression("customStyle",this);
		// Collections are addressed by their "ORM_"-prefixed mapped property names, not by the
		// public field names.
		roles = new CollectionExpression("ORM_Roles",this);
		items = new CollectionExpression("ORM_Items",this);
		cellStakeholders = new CollectionExpression("ORM_CellStakeholders",this);
	}
	
	/**
	 * Starts a root criteria on the PmCell entity within the given session.
	 */
	public PmCellCriteria(PersistentSession session) {
		this(session.createCriteria(PmCell.class));
	}
	
	/**
	 * Uses the shared session from VPServerDesignPersistentManager; getting it may throw
	 * PersistentException.
	 */
	public PmCellCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	/**
	 * Restrictions placed on the returned activity criteria narrow which cells this query returns;
	 * the orgId test on the root still applies.
	 */
	public PmActivityCriteria createActivityCriteria() {
		return new PmActivityCriteria(createCriteria("activity"));
	}
	
	public PmCellRoleCriteria createRolesCriteria() {
		return new PmCellRoleCriteria(createCriteria("ORM_Roles"));
	}
	
	public PmCellItemCriteria createItemsCriteria() {
		return new PmCellItemCriteria(createCriteria("ORM_Items"));
	}
	
	public PmCellStakeholderCriteria createCellStakeholdersCriteria() {
		return new PmCellStakeholderCriteria(createCriteria("ORM_CellStakeholders"));
	}
	
	/**
	 * Meant for queries expected to match at most one cell; the single result is cast to PmCell.
	 */
	public PmCell uniquePmCell() {
		return (PmCell) super.uniqueResult();
	}
	
	/**
	 * Copies the untyped result list into a PmCell array of the same size, so no match gives an
	 * empty array rather than null.
	 */
	public PmCell[] listPmCell() {
		java.util.List list = super.list();
		return (PmCell[]) list.toArray(new PmCell[list.size()]);
	}
}
