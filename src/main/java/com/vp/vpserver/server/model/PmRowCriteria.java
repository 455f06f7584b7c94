package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

/**
 * This class is used to dynamically specify an search criteria (or
 * optionally a projection) against Hibernate.
 * You can use this class by constructing an instance of it and
 * specifying and ordered lists of Criterion or you can use the
 * Criteria directly by the interface it exposes.
 */
public  class PmRowCriteria extends AbstractORMCriteria {
	/**
	 * Every criteria built here is limited to the default organization, because the constructor
	 * adds orgId = default before any caller condition.
	 */
	public final IntegerExpression id;
	public final StringExpression name;
	public final IntegerExpression orgId;
	public final ShortExpression type;
	public final StringExpression customStyle;
	public final StringExpression data;
	public final BooleanExpression visible;
	public final StringExpression chartConfiguration;
	public final StringExpression bgUri;
	public final CollectionExpression rowStakeholders;
	
	public PmRowCriteria(Criteria criteria) {
		super(criteria);
		id = new IntegerExpression("id", this);
		name = new StringExpression("name", this);
		orgId = new IntegerExpression("orgId", this);
		// This restriction is added once per construction and can't be removed, so queries never
		// see rows of other organizations through this class.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		type = new ShortExpression("type", this);
		customStyle = new StringExpression("customStyle", this);
		data = new StringExpression("data", this);
		visible = new BooleanExpression("visible", this);
		chartConfiguration = new StringExpression("chartConfiguration", this);
		bgUri = new StringExpression("bgUri", this);
		// Maps to the ORM_RowStakeholders property, not rowStakeholders, so the name must match
		// the mapping.
		rowStakeholders = new CollectionExpression("ORM_RowStakeholders", this);
	}
	
	public PmRowCriteria(PersistentSession session) {
		this(session.createCriteria(PmRow.class));
	}
	
	/**
	 * Uses the manager's current session, and session errors surface as PersistentException.
	 */
	public PmRowCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public PmRowStakeholderCriteria createRowStakeholdersCriteria() {
		// The sub criteria joins ORM_RowStakeholders, and the stakeholder criteria adds its own
		// orgId filter too.
		return new PmRowStakeholderCriteria(createCriteria("ORM_RowStakeholders"));
	}
	
	public PmRow uniquePmRow() {
		return (PmRow) super.uniqueResult();
	}
	
	/**
	 * An empty result gives an empty array, never null.
	 */
	public PmRow[] listPmRow() {
		java.util.List list = super.list();
		return (PmRow[]) list.toArray(new PmRow[list.size()]);
	}
}
