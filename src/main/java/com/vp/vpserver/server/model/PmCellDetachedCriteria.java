/*
 * Mirrors PmCellCriteria on a Hibernate DetachedCriteria, so a PmCell query can be assembled
 * without a session and run later. Both constructors create the same typed expression fields and
 * apply the orgId test against the default organization from InstanceConfig, one starting a fresh
 * criteria on PmCell and one wrapping a given DetachedCriteria. The create...Criteria methods wrap
 * association subcriteria in the matching detached criteria classes. uniquePmCell and listPmCell
 * bind the criteria to a session only at call time through createExecutableCriteria.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class PmCellDetachedCriteria extends AbstractORMDetachedCriteria {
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
	
	/**
	 * Starts a fresh detached criteria on PmCell, with PmCellCriteria.class passed to the base
	 * class alongside the entity.
	 */
	public PmCellDetachedCriteria() {
		super(PmCell.class, PmCellCriteria.class);
		id = new IntegerExpression("id", this.getDetachedCriteria());
		activityId = new IntegerExpression("activity.id", this.getDetachedCriteria());
		activity = new AssociationExpression("activity", this.getDetachedCriteria());
		rowId = new IntegerExpression("rowId", this.getDetachedCriteria());
		colId = new IntegerExpression("colId", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId",this.getDetachedCriteria());
		// Applied at construction, so every query built from this object is limited to the default
		// organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		cellIndex = new IntegerExpression("cellIndex",getDetachedCriteria());
		type = new ShortExpression("type", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		eaProcessStepVpId = new StringExpression("eaProcessStepVpId",this.getDetachedCriteria());
		subColumnIndex = new IntegerExpression("subColumnIndex",this.getDetachedCriteria());
		completed = new BooleanExpression("completed",this.getDetachedCriteria());
		taskId = new IntegerExpression("taskId",this.getDetachedCriteria());
		style = new ShortExpression("style",this.getDetachedCriteria());
		bgUri = new StringExpression("bgUri",this.getDetachedCriteria());
		data = new StringExpression("data",this.getDetachedCriteria());
		chartConfiguration = new StringExpression("chartConfiguration",this.getDetachedCriteria());
		behaviorType = new StringExpression("behaviorType",this.getDetachedCriteria());
		customStyle = new StringExpression("customStyle",this.getDetachedCriteria());
		roles = new CollectionExpression("ORM_Roles", this.getDetachedCriteria());
		items = new CollectionExpression("ORM_Items", this.getDetachedCriteria());
		cellStakeholders = new CollectionExpression("ORM_CellStakeholders", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing detached criteria; since every field is final, each must be assigned in
	 * both constructors, so a new field needs a line in each.
	 */
	public PmCellDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, PmCellCriteria.class);
		id = new IntegerExpression("id", this.getDetachedCriteria());
		rowId = new IntegerExpression("rowId", this.getDetachedCriteria());
		colId = new IntegerExpression("colId", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// The orgId test is added to the wrapped criteria as well, whatever restrictions it
		// already carries.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		activityId = new IntegerExpression("activity.id", this.getDetachedCriteria());
		cellIndex = new IntegerExpression("cellIndex",getDetachedCriteria());
		activity = new AssociationExpression("activity", this.getDetachedCriteria());
		type = new ShortExpression("type", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		eaProcessStepVpId = new StringExpression("eaProcessStepVpId",this.getDetachedCriteria());
		subColumnIndex = new IntegerExpression("subColumnIndex",this.getDetachedCriteria());
		completed = new BooleanExpression("completed",this.getDetachedCriteria());
		taskId = new IntegerExpression("taskId",this.getDetachedCriteria());
		style = new ShortExpression("style",this.getDetachedCriteria());
		bgUri = new StringExpression("bgUri",this.getDetachedCriteria());
		data = new StringExpression("data",this.getDetachedCriteria());
		chartConfiguration = new StringExpression("chartConfiguration",this.getDetachedCriteria());
		behaviorType = new StringExpression("behaviorType",this.getDetachedCriteria());
		customStyle = new StringExpression("customStyle",this.getDetachedCriteria());
		roles = new CollectionExpression("ORM_Roles", this.getDetachedCriteria());
		items = new CollectionExpression("ORM_Items", this.getDetachedCriteria());
		cellStakeholders = new CollectionExpression("ORM_CellStakeholders", this.getDetachedCriteria());
	}
	
	/**
	 * Restrictions added to the returned criteria apply to the joined activity and narrow which
	 * cells match.
	 */
	public PmActivityDetachedCriteria createActivityCriteria() {
		return new PmActivityDetachedCriteria(createCriteria("activity"));
	}
	
	public PmCellRoleDetachedCriteria createRolesCriteria() {
		return new PmCellRoleDetachedCriteria(createCriteria("ORM_Roles"));
	}

	public PmCellItemDetachedCriteria createItemsCriteria() {
		return new PmCellItemDetachedCriteria(createCriteria("ORM_Items"));
	}
	
	public PmCellStakeholderDetachedCriteria createCellStakeholdersCriteria() {
		return new PmCellStakeholderDetachedCriteria(createCriteria("ORM_CellStakeholders"));
	}
	 
	/**
	 * The session is supplied per call, so one detached criteria can be executed against different
	 * sessions; at most one match is expected.
	 */
	public PmCell uniquePmCell(PersistentSession session) {
		return (PmCell) super.createExecutableCriteria(session).uniqueResult();
	}

	/**
	 * An empty result gives an empty array, not null.
	 */
	public PmCell[] listPmCell(PersistentSession session) {
		java.util.List list = super.createExecutableCriteria(session).list();
		return (PmCell[]) list.toArray(new PmCell[list.size()]);
	}
}
