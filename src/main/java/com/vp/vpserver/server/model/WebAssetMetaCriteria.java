/*
 * Session-bound criteria for WebAssetMeta rows. They can be built from an existing Hibernate
 * Criteria, from a given session, or from the manager's current session. All three routes end in
 * the Criteria constructor, which restricts orgId to the default organization. Typed expressions
 * add further restrictions, createAssetCriteria joins to the owning asset, and the unique and list
 * methods run the query.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class WebAssetMetaCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression assetId;
	public final AssociationExpression asset;
	public final IntegerExpression orgId;
	public final StringExpression metaKey;
	public final StringExpression meta_value;
	
	public WebAssetMetaCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		// assetId compares the linked asset's id through the path "asset.Id", while asset
		// addresses the association itself.
		assetId = new IntegerExpression("asset.Id", this);
		asset = new AssociationExpression("asset", this);
		orgId = new IntegerExpression("orgId",this);
		// This is applied in the shared constructor, so the session-based and no-argument
		// constructors inherit it.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		metaKey = new StringExpression("metaKey", this);
		meta_value = new StringExpression("meta_value", this);
	}
	
	public WebAssetMetaCriteria(PersistentSession session) {
		this(session.createCriteria(WebAssetMeta.class));
	}
	
	public WebAssetMetaCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	/**
	 * Opens a joined sub-criteria on the asset association and wraps it as WebAssetCriteria.
	 */
	public WebAssetCriteria createAssetCriteria() {
		return new WebAssetCriteria(createCriteria("asset"));
	}
	
	public WebAssetMeta uniqueWebAssetMeta() {
		return (WebAssetMeta) super.uniqueResult();
	}
	
	/**
	 * Copies the raw result into a typed array, which is zero-length when no row matches.
	 */
	public WebAssetMeta[] listWebAssetMeta() {
		java.util.List list = super.list();
		return (WebAssetMeta[]) list.toArray(new WebAssetMeta[list.size()]);
	}
}
