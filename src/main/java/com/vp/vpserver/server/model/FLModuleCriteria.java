package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

/**
 * Criteria for FLModule, always restricted to the default organization.
 */
public class FLModuleCriteria extends AbstractORMCriteria {
	/**
	 * Query expressions named by the property strings; each name must match a property of
	 * FLModule.
	 */
	public final IntegerExpression Id;
	public final BooleanExpression Configured;
	public final BooleanExpression Enabled;
	public final StringExpression Version;
	public final StringExpression Patch;
	public final BooleanExpression Debug;
	public final BooleanExpression MailEnabled;
	public final BooleanExpression SupportExportKey;
	public final ShortExpression renewKeyInterval;
	public final IntegerExpression validPeriodValue;
	public final ShortExpression validPeriodUnit;
        public final IntegerExpression orgId;
        public final StringExpression MailAdminEmail;

        /**
	 * Creates a new {@link FLModuleCriteria} object that wraps a simple {@link org.hibernate.Criteria}.
	 */
	public FLModuleCriteria(Criteria criteria) {
		// The wrapped Criteria already fixes the entity type; every field below adds restrictions
		// to it.
		super(criteria);
		Id = new IntegerExpression("Id", this);
		Configured = new BooleanExpression("Configured", this);
		Enabled = new BooleanExpression("Enabled", this);
		Version = new StringExpression("Version", this);
		Patch = new StringExpression("Patch", this);
		Debug = new BooleanExpression("Debug", this);
		MailEnabled = new BooleanExpression("MailEnabled", this);
		SupportExportKey = new BooleanExpression("SupportExportKey", this);
		renewKeyInterval = new ShortExpression("renewKeyInterval", this);
		validPeriodValue = new IntegerExpression("validPeriodValue", this);
		validPeriodUnit = new ShortExpression("validPeriodUnit", this);
                orgId = new IntegerExpression("orgId", this);
		MailAdminEmail = new StringExpression("MailAdminEmail", this);
                
                // Every FLModuleCriteria is limited to the default organization as soon as it is
                // built, whichever constructor is used.
                orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}

	/**
	 * Creates a new {@link FLModuleCriteria} object that wraps a simple {@link org.hibernate.Criteria} querying only the correct type.
     * @param session to be used.
	 */
	public FLModuleCriteria(PersistentSession session) {
		this(session.createCriteria(FLModule.class));
	}
	
        /**
	 * Creates a new {@link FLModuleCriteria} object that wraps a simple {@link org.hibernate.Criteria} querying only the correct type.
	 */
	public FLModuleCriteria() throws PersistentException {
		// Uses the manager's current session; failure to get it is raised as PersistentException.
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	/**
	 * Get the unique FLModule, assuming the wrapped query will yield a unique result.
	 * @return this query's result as a single instance of FLModule. Null is valid if no instance maps to this query, but an exception will be thrown (not handled by this implementation) if more than one object will be returned by this query.
	 */
	public FLModule uniqueFLModule() {
		// Throws if more than one module of the default organization matches; null when none
		// match.
		return (FLModule) super.uniqueResult();
	}

	/**
	 * Get the ordered list of FLModule instances mapping this query.
	 *
	 * @return this query's result as an array FLModule objects.
	 */
	public FLModule[] listFLModule() {
		// Returns an empty array, never null, when nothing matches.
		java.util.List list = super.list();
		return (FLModule[]) list.toArray(new FLModule[list.size()]);
	}
}
