/*
 * Builds session-independent Hibernate criteria over TmDependOnTask, exposing each mapped property
 * as a typed expression field whose methods add restrictions. Both constructors add an orgId
 * restriction to the default organization before returning. The criteria is bound to a session
 * only when executed. createTaskCriteria and createDependsFromCriteria open sub-criteria over the
 * two TmTask associations.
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

public class TmDependOnTaskDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression taskId;
	public final AssociationExpression task;
	public final IntegerExpression dependsFromId;
	public final AssociationExpression dependsFrom;
	public final ShortExpression type;
	public final IntegerExpression orgId;
	
	public TmDependOnTaskDetachedCriteria() {
		super(com.vp.vpserver.server.model.TmDependOnTask.class, com.vp.vpserver.server.model.TmDependOnTaskCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		// taskId and dependsFromId address the primary key through the association path, so
		// restrictions on them compare against the linked TmTask's Id.
		taskId = new IntegerExpression("task.Id", this.getDetachedCriteria());
		task = new AssociationExpression("task", this.getDetachedCriteria());
		dependsFromId = new IntegerExpression("dependsFrom.Id", this.getDetachedCriteria());
		dependsFrom = new AssociationExpression("dependsFrom", this.getDetachedCriteria());
		type = new ShortExpression("type", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		
		// Runs after every expression exists, so the organization restriction is already in place
		// before a caller adds its own.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * Wraps a criteria created elsewhere, such as a sub-criteria from createCriteria, and still
	 * adds the organization restriction to it.
	 */
	public TmDependOnTaskDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.TmDependOnTaskCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		taskId = new IntegerExpression("task.Id", this.getDetachedCriteria());
		task = new AssociationExpression("task", this.getDetachedCriteria());
		dependsFromId = new IntegerExpression("dependsFrom.Id", this.getDetachedCriteria());
		dependsFrom = new AssociationExpression("dependsFrom", this.getDetachedCriteria());
		type = new ShortExpression("type", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public TmTaskDetachedCriteria createTaskCriteria() {
		return new TmTaskDetachedCriteria(createCriteria("task"));
	}
	
	public TmTaskDetachedCriteria createDependsFromCriteria() {
		return new TmTaskDetachedCriteria(createCriteria("dependsFrom"));
	}
	
	/**
	 * Binds the detached criteria to the given session and runs it; the constructor's restriction
	 * excludes other organizations' rows.
	 */
	public TmDependOnTask uniqueTmDependOnTask(PersistentSession session) {
		return (TmDependOnTask) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public TmDependOnTask[] listTmDependOnTask(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (TmDependOnTask[]) list.toArray(new TmDependOnTask[list.size()]);
	}
}
