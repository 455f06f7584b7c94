/*
 * Builds a session-bound query over VPProcessType, with one expression per property for callers to
 * add conditions to, and runs it through uniqueVPProcessType or listVPProcessType. The
 * constructors chain: the no-argument one takes the current session from
 * VPServerDesignPersistentManager, the session one creates a Criteria for VPProcessType, and the
 * Criteria one builds the expressions. The orgId expression gets an eq call with the default
 * organization id as soon as it exists, so it comes before any caller condition.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class VPProcessTypeCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final ShortExpression source;
	public final StringExpression processTypeId;
	public final StringExpression name;
	public final IntegerExpression kind;
	public final StringExpression subKind;
	public final StringExpression description;
	public final StringExpression path;
	public final StringExpression authorProjectId;
	
	public VPProcessTypeCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		orgId = new IntegerExpression("orgId", this);
		// Made on every construction path, because both other constructors end up here.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		source = new ShortExpression("source", this);
		processTypeId = new StringExpression("processTypeId", this);
		name = new StringExpression("name", this);
		kind = new IntegerExpression("kind", this);
		subKind = new StringExpression("subKind", this);
		description = new StringExpression("description", this);
		path = new StringExpression("path", this);
		authorProjectId = new StringExpression("authorProjectId", this);
	}
	
	public VPProcessTypeCriteria(PersistentSession session) {
		// Creates the Criteria for VPProcessType from the given session, so the query runs in that
		// session.
		this(session.createCriteria(VPProcessType.class));
	}
	
	public VPProcessTypeCriteria() throws PersistentException {
		// Declares PersistentException because getting the session from the manager can throw it.
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public VPProcessType uniqueVPProcessType() {
		return (VPProcessType) super.uniqueResult();
	}
	
	public VPProcessType[] listVPProcessType() {
		List list = super.list();
		// An exactly sized array is filled in list order, and an empty result gives a zero-length
		// array, not null.
		return (VPProcessType[]) list.toArray(new VPProcessType[list.size()]);
	}
}
