/*
 * Hibernate criteria over WebAssetTags link rows that are tied to a session, with public
 * expression fields for the id, both associations and orgId. Every constructor path ends in the
 * one that takes a Criteria, which adds an orgId equal to the default organization, so queries are
 * limited to that organization from the start. The no-argument constructor uses the manager's
 * current session. createTagCriteria and createAssetCriteria open joins, and results come back
 * through uniqueWebAssetTags or listWebAssetTags.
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

public class WebAssetTagsCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression tagId;
	public final AssociationExpression tag;
	public final IntegerExpression assetId;
	public final AssociationExpression asset;
	public final IntegerExpression orgId;
	
	public WebAssetTagsCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		// tagId and assetId filter on the linked row's Id through a dotted property path rather
		// than through a join criteria.
		tagId = new IntegerExpression("tag.Id", this);
		tag = new AssociationExpression("tag", this);
		assetId = new IntegerExpression("asset.Id", this);
		asset = new AssociationExpression("asset", this);
		orgId = new IntegerExpression("orgId", this);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public WebAssetTagsCriteria(PersistentSession session) {
		this(session.createCriteria(WebAssetTags.class));
	}
	
	public WebAssetTagsCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public WebAssetTagCriteria createTagCriteria() {
		return new WebAssetTagCriteria(createCriteria("tag"));
	}
	
	public WebAssetCriteria createAssetCriteria() {
		return new WebAssetCriteria(createCriteria("asset"));
	}
	
	/**
	 * uniqueResult returns null when no row matches and throws when more than one row does.
	 */
	public WebAssetTags uniqueWebAssetTags() {
		return (WebAssetTags) super.uniqueResult();
	}
	
	public WebAssetTags[] listWebAssetTags() {
		List list = super.list();
		return (WebAssetTags[]) list.toArray(new WebAssetTags[list.size()]);
	}
}
