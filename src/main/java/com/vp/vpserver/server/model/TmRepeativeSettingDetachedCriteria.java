/*
 * Describes a TmRepeativeSetting query that is built without a session and run later against one.
 * Both constructors create one expression per property on the underlying DetachedCriteria and
 * immediately add an equality test on orgId against the default organization. Every query from
 * this class is therefore limited to that organization before callers add their own restrictions.
 * The second constructor wraps an existing DetachedCriteria, which is how sub-criteria for
 * associations are typed.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.ShortExpression;

import app.org.InstanceConfig;

public class TmRepeativeSettingDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final ShortExpression weekday;
	public final ShortExpression day;
	public final ShortExpression month;
	public final IntegerExpression orgId;
	public final IntegerExpression taskId;
	public final AssociationExpression task;

	public TmRepeativeSettingDetachedCriteria() {
		super(com.vp.vpserver.server.model.TmRepeativeSetting.class, com.vp.vpserver.server.model.TmRepeativeSettingCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		weekday = new ShortExpression("weekday", this.getDetachedCriteria());
		day = new ShortExpression("day", this.getDetachedCriteria());
		month = new ShortExpression("month", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// The restriction is added here rather than left to callers, so it cannot be forgotten.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		// Compares the associated task's Id through the path task.Id instead of a column of this
		// entity.
		taskId = new IntegerExpression("task.Id", this.getDetachedCriteria());
		task = new AssociationExpression("task", this.getDetachedCriteria());
	}

	/**
	 * Receives a sub-criteria built elsewhere, yet still gets the same organization restriction as
	 * the default constructor.
	 */
	public TmRepeativeSettingDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.TmRepeativeSettingCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		weekday = new ShortExpression("weekday", this.getDetachedCriteria());
		day = new ShortExpression("day", this.getDetachedCriteria());
		month = new ShortExpression("month", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		taskId = new IntegerExpression("task.Id", this.getDetachedCriteria());
		task = new AssociationExpression("task", this.getDetachedCriteria());
	}

	public TmTaskDetachedCriteria createTaskCriteria() {
		// Joins the task association; restrictions set on the returned object apply to the joined
		// task.
		return new TmTaskDetachedCriteria(createCriteria("task"));
	}

	public TmRepeativeSetting uniqueTmRepeativeSetting(PersistentSession session) {
		// Hibernate's uniqueResult gives null when nothing matches and throws when more than one
		// row does.
		return (TmRepeativeSetting) super.createExecutableCriteria(session).uniqueResult();
	}

	public TmRepeativeSetting[] listTmRepeativeSetting(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		// An empty result becomes a zero-length array, not null.
		return (TmRepeativeSetting[]) list.toArray(new TmRepeativeSetting[list.size()]);
	}
}
