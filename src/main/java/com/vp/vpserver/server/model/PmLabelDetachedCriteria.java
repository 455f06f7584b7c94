/*
 * Builds a Hibernate DetachedCriteria for PmLabel. Its public expression fields let callers add
 * restrictions on id, orgId, labelId, name and color before the criteria is bound to a session and
 * run. Both constructors restrict orgId to the default organization as they build the fields, so
 * every instance searches only that organization's labels.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class PmLabelDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression id;
	public final IntegerExpression orgId;
	public final IntegerExpression labelId;
	public final StringExpression name;
	public final StringExpression color;
	
	public PmLabelDetachedCriteria() {
		super(com.vp.vpserver.server.model.PmLabel.class, com.vp.vpserver.server.model.PmLabelCriteria.class);
		id = new IntegerExpression("id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId()); // only match labels of the current organization
		
		labelId = new IntegerExpression("labelId", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		color = new StringExpression("color", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps a DetachedCriteria built by the caller and still adds the orgId restriction to it.
	 */
	public PmLabelDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.PmLabelCriteria.class);
		id = new IntegerExpression("id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId()); // only match labels of the current organization
		
		labelId = new IntegerExpression("labelId", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		color = new StringExpression("color", this.getDetachedCriteria());
	}

	/**
	 * uniqueResult returns null when nothing matches, and Hibernate throws when more than one
	 * label matches.
	 */
	public PmLabel uniquePmLabel(PersistentSession session) {
		return (PmLabel) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Binds the detached criteria to the given session and copies the results into a typed array,
	 * which is empty when nothing matches.
	 */
	public PmLabel[] listPmLabel(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (PmLabel[]) list.toArray(new PmLabel[list.size()]);
	}
}
