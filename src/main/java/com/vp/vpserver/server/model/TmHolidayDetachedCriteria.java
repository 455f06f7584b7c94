/*
 * Detached criteria over TmHoliday that both constructors restrict to the default organization
 * before any caller condition is added; it is bound to a session only when executed.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

/**
 * Detached criteria for TmHoliday, restricted by organization id.
 * 
 */
public class TmHolidayDetachedCriteria extends AbstractORMDetachedCriteria  {
	public final IntegerExpression Id;
	public final LongExpression date;
	public final IntegerExpression orgId;
	public final StringExpression description;
	
	public TmHolidayDetachedCriteria() {
		super(TmHoliday.class, TmHolidayCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		date = new LongExpression("date", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// The orgId restriction is added as soon as the expression is built, so every query from
		// this object includes it.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		description = new StringExpression("description", this.getDetachedCriteria());
	}
	
	public TmHolidayDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, TmHolidayCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		date = new LongExpression("date", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// When an existing DetachedCriteria is wrapped, this restriction is added on top of
		// whatever restrictions it already holds.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		description = new StringExpression("description", this.getDetachedCriteria());
	}
	
	/**
	 * The criteria is bound to the given session only for this call, so the same object can be
	 * reused with other sessions.
	 */
	public TmHoliday uniqueTmHoliday(PersistentSession session) {
		return (TmHoliday) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Returns an empty array, not null, when nothing matches.
	 */
	public TmHoliday[] listTmHoliday(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (TmHoliday[]) list.toArray(new TmHoliday[list.size()]);
	}
}
