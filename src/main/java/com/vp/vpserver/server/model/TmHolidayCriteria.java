/*
 * Typed Hibernate criteria over TmHoliday, with expressions for Id, date, orgId and description.
 * Construction always restricts orgId to the default organization. The no-argument and session
 * constructors both chain into the Criteria constructor, so every instance carries that
 * restriction before any caller condition is added.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TmHolidayCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final LongExpression date;
	public final IntegerExpression orgId;
	public final StringExpression description;

	
	public TmHolidayCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		date = new LongExpression("date", this);
		orgId = new IntegerExpression("orgId", this);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		description = new StringExpression("description", this);
	}
	
	public TmHolidayCriteria(PersistentSession session) {
		this(session.createCriteria(TmHoliday.class));
	}
	
	public TmHolidayCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public TmHoliday uniqueTmHoliday() {
		return (TmHoliday) super.uniqueResult();
	}
	
	/**
	 * Converts the raw criteria list into a TmHoliday array; no match gives a zero-length array.
	 */
	public TmHoliday[] listTmHoliday() {
		List list = super.list();
		return (TmHoliday[]) list.toArray(new TmHoliday[list.size()]);
	}
}
