/*
 * Typed criteria for querying TmWorkingSetting, with one expression field per property that
 * callers use to add restrictions before listing. Every constructor ends in the Criteria
 * constructor, which adds orgId equal to the default organization. The no-argument form takes the
 * manager's current session, and the session form creates a Criteria on TmWorkingSetting from that
 * session.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TmWorkingSettingCriteria extends AbstractORMCriteria {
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
    
	public TmWorkingSettingCriteria(Criteria criteria) {
		super(criteria);
        Id = new IntegerExpression("Id", this);
        monday = new BooleanExpression("monday", this);
        tuesday = new BooleanExpression("tuesday", this);
        wednesday = new BooleanExpression("wednesday", this);
        thursday = new BooleanExpression("thursday", this);
        friday = new BooleanExpression("friday", this);
        saturday = new BooleanExpression("saturday", this);
        sunday = new BooleanExpression("sunday", this);
        predefinedHolidayProfile = new StringExpression("predefinedHolidayProfile", this);
        orgId = new IntegerExpression("orgId", this);
        // Applied once in the constructor, after every field exists and before any restriction a
        // caller adds through the fields.
        orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public TmWorkingSettingCriteria(PersistentSession session) {
		this(session.createCriteria(TmWorkingSetting.class));
	}
	
	public TmWorkingSettingCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public TmWorkingSetting uniqueTmWorkingSetting() {
		// Hibernate's uniqueResult returns null when no setting matches and throws when more than
		// one does.
		return (TmWorkingSetting) super.uniqueResult();
	}
	
	public TmWorkingSetting[] listTmWorkingSetting() {
		// The typed array is sized to the result list, so no matches gives a zero-length array.
		List list = super.list();
		return (TmWorkingSetting[]) list.toArray(new TmWorkingSetting[list.size()]);
	}
}
