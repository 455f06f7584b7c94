/*
 * A reusable Hibernate DetachedCriteria for WebDiagramRef that can be built without a session and
 * run later against any PersistentSession. Each constructor creates property expressions over the
 * wrapped criteria and immediately restricts orgId to the default organization. As a result, every
 * query run from it is limited to that organization. createWebAssetCriteria adds a join to the
 * owning WebAsset whose restrictions combine with these.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class WebDiagramRefDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression webAssetId;
	public final AssociationExpression webAsset;
	public final IntegerExpression orgId;
	public final StringExpression documentType;
	public final StringExpression documentId;
	
	public WebDiagramRefDetachedCriteria() {
		super(com.vp.vpserver.server.model.WebDiagramRef.class, com.vp.vpserver.server.model.WebDiagramRefCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		webAssetId = new IntegerExpression("webAsset.Id", this.getDetachedCriteria());
		webAsset = new AssociationExpression("webAsset", this.getDetachedCriteria());
		
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Adding the equality at construction means callers cannot remove the organization
		// restriction; further orgId conditions are combined with it.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		
		documentType = new StringExpression("documentType", this.getDetachedCriteria());
		documentId = new StringExpression("documentId", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria, as happens when another criteria creates a sub-criteria
	 * for this association, and still adds the organization restriction to it.
	 */
	public WebDiagramRefDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.WebDiagramRefCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		webAssetId = new IntegerExpression("webAsset.Id", this.getDetachedCriteria());
		webAsset = new AssociationExpression("webAsset", this.getDetachedCriteria());
		
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		
		documentType = new StringExpression("documentType", this.getDetachedCriteria());
		documentId = new StringExpression("documentId", this.getDetachedCriteria());
	}
	
	/**
	 * Opens a sub-criteria on the webAsset association, so conditions set on the returned object
	 * restrict the owning WebAsset of each row.
	 */
	public WebAssetDetachedCriteria createWebAssetCriteria() {
		return new WebAssetDetachedCriteria(createCriteria("webAsset"));
	}
	
	/**
	 * Binds the stored restrictions to the given session and expects at most one match; Hibernate
	 * returns null for none and throws when several rows match.
	 */
	public WebDiagramRef uniqueWebDiagramRef(PersistentSession session) {
		return (WebDiagramRef) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public WebDiagramRef[] listWebDiagramRef(PersistentSession session) {
		java.util.List list = super.createExecutableCriteria(session).list();
		return (WebDiagramRef[]) list.toArray(new WebDiagramRef[list.size()]);
	}
}
