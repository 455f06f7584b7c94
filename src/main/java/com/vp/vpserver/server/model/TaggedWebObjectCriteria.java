/*
 * Hibernate criteria over TaggedWebObject, bound to a live session and always limited to the
 * default organization. The three constructors chain: the no-argument one takes the manager's
 * current session, the session one creates a Criteria for TaggedWebObject, and the Criteria one
 * registers the property expressions and adds the orgId restriction. Results come back as a single
 * object or a typed array.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class TaggedWebObjectCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression tagId;
	public final AssociationExpression tag;
	public final IntegerExpression orgId;
	
	public TaggedWebObjectCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		tagId = new IntegerExpression("tag.Id", this);
		tag = new AssociationExpression("tag", this);
		orgId = new IntegerExpression("orgId", this);
		// Added on every construction path, so all queries from this criteria are limited to the
		// default organization id.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public TaggedWebObjectCriteria(PersistentSession persistentSession) {
		this(persistentSession.createCriteria(TaggedWebObject.class));
	}
	
	public TaggedWebObjectCriteria() throws PersistentException {
		// Fails with PersistentException when the manager cannot supply a session.
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public WebTagCriteria createTagCriteria() {
		// Restrictions set on the returned tag criteria narrow these objects by their associated
		// tag.
		return new WebTagCriteria(createCriteria("tag"));
	}
	
	public TaggedWebObject uniqueTaggedWebObject() {
		// Returns null when nothing matches; Hibernate throws if more than one row matches.
		return (TaggedWebObject) super.uniqueResult();
	}
	
	public TaggedWebObject[] listTaggedWebObject() {
		List list = super.list();
		return (TaggedWebObject[]) list.toArray(new TaggedWebObject[list.size()]);
	}
}
