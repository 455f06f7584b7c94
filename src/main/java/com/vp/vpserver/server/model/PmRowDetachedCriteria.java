/*
 * Builds reusable Hibernate DetachedCriteria queries over PmRow that are defined without a session
 * and bound to one only when run. Each public expression field wraps one PmRow property of the
 * underlying DetachedCriteria. Both constructors add an orgId equality for the default
 * organization, so every query built from an instance is limited to that organization. The result
 * methods attach the criteria to a supplied session and cast what it returns to PmRow.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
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
public  class PmRowDetachedCriteria extends AbstractORMDetachedCriteria {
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
	
	/**
	 * Starts a new detached criteria rooted at the PmRow entity.
	 */
	public PmRowDetachedCriteria() {
		super(com.vp.vpserver.server.model.PmRow.class, com.vp.vpserver.server.model.PmRowCriteria.class);
		id = new IntegerExpression("id", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		type = new ShortExpression("type", this.getDetachedCriteria());
		customStyle = new StringExpression("customStyle", this.getDetachedCriteria());
		data = new StringExpression("data", this.getDetachedCriteria());
		visible = new BooleanExpression("visible", this.getDetachedCriteria());
		chartConfiguration = new StringExpression("chartConfiguration", this.getDetachedCriteria());
		bgUri = new StringExpression("bgUri", this.getDetachedCriteria());
		rowStakeholders = new CollectionExpression("ORM_RowStakeholders", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria, such as one made by createCriteria for an association,
	 * and still adds the orgId restriction to it.
	 */
	public PmRowDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.PmRowCriteria.class);
		id = new IntegerExpression("id", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		type = new ShortExpression("type", this.getDetachedCriteria());
		customStyle = new StringExpression("customStyle", this.getDetachedCriteria());
		data = new StringExpression("data", this.getDetachedCriteria());
		visible = new BooleanExpression("visible", this.getDetachedCriteria());
		chartConfiguration = new StringExpression("chartConfiguration", this.getDetachedCriteria());
		bgUri = new StringExpression("bgUri", this.getDetachedCriteria());
		rowStakeholders = new CollectionExpression("ORM_RowStakeholders", this.getDetachedCriteria());
	}
	
	/**
	 * Opens a sub-criteria on the ORM_RowStakeholders collection path; the returned stakeholder
	 * criteria can then narrow it with its own restrictions.
	 */
	public PmRowStakeholderDetachedCriteria createRowStakeholdersCriteria() {
		return new PmRowStakeholderDetachedCriteria(createCriteria("ORM_RowStakeholders"));
	}
	
	/**
	 * Hibernate's uniqueResult gives null when nothing matches and throws when more than one row
	 * matches.
	 */
	public PmRow uniquePmRow(PersistentSession session) {
		return (PmRow) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Binds the criteria to the given session and copies the results into a typed array, which is
	 * empty when nothing matches.
	 */
	public PmRow[] listPmRow(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (PmRow[]) list.toArray(new PmRow[list.size()]);
	}
}
