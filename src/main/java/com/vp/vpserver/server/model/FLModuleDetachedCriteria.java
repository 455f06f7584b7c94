/*
 * Describes an FLModule criteria query that is built without a session and run later against one.
 * Each public field binds one mapped property name to the detached criteria, and callers add
 * restrictions through these fields before calling uniqueFLModule or listFLModule with a session.
 * Both constructors end by adding an equality restriction on orgId with the default organization.
 * Every query built from this object is therefore limited to that organization, in addition to
 * whatever the caller adds.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

/**
 * This class is used for hibernate criteria query, which could specify more
 * complex where clause 
 */
public class FLModuleDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final BooleanExpression Configured;
	public final BooleanExpression Enabled;
	public final StringExpression Version;
	public final StringExpression Patch;
	public final BooleanExpression Debug;
	public final StringExpression MailAdminEmail;
	public final BooleanExpression MailEnabled;
	public final BooleanExpression SupportExportKey;
	public final ShortExpression renewKeyInterval;
	public final IntegerExpression validPeriodValue;
	public final ShortExpression validPeriodUnit;
	public final IntegerExpression orgId;

	public FLModuleDetachedCriteria() {
		super(com.vp.vpserver.server.model.FLModule.class, com.vp.vpserver.server.model.FLModuleCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		Configured = new BooleanExpression("Configured", this.getDetachedCriteria());
		Enabled = new BooleanExpression("Enabled", this.getDetachedCriteria());
		Version = new StringExpression("Version", this.getDetachedCriteria());
		Patch = new StringExpression("Patch", this.getDetachedCriteria());
		Debug = new BooleanExpression("Debug", this.getDetachedCriteria());
		MailAdminEmail = new StringExpression("MailAdminEmail", this.getDetachedCriteria());
		MailEnabled = new BooleanExpression("MailEnabled", this.getDetachedCriteria());
		SupportExportKey = new BooleanExpression("SupportExportKey", this.getDetachedCriteria());
		renewKeyInterval = new ShortExpression("renewKeyInterval", this.getDetachedCriteria());
		validPeriodValue = new IntegerExpression("validPeriodValue", this.getDetachedCriteria());
		validPeriodUnit = new ShortExpression("validPeriodUnit", this.getDetachedCriteria());
		this.orgId = new IntegerExpression("orgId",this.getDetachedCriteria());
		// Registers orgId = default organization on the underlying criteria at construction, so
		// callers cannot leave the filter out. For example, with default org 2 every result has
		// orgId 2.
		this.orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * Adopts an existing DetachedCriteria and binds the same fields and org restriction to it,
	 * combined with any restrictions it already carries.
	 */
	public FLModuleDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.FLModuleCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		Configured = new BooleanExpression("Configured", this.getDetachedCriteria());
		Enabled = new BooleanExpression("Enabled", this.getDetachedCriteria());
		Version = new StringExpression("Version", this.getDetachedCriteria());
		Patch = new StringExpression("Patch", this.getDetachedCriteria());
		Debug = new BooleanExpression("Debug", this.getDetachedCriteria());
		MailAdminEmail = new StringExpression("MailAdminEmail", this.getDetachedCriteria());
		MailEnabled = new BooleanExpression("MailEnabled", this.getDetachedCriteria());
		SupportExportKey = new BooleanExpression("SupportExportKey", this.getDetachedCriteria());
		renewKeyInterval = new ShortExpression("renewKeyInterval", this.getDetachedCriteria());
		validPeriodValue = new IntegerExpression("validPeriodValue", this.getDetachedCriteria());
		validPeriodUnit = new ShortExpression("validPeriodUnit", this.getDetachedCriteria());
		this.orgId = new IntegerExpression("orgId",this.getDetachedCriteria());
		this.orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public FLModule uniqueFLModule(PersistentSession session) {
		// Binds the detached query to the given session when called. uniqueResult gives null when
		// nothing matches and throws when more than one row matches, so this suits restrictions
		// that select at most one module.
		return (FLModule) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public FLModule[] listFLModule(PersistentSession session) {
		// Runs the detached query in the given session. An empty result gives a zero-length array.
		List list = super.createExecutableCriteria(session).list();
		return (FLModule[]) list.toArray(new FLModule[list.size()]);
	}
}
