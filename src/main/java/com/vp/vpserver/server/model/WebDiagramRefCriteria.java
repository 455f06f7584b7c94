/*
 * Session-bound Hibernate criteria over WebDiagramRef rows. The constructors chain from none,
 * which uses the current managed session, to a session, to a raw Criteria. The last one registers
 * typed property expressions and adds an orgId restriction for the default organization, so every
 * result is limited to it.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class WebDiagramRefCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression webAssetId;
	public final AssociationExpression webAsset;
	public final IntegerExpression orgId;
	public final StringExpression documentType;
	public final StringExpression documentId;
	
	
	public WebDiagramRefCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		// Filters by the linked asset's id through the property path webAsset.Id, with no separate
		// join criteria.
		webAssetId = new IntegerExpression("webAsset.Id", this);
		webAsset = new AssociationExpression("webAsset", this);
		orgId = new IntegerExpression("orgId", this);
		// Added at construction, so it applies to every query built from this object.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		documentType = new StringExpression("documentType", this);
		documentId = new StringExpression("documentId", this);
	}
	
	public WebDiagramRefCriteria(PersistentSession session) {
		this(session.createCriteria(WebDiagramRef.class));
	}
	
	public WebDiagramRefCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	/**
	 * Joins the webAsset association and returns a WebAssetCriteria for filtering on the asset's
	 * own properties.
	 */
	public WebAssetCriteria createWebAssetCriteria() {
		return new WebAssetCriteria(createCriteria("webAsset"));
	}
	
	/**
	 * Returns null when nothing matches; Hibernate throws when more than one row matches.
	 */
	public WebDiagramRef uniqueWebDiagramRef() {
		return (WebDiagramRef) super.uniqueResult();
	}
	
	public WebDiagramRef[] listWebDiagramRef() {
		List list = super.list();
		return (WebDiagramRef[]) list.toArray(new WebDiagramRef[list.size()]);
	}
}
