/*
 * Builds a Hibernate Criteria query over WebAssetTag with one expression per property. The
 * no-argument and session constructors both lead into the Criteria constructor, which adds orgId
 * equal to the default organization, so every query from this class is limited to that
 * organization. The no-argument form uses the current session of VPServerDesignPersistentManager.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class WebAssetTagCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final StringExpression name;
	public final StringExpression type;
	public final IntegerExpression tagId;
	public final CollectionExpression assets;
	
	public WebAssetTagCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		orgId = new IntegerExpression("orgId", this);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this);
		type = new StringExpression("type", this);
		tagId = new IntegerExpression("tagId", this);
		assets = new CollectionExpression("ORM_Assets", this);
	}
	
	public WebAssetTagCriteria(PersistentSession session) {
		this(session.createCriteria(WebAssetTag.class));
	}
	
	public WebAssetTagCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public WebAssetTagsCriteria createAssetsCriteria() {
		// Navigates through ORM_Assets, the property name behind WebAssetTag's asset set.
		return new WebAssetTagsCriteria(createCriteria("ORM_Assets"));
	}
	
	public WebAssetTag uniqueWebAssetTag() {
		// Null when no tag matches; more than one match makes Hibernate throw.
		return (WebAssetTag) super.uniqueResult();
	}
	
	public WebAssetTag[] listWebAssetTag() {
		java.util.List list = super.list();
		return (WebAssetTag[]) list.toArray(new WebAssetTag[list.size()]);
	}
}
