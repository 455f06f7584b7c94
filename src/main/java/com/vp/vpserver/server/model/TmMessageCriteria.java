/*
 * Typed Hibernate criteria over TmMessage whose constructor restricts orgId to the default
 * organization before any caller restriction is added. Each property gets an expression field for
 * building restrictions. Sub-criteria for the task and stories associations can be created to
 * filter on joined rows, and the unique and list methods run the assembled query.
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
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;

import app.org.InstanceConfig;

public class TmMessageCriteria extends AbstractORMCriteria {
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
	
	public TmMessageCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		modifiedAt = new LongExpression("modifiedAt", this);
		sendToUserInfoId = new IntegerExpression("sendToUserInfoId", this);
		sendFromUserInfoId = new IntegerExpression("sendFromUserInfoId", this);
		type = new ShortExpression("type", this);
		read = new BooleanExpression("read", this);
		orgId = new IntegerExpression("orgId", this);
		// Applied in the constructor that the other two chain to, so every instance starts with
		// this restriction.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		// The dotted path filters on the task's id without building a separate task sub-criteria.
		taskId = new IntegerExpression("task.Id", this);
		task = new AssociationExpression("task", this);
		stories = new CollectionExpression("ORM_Stories", this);
	}
	
	public TmMessageCriteria(PersistentSession session) {
		this(session.createCriteria(TmMessage.class));
	}
	
	public TmMessageCriteria() throws PersistentException {
		// Uses the manager's current session, so results belong to that session; any failure from
		// instance() or getSession propagates as PersistentException.
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public TmTaskCriteria createTaskCriteria() {
		return new TmTaskCriteria(createCriteria("task"));
	}
	
	public TmMessageStoryCriteria createStoriesCriteria() {
		// The path must be "ORM_Stories", the mapped property name, not the public stories field
		// of TmMessage.
		return new TmMessageStoryCriteria(createCriteria("ORM_Stories"));
	}
	
	public TmMessage uniqueTmMessage() {
		return (TmMessage) super.uniqueResult();
	}
	
	/**
	 * Returns an empty array rather than null when no message matches.
	 */
	public TmMessage[] listTmMessage() {
		java.util.List list = super.list();
		return (TmMessage[]) list.toArray(new TmMessage[list.size()]);
	}
}
