/*
 * Builds detached Hibernate criteria over WebAssetTags. Both constructors add an orgId restriction
 * equal to the default organization, so any query run from this object is limited to that
 * organization. Callers filter through the public expression fields and reach the tag and asset
 * associations through sub-criteria. A session is needed only at the end, when uniqueWebAssetTags
 * or listWebAssetTags runs the query.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class WebAssetTagsDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * Each expression is bound to this criteria, so a call such as eq on it adds a restriction.
	 * tagId and assetId reach the associated row's Id through a dotted path.
	 */
	public final IntegerExpression Id;
	public final IntegerExpression tagId;
	public final AssociationExpression tag;
	public final IntegerExpression assetId;
	public final AssociationExpression asset;
	public final IntegerExpression orgId;
	
	public WebAssetTagsDetachedCriteria() {
		super(com.vp.vpserver.server.model.WebAssetTags.class, com.vp.vpserver.server.model.WebAssetTagsCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		tagId = new IntegerExpression("tag.Id", this.getDetachedCriteria());
		tag = new AssociationExpression("tag", this.getDetachedCriteria());
		assetId = new IntegerExpression("asset.Id", this.getDetachedCriteria());
		asset = new AssociationExpression("asset", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Added in the constructor so every query carries the filter; further restrictions are
		// combined with it.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * Wraps an existing criteria, such as one made by createCriteria on a parent, and adds the
	 * same org restriction to it.
	 */
	public WebAssetTagsDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.WebAssetTagsCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		tagId = new IntegerExpression("tag.Id", this.getDetachedCriteria());
		tag = new AssociationExpression("tag", this.getDetachedCriteria());
		assetId = new IntegerExpression("asset.Id", this.getDetachedCriteria());
		asset = new AssociationExpression("asset", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public WebAssetTagDetachedCriteria createTagCriteria() {
		// The sub-criteria joins through the tag property, so restrictions on the returned object
		// apply to the joined tag.
		return new WebAssetTagDetachedCriteria(createCriteria("tag"));
	}
	
	public WebAssetDetachedCriteria createAssetCriteria() {
		return new WebAssetDetachedCriteria(createCriteria("asset"));
	}
	
	public WebAssetTags uniqueWebAssetTags(PersistentSession session) {
		// uniqueResult gives null when nothing matches and fails when more than one row matches.
		return (WebAssetTags) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public WebAssetTags[] listWebAssetTags(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (WebAssetTags[]) list.toArray(new WebAssetTags[list.size()]);
	}
}
