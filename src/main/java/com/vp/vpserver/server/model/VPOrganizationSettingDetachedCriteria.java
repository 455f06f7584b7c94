/*
 * Detached Hibernate criteria for VPOrganizationSetting; both constructors add a restriction that
 * orgId equals the default organisation id. The public expression fields let callers add
 * restrictions on single properties. The criteria is bound to a session only when
 * uniqueVPOrganizationSetting or listVPOrganizationSetting creates an executable criteria from it.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class VPOrganizationSettingDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final StringExpression name;
	public final StringExpression value;
	
	public VPOrganizationSettingDetachedCriteria() {
		super(com.vp.vpserver.server.model.VPOrganizationSetting.class, com.vp.vpserver.server.model.VPOrganizationSettingCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Added in the constructor, so the organisation restriction is in place before any caller
		// restriction and cannot be left out.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this.getDetachedCriteria());
		value = new StringExpression("value", this.getDetachedCriteria());
	}
	
	public VPOrganizationSettingDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		// Wraps an existing DetachedCriteria and adds the same orgId restriction to it, combining
		// it with whatever restrictions that criteria already has.
		super(aDetachedCriteria, com.vp.vpserver.server.model.VPOrganizationSettingCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this.getDetachedCriteria());
		value = new StringExpression("value", this.getDetachedCriteria());
	}
	
	/**
	 * uniqueResult returns null when nothing matches and throws when more than one row matches.
	 */
	public VPOrganizationSetting uniqueVPOrganizationSetting(PersistentSession session) {
		return (VPOrganizationSetting) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Runs the criteria in the given session and copies the list into an exactly sized array; no
	 * match gives an empty array.
	 */
	public VPOrganizationSetting[] listVPOrganizationSetting(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (VPOrganizationSetting[]) list.toArray(new VPOrganizationSetting[list.size()]);
	}
}
