/*
 * Describes TaggedWebObject queries as a DetachedCriteria that can be built without a session and
 * bound to one later. Both constructors attach property expressions to the wrapped criteria and
 * immediately restrict orgId to the default organization. Every query built from this class is
 * therefore organization-filtered before callers add conditions. The list and unique methods bind
 * the criteria to a session only when it is run.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class TaggedWebObjectDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression tagId;
	public final AssociationExpression tag;
	public final IntegerExpression orgId;
	
	public TaggedWebObjectDetachedCriteria() {
		super(com.vp.vpserver.server.model.TaggedWebObject.class, com.vp.vpserver.server.model.TaggedWebObjectCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		// Targets the path "tag.Id", the id of the associated tag, rather than a property stored
		// on this object.
		tagId = new IntegerExpression("tag.Id", this.getDetachedCriteria());
		tag = new AssociationExpression("tag", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
      orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public TaggedWebObjectDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.TaggedWebObjectCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		tagId = new IntegerExpression("tag.Id", this.getDetachedCriteria());
		tag = new AssociationExpression("tag", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
      orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * Opens a sub-criteria on the tag association, so conditions placed on the returned
	 * WebTagDetachedCriteria restrict tag properties within this same query.
	 */
	public WebTagDetachedCriteria createTagCriteria() {
		return new WebTagDetachedCriteria(createCriteria("tag"));
	}
	
	public TaggedWebObject uniqueTaggedWebObject(PersistentSession session) {
		return (TaggedWebObject) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public TaggedWebObject[] listTaggedWebObject(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (TaggedWebObject[]) list.toArray(new TaggedWebObject[list.size()]);
	}
	
}
