/*
 * Session-bound criteria over PmIcon, with expression fields for id, orgId, iconId, description
 * and uri. Construction adds an orgId restriction equal to the default organization id before
 * callers add their own conditions. The constructors chain from no arguments to the manager's
 * current session, then to a new Criteria for PmIcon, and finally to field setup.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class PmIconCriteria extends AbstractORMCriteria {
	public final IntegerExpression id;
	public final IntegerExpression orgId;
	public final IntegerExpression iconId;
	public final StringExpression description;
	public final StringExpression uri;
	
	public PmIconCriteria(Criteria criteria) {
		super(criteria);
		id = new IntegerExpression("id", this);
		// orgId has to be created before the restriction below can be applied to it; the remaining
		// fields are set up afterwards.
		orgId = new IntegerExpression("orgId", this);
		//restrict the criteria to the configured organization id.
		this.orgId.eq(InstanceConfig.getDefaultOrganizationId());
		iconId = new IntegerExpression("iconId", this);
		description = new StringExpression("description", this);
		uri = new StringExpression("uri", this);
	}
	
	public PmIconCriteria(PersistentSession session) {
		this(session.createCriteria(PmIcon.class));
	}
	
	/**
	 * Fails with PersistentException if the persistent manager cannot supply a session.
	 */
	public PmIconCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	/**
	 * Returns null when no icon matches and throws when several do, following Hibernate's
	 * uniqueResult.
	 */
	public PmIcon uniquePmIcon() {
		return (PmIcon) super.uniqueResult();
	}
	
	public PmIcon[] listPmIcon() {
		List list = super.list();
		// Copies the full result list into an exactly sized PmIcon array.
		return (PmIcon[]) list.toArray(new PmIcon[list.size()]);
	}
}
