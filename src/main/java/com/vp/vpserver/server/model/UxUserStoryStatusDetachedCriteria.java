/*
 * Describes a UxUserStoryStatus query that is built without a session and run later against one,
 * limited to the default organization. Each public field is a typed expression on one mapped
 * property, through which callers add restrictions to the shared underlying DetachedCriteria, and
 * both constructors apply the organization equality before returning. The two result methods bind
 * the accumulated criteria to a session and return either one entity or an array.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class UxUserStoryStatusDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * Property names are passed as strings in the constructors and must match the names in the
	 * UxUserStoryStatus mapping; a misspelling is not caught by the compiler.
	 */
	public final IntegerExpression Id;
	public final ShortExpression statusId;
	public final StringExpression name;
	public final StringExpression bgColor;
	public final StringExpression fgColor;
	public final StringExpression description;
	public final LongExpression modifiedAt;
	public final StringExpression twProjectId;
	public final IntegerExpression projectListIndex;
	public final BooleanExpression allConfirmationsCompleted;
	public final BooleanExpression readOnlyExceptConfirmations;
	public final BooleanExpression readOnly;
	public final IntegerExpression orgId;
	public final StringExpression vpId;
	public final StringExpression baggageId;
	
	public UxUserStoryStatusDetachedCriteria() {
		super(com.vp.vpserver.server.model.UxUserStoryStatus.class, com.vp.vpserver.server.model.UxUserStoryStatusCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		statusId = new ShortExpression("statusId", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		bgColor = new StringExpression("bgColor", this.getDetachedCriteria());
		fgColor = new StringExpression("fgColor", this.getDetachedCriteria());
		description = new StringExpression("description", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		twProjectId = new StringExpression("twProjectId", this.getDetachedCriteria());
		projectListIndex = new IntegerExpression("projectListIndex", this.getDetachedCriteria());
		allConfirmationsCompleted = new BooleanExpression("allConfirmationsCompleted", this.getDetachedCriteria());
		readOnlyExceptConfirmations = new BooleanExpression("readOnlyExceptConfirmations", this.getDetachedCriteria());
		readOnly = new BooleanExpression("readOnly", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// The organization restriction is applied at construction, before a caller can add
		// anything, so it is part of every query run from this object.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		vpId = new StringExpression("vpId", this.getDetachedCriteria());
		baggageId = new StringExpression("baggageId", this.getDetachedCriteria());
	}
	
	public UxUserStoryStatusDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		// Wraps a DetachedCriteria the caller has already built instead of creating a new one for
		// UxUserStoryStatus; the same expressions and the organization restriction are then
		// attached to it.
		super(aDetachedCriteria, com.vp.vpserver.server.model.UxUserStoryStatusCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		statusId = new ShortExpression("statusId", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		bgColor = new StringExpression("bgColor", this.getDetachedCriteria());
		fgColor = new StringExpression("fgColor", this.getDetachedCriteria());
		description = new StringExpression("description", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		twProjectId = new StringExpression("twProjectId", this.getDetachedCriteria());
		projectListIndex = new IntegerExpression("projectListIndex", this.getDetachedCriteria());
		allConfirmationsCompleted = new BooleanExpression("allConfirmationsCompleted", this.getDetachedCriteria());
		readOnlyExceptConfirmations = new BooleanExpression("readOnlyExceptConfirmations", this.getDetachedCriteria());
		readOnly = new BooleanExpression("readOnly", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		vpId = new StringExpression("vpId", this.getDetachedCriteria());
		baggageId = new StringExpression("baggageId", this.getDetachedCriteria());
	}
	
	/**
	 * Hibernate's uniqueResult gives null when nothing matches and throws when more than one row
	 * does, so use listUxUserStoryStatus when several statuses may qualify.
	 */
	public UxUserStoryStatus uniqueUxUserStoryStatus(PersistentSession session) {
		return (UxUserStoryStatus) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * An empty match gives a zero-length array.
	 */
	public UxUserStoryStatus[] listUxUserStoryStatus(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (UxUserStoryStatus[]) list.toArray(new UxUserStoryStatus[list.size()]);
	}
}
