/*
 * Defines a detached query over TmWorkingSetting, built without a session, with one typed
 * expression per mapped property so callers can add conditions before running it. Both
 * constructors register the same properties against the wrapped DetachedCriteria and restrict it
 * to the default organization from InstanceConfig. uniqueTmWorkingSetting and listTmWorkingSetting
 * then turn it into an executable criteria for a given session and run it.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TmWorkingSettingDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * Each expression's string must match the mapped property name on TmWorkingSetting; renaming
	 * one side without the other breaks queries on that property.
	 */
	public final IntegerExpression Id;
	public final BooleanExpression monday;
	public final BooleanExpression tuesday;
	public final BooleanExpression wednesday;
	public final BooleanExpression thursday;
	public final BooleanExpression friday;
	public final BooleanExpression saturday;
	public final BooleanExpression sunday;
	public final StringExpression predefinedHolidayProfile;
	public final IntegerExpression orgId;
	
	public TmWorkingSettingDetachedCriteria() {
		// The base receives both the entity class and the TmWorkingSettingCriteria class.
		super(com.vp.vpserver.server.model.TmWorkingSetting.class, com.vp.vpserver.server.model.TmWorkingSettingCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		monday = new BooleanExpression("monday", this.getDetachedCriteria());
		tuesday = new BooleanExpression("tuesday", this.getDetachedCriteria());
		wednesday = new BooleanExpression("wednesday", this.getDetachedCriteria());
		thursday = new BooleanExpression("thursday", this.getDetachedCriteria());
		friday = new BooleanExpression("friday", this.getDetachedCriteria());
		saturday = new BooleanExpression("saturday", this.getDetachedCriteria());
		sunday = new BooleanExpression("sunday", this.getDetachedCriteria());
		predefinedHolidayProfile = new StringExpression("predefinedHolidayProfile", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Called for its effect on the criteria, so queries from this object carry the
		// organization condition together with any conditions added later.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * Wraps an existing DetachedCriteria and adds the same organization condition to it.
	 */
	public TmWorkingSettingDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.TmWorkingSettingCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		monday = new BooleanExpression("monday", this.getDetachedCriteria());
		tuesday = new BooleanExpression("tuesday", this.getDetachedCriteria());
		wednesday = new BooleanExpression("wednesday", this.getDetachedCriteria());
		thursday = new BooleanExpression("thursday", this.getDetachedCriteria());
		friday = new BooleanExpression("friday", this.getDetachedCriteria());
		saturday = new BooleanExpression("saturday", this.getDetachedCriteria());
		sunday = new BooleanExpression("sunday", this.getDetachedCriteria());
		predefinedHolidayProfile = new StringExpression("predefinedHolidayProfile", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * The session is bound only for this call; the result is cast to TmWorkingSetting.
	 */
	public TmWorkingSetting uniqueTmWorkingSetting(PersistentSession session) {
		return (TmWorkingSetting) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Binds to the session only for this call and copies the result list into a typed array, so no
	 * match gives an empty array.
	 */
	public TmWorkingSetting[] listTmWorkingSetting(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (TmWorkingSetting[]) list.toArray(new TmWorkingSetting[list.size()]);
	}
}
