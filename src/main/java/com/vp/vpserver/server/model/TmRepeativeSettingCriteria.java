/*
 * Session-bound criteria query over TmRepeativeSetting. The three constructors chain from the
 * current manager session, to a Criteria made for the class, to the main constructor. The main
 * constructor creates the typed property expressions and restricts orgId to the default
 * organization. Results come out through uniqueTmRepeativeSetting or listTmRepeativeSetting.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.ShortExpression;

import app.org.InstanceConfig;

/**
 * Criteria over TmRepeativeSetting, limited to the default organization.
 */
public class TmRepeativeSettingCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final ShortExpression weekday;
	public final ShortExpression day;
	public final ShortExpression month;
	public final IntegerExpression orgId;
	public final IntegerExpression taskId;
	public final AssociationExpression task;

	public TmRepeativeSettingCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		weekday = new ShortExpression("weekday", this);
		day = new ShortExpression("day", this);
		month = new ShortExpression("month", this);
		orgId = new IntegerExpression("orgId", this);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		// Uses the path task.Id, so a task can be matched by its id without the join that
		// createTaskCriteria makes.
		taskId = new IntegerExpression("task.Id", this);
		task = new AssociationExpression("task", this);
	}

	public TmRepeativeSettingCriteria(PersistentSession session) {
		this(session.createCriteria(TmRepeativeSetting.class));
	}

	public TmRepeativeSettingCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}

	public TmTaskCriteria createTaskCriteria() {
		// Opens a subcriteria along the task association, so restrictions placed on the returned
		// TmTaskCriteria filter these settings by their task.
		return new TmTaskCriteria(createCriteria("task"));
	}

	public TmRepeativeSetting uniqueTmRepeativeSetting() {
		return (TmRepeativeSetting) super.uniqueResult();
	}

	public TmRepeativeSetting[] listTmRepeativeSetting() {
		List list = super.list();
		return (TmRepeativeSetting[]) list.toArray(new TmRepeativeSetting[list.size()]);
	}
}
