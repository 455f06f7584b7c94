/*
 * Reusable Hibernate criteria over WebAssetTag that do not depend on a session, with one public
 * expression field per property. Both constructors bind every expression to the same underlying
 * DetachedCriteria and add an orgId equal to the default organization at once. That way any query
 * built from an instance is limited to that organization before the caller adds restrictions. A
 * session is supplied only when uniqueWebAssetTag or listWebAssetTag turns the criteria into an
 * executable one.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class WebAssetTagDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final StringExpression name;
	public final StringExpression type;
	public final IntegerExpression tagId;
	public final CollectionExpression assets;
	
	public WebAssetTagDetachedCriteria() {
		super(com.vp.vpserver.server.model.WebAssetTag.class, com.vp.vpserver.server.model.WebAssetTagCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this.getDetachedCriteria());
		type = new StringExpression("type", this.getDetachedCriteria());
		tagId = new IntegerExpression("tagId", this.getDetachedCriteria());
		// The collection is reached through the mapped property name ORM_Assets, which
		// createAssetsCriteria also uses.
		assets = new CollectionExpression("ORM_Assets", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria, such as one made by createCriteria for an association,
	 * and still adds the orgId restriction to it.
	 */
	public WebAssetTagDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.WebAssetTagCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this.getDetachedCriteria());
		type = new StringExpression("type", this.getDetachedCriteria());
		tagId = new IntegerExpression("tagId", this.getDetachedCriteria());
		assets = new CollectionExpression("ORM_Assets", this.getDetachedCriteria());
	}
	
	/**
	 * Opens a join into the asset links and returns it as WebAssetTagsDetachedCriteria, whose
	 * restrictions then apply to the joined rows.
	 */
	public WebAssetTagsDetachedCriteria createAssetsCriteria() {
		return new WebAssetTagsDetachedCriteria(createCriteria("ORM_Assets"));
	}
	
	/**
	 * Hibernate's uniqueResult gives null when nothing matches and throws when more than one row
	 * does.
	 */
	public WebAssetTag uniqueWebAssetTag(PersistentSession session) {
		return (WebAssetTag) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public WebAssetTag[] listWebAssetTag(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (WebAssetTag[]) list.toArray(new WebAssetTag[list.size()]);
	}
}
