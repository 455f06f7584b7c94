/*
 * Builds Hibernate criteria over TmTaskTag, with expressions for Id, tagId and orgId. The
 * constructor that takes a Criteria confines every instance to the default organization by
 * restricting orgId. The other two constructors chain into it, taking the criteria from a given
 * session or from the manager's current session.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

/**
 * This class aggregates the Criteria methods 
 * that are usually used by the program for the TmTaskTag persistent entity.
 */
public class TmTaskTagCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression tagId;
	public final IntegerExpression orgId;
	
	public TmTaskTagCriteria(Criteria aCriteria) {
		super(aCriteria);
		Id = new IntegerExpression("Id", this);
		tagId = new IntegerExpression("tagId", this);
		orgId = new IntegerExpression("orgId", this);
		// Added during construction, so uniqueTmTaskTag and listTmTaskTag always run with this
		// organization restriction in place.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public TmTaskTagCriteria(PersistentSession session) {
		this(session.createCriteria(TmTaskTag.class));
	}
	
	public TmTaskTagCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public TmTaskTag uniqueTmTaskTag() {
		return (TmTaskTag) super.uniqueResult();
	}
	
	/**
	 * Copies the criteria's result list into a typed array of the same size; no matches gives a
	 * zero-length array.
	 */
	public TmTaskTag[] listTmTaskTag() {
		List list = super.list();
		return (TmTaskTag[]) list.toArray(new TmTaskTag[list.size()]);
	}
}
