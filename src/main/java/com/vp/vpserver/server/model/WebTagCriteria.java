/*
 * Wraps a Hibernate Criteria on WebTag in typed expression fields. The constructor that the other
 * two chain to also adds an orgId restriction for the default organization.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class WebTagCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id = new IntegerExpression("Id", this);
	public final IntegerExpression tagId = new IntegerExpression("tagId", this);
	public final IntegerExpression orgId = new IntegerExpression("orgId", this);
	public final StringExpression name;
	public final ShortExpression type;
	public final CollectionExpression objects;	
	
	public WebTagCriteria(Criteria criteria) {
		super(criteria);
		// Both other constructors delegate here, so every instance starts filtered to the default
		// organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this);
		type = new ShortExpression("type", this);
		objects = new CollectionExpression("ORM_Objects", this);
	}
	
	public WebTagCriteria(PersistentSession session) {
		this(session.createCriteria(WebTag.class));
	}
	
	public WebTagCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	/**
	 * Joins through the ORM_Objects property, the same name WebTag exposes as PROP_OBJECTS, so
	 * restrictions can be placed on the tagged objects.
	 */
	public TaggedWebObjectCriteria createObjectsCriteria() {
		return new TaggedWebObjectCriteria(createCriteria("ORM_Objects"));
	}
	
	public WebTag uniqueWebTag() {
		return (WebTag) super.uniqueResult();
	}
	
	/**
	 * Returns an empty array, not null, when no tag matches.
	 */
	public WebTag[] listWebTag() {
		List list = super.list();
		return (WebTag[]) list.toArray(new WebTag[list.size()]);
	}
}
