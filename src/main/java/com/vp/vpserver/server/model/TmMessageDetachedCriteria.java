/*
 * Describes a TmMessage query that is built without a session and run later. Each public field is
 * a typed expression bound to one mapped property, and calling its methods adds restrictions to
 * the underlying Hibernate DetachedCriteria. Both constructors add orgId equal to the default
 * organization before the caller adds anything. createTaskCriteria and createStoriesCriteria open
 * joined sub-criteria on the task and stories associations. uniqueTmMessage and listTmMessage bind
 * the finished criteria to a session and run it.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;

import app.org.InstanceConfig;

public class TmMessageDetachedCriteria extends AbstractORMDetachedCriteria {
	
	public final IntegerExpression Id;

	public final LongExpression modifiedAt;

	public final IntegerExpression sendToUserInfoId;

	public final IntegerExpression sendFromUserInfoId;

	public final ShortExpression type;

	public final BooleanExpression read;

	public final IntegerExpression orgId;

	public final IntegerExpression taskId;

	public final AssociationExpression task;

	public final CollectionExpression stories;
	
	public TmMessageDetachedCriteria() {
		super(com.vp.vpserver.server.model.TmMessage.class, com.vp.vpserver.server.model.TmMessageCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		sendToUserInfoId = new IntegerExpression("sendToUserInfoId", this.getDetachedCriteria());
		sendFromUserInfoId = new IntegerExpression("sendFromUserInfoId", this.getDetachedCriteria());
		type = new ShortExpression("type", this.getDetachedCriteria());
		read = new BooleanExpression("read", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// The filter is added at construction, so it holds even if the caller never touches orgId.
		// Any further orgId restriction is ANDed with it, so naming another organization returns
		// no rows.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		// Filters on the associated task's id through the "task.Id" property path, without
		// creating a separate join criteria.
		taskId = new IntegerExpression("task.Id", this.getDetachedCriteria());
		task = new AssociationExpression("task", this.getDetachedCriteria());
		// The field is named stories but is bound to the mapped property "ORM_Stories".
		// createStoriesCriteria uses the same property name, so the two must change together.
		stories = new CollectionExpression("ORM_Stories", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria, such as a sub-criteria created by another criteria
	 * object, and adds the same organization filter to it.
	 */
	public TmMessageDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.TmMessageCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		sendToUserInfoId = new IntegerExpression("sendToUserInfoId", this.getDetachedCriteria());
		sendFromUserInfoId = new IntegerExpression("sendFromUserInfoId", this.getDetachedCriteria());
		type = new ShortExpression("type", this.getDetachedCriteria());
		read = new BooleanExpression("read", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		taskId = new IntegerExpression("task.Id", this.getDetachedCriteria());
		task = new AssociationExpression("task", this.getDetachedCriteria());
		stories = new CollectionExpression("ORM_Stories", this.getDetachedCriteria());
	}
	
	public TmTaskDetachedCriteria createTaskCriteria() {
		return new TmTaskDetachedCriteria(createCriteria("task"));
	}
	
	public TmMessageStoryDetachedCriteria createStoriesCriteria() {
		return new TmMessageStoryDetachedCriteria(createCriteria("ORM_Stories"));
	}
	
	/**
	 * Hibernate's uniqueResult gives null when nothing matches and throws when more than one row
	 * matches.
	 */
	public TmMessage uniqueTmMessage(PersistentSession session) {
		return (TmMessage) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Copies the result list into a typed array. No matches gives a zero-length array.
	 */
	public TmMessage[] listTmMessage(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (TmMessage[]) list.toArray(new TmMessage[list.size()]);
	}
}
