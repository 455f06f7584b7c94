/*
 * Wraps a live Hibernate Criteria over TaggedWebMap, restricted to the default organization, and
 * exposes typed expressions for further restrictions. The no-argument and session constructors
 * both lead into the Criteria constructor, so every instance carries the orgId restriction.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class TaggedWebMapCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id = new IntegerExpression("Id", this);
	public final IntegerExpression tagId = new IntegerExpression("tag.Id", this);
	public final AssociationExpression tag = new AssociationExpression("tag", this);
	public final IntegerExpression orgId = new IntegerExpression("orgId", this);
	public final IntegerExpression mapId;
	
	public TaggedWebMapCriteria(Criteria criteria) {
		super(criteria);
		// The field initializers have already run at this point, so orgId exists before its
		// restriction is added.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		mapId = new IntegerExpression("mapId", this);
	}
	public TaggedWebMapCriteria(PersistentSession session) {
		this(session.createCriteria(TaggedWebMap.class));
	}
	
	public TaggedWebMapCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public WebTagCriteria createTagCriteria() {
		return new WebTagCriteria(createCriteria("tag"));
	}
	
	public TaggedWebMap uniqueTaggedWebMap() {
		return (TaggedWebMap) super.uniqueResult();
	}
	
	public TaggedWebMap[] listTaggedWebMap() {
		java.util.List list = super.list();
		// An empty result yields a zero-length array, not null.
		return (TaggedWebMap[]) list.toArray(new TaggedWebMap[list.size()]);
	}
}
