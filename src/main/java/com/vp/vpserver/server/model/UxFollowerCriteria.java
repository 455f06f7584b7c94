/*
 * Hibernate criteria over UxFollower, restricted to the default organization. The no-argument
 * constructor takes the shared manager's session, and the session constructor creates a Criteria
 * for UxFollower. Both chain into the Criteria constructor, which builds the Id, orgId and
 * userInfoId expressions and adds the condition orgId equals the default organization id.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class UxFollowerCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final IntegerExpression userInfoId;
	
	public UxFollowerCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		orgId = new IntegerExpression("orgId", this);
		// Because the restriction is added in the constructor that every other constructor chains
		// into, every instance carries it.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		userInfoId = new IntegerExpression("userInfoId", this);
	}
	
	public UxFollowerCriteria(PersistentSession session) {
		this(session.createCriteria(UxFollower.class));
	}
	
	public UxFollowerCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public UxFollower uniqueUxFollower() {
		// Returns null when nothing matches; Hibernate throws if several rows match.
		return (UxFollower) super.uniqueResult();
	}
	
	public UxFollower[] listUxFollower() {
		List list = super.list();
		// Copies the result into a typed array of exactly the list's size, so an empty result
		// gives a zero-length array.
		return (UxFollower[]) list.toArray(new UxFollower[list.size()]);
	}
}
