/*
 * Describes a detached Hibernate criteria over WebAssetMeta that can be built without a session
 * and run against one later. Both constructors create one expression per property, all bound to
 * the same underlying DetachedCriteria, and add orgId equal to the default organization as soon as
 * that expression exists, so every query run from this object is limited to that organization.
 * Results come only once a PersistentSession is supplied.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class WebAssetMetaDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression assetId;
	public final AssociationExpression asset;
	public final IntegerExpression orgId;
	public final StringExpression metaKey;
	public final StringExpression meta_value;
	
	public WebAssetMetaDetachedCriteria() {
		super(com.vp.vpserver.server.model.WebAssetMeta.class, com.vp.vpserver.server.model.WebAssetMetaCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		// Compares the associated asset's Id through the asset.Id path, so callers can filter by
		// asset without building a sub-criteria.
		assetId = new IntegerExpression("asset.Id", this.getDetachedCriteria());
		asset = new AssociationExpression("asset", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		metaKey = new StringExpression("metaKey", this.getDetachedCriteria());
		meta_value = new StringExpression("meta_value", this.getDetachedCriteria());
	}
	
	public WebAssetMetaDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.WebAssetMetaCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		assetId = new IntegerExpression("asset.Id", this.getDetachedCriteria());
		asset = new AssociationExpression("asset", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		metaKey = new StringExpression("metaKey", this.getDetachedCriteria());
		meta_value = new StringExpression("meta_value", this.getDetachedCriteria());
	}
	
	public WebAssetDetachedCriteria createAssetCriteria() {
		// Opens a sub-criteria on the asset association; restrictions added to it narrow the meta
		// rows by properties of their asset.
		return new WebAssetDetachedCriteria(createCriteria("asset"));
	}
	
	public WebAssetMeta uniqueWebAssetMeta(PersistentSession session) {
		// uniqueResult gives null when nothing matches and throws when more than one row matches.
		return (WebAssetMeta) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public WebAssetMeta[] listWebAssetMeta(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (WebAssetMeta[]) list.toArray(new WebAssetMeta[list.size()]);
	}
}
