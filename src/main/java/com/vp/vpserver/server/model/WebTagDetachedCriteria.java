/*
 * Detached criteria over WebTag, with one typed expression per mapped property, that can be built
 * without a session and bound to one when run. Both constructors restrict orgId to the instance's
 * default organization, so that restriction is in place before any caller restriction is added.
 * uniqueWebTag and listWebTag attach the criteria to the given session and execute it.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class WebTagDetachedCriteria extends AbstractORMDetachedCriteria {
	
	public final IntegerExpression Id;
	public final IntegerExpression tagId;
	public final IntegerExpression orgId;
	public final StringExpression name;
	public final ShortExpression type;
	public final CollectionExpression objects;
	
	public WebTagDetachedCriteria() {
		super(com.vp.vpserver.server.model.WebTag.class, com.vp.vpserver.server.model.WebTagCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		tagId = new IntegerExpression("tagId", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// The default-organization equality is added during construction, so no instance built
		// here lacks it.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this.getDetachedCriteria());
		type = new ShortExpression("type", this.getDetachedCriteria());
		// The collection is addressed by the property name ORM_Objects, which
		// createObjectsCriteria also uses to join into TaggedWebObject.
		objects = new CollectionExpression("ORM_Objects", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria and still adds the default-organization filter to it.
	 */
	public WebTagDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.WebTagCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		tagId = new IntegerExpression("tagId", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this.getDetachedCriteria());
		type = new ShortExpression("type", this.getDetachedCriteria());
		objects = new CollectionExpression("ORM_Objects", this.getDetachedCriteria());
	}
	
	public TaggedWebObjectDetachedCriteria createObjectsCriteria() {
		return new TaggedWebObjectDetachedCriteria(createCriteria("ORM_Objects"));
	}
	
	public WebTag uniqueWebTag(PersistentSession session) {
		// Hibernate's uniqueResult returns null when nothing matches and throws when more than one
		// row qualifies.
		return (WebTag) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public WebTag[] listWebTag(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (WebTag[]) list.toArray(new WebTag[list.size()]);
	}
}
