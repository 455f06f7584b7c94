/*
 * Query builder for TmDependOnTask over a live Hibernate Criteria, restricted to the default
 * organization. The constructors chain: the no-argument one takes the manager's current session,
 * the session one creates a criteria for the entity, and the Criteria one wires up the property
 * expressions and the filter. Results come back as a single object or as an array.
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

public class TmDependOnTaskCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression taskId;
	public final AssociationExpression task;
	public final IntegerExpression dependsFromId;
	public final AssociationExpression dependsFrom;
	public final ShortExpression type;
	public final IntegerExpression orgId;
	
	public TmDependOnTaskCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		// "task.Id" compares the associated task's id without opening a join criteria. Use
		// createTaskCriteria to filter on other task fields.
		taskId = new IntegerExpression("task.Id", this);
		task = new AssociationExpression("task", this);
		dependsFromId = new IntegerExpression("dependsFrom.Id", this);
		dependsFrom = new AssociationExpression("dependsFrom", this);
		type = new ShortExpression("type", this);
		orgId = new IntegerExpression("orgId", this);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public TmDependOnTaskCriteria(PersistentSession session) {
		this(session.createCriteria(TmDependOnTask.class));
	}
	
	public TmDependOnTaskCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public com.vp.vpserver.server.model.TmTaskCriteria createTaskCriteria() {
		return new com.vp.vpserver.server.model.TmTaskCriteria(createCriteria("task"));
	}
	
	public com.vp.vpserver.server.model.TmTaskCriteria createDependsFromCriteria() {
		return new com.vp.vpserver.server.model.TmTaskCriteria(createCriteria("dependsFrom"));
	}
	
	public TmDependOnTask uniqueTmDependOnTask() {
		// uniqueResult gives null for no match and throws when several rows match.
		return (TmDependOnTask) super.uniqueResult();
	}
	
	public TmDependOnTask[] listTmDependOnTask() {
		List list = super.list();
		return (TmDependOnTask[]) list.toArray(new TmDependOnTask[list.size()]);
	}
}
