/*
 * Hibernate Criteria wrapper for querying shared-model records, with one typed expression per
 * mapped property. Every constructor ends in the Criteria one, which adds an orgId restriction
 * equal to the instance's default organization, so each result is limited to that organization.
 * The no-argument constructor takes its session from VPServerDesignPersistentManager.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TWPublishSharedModelCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression sharedToId;
	public final AssociationExpression sharedTo;
	public final LongExpression sharedAt;
	public final IntegerExpression sharedBy;
	public final IntegerExpression orgId;
	public final StringExpression modelId;
	public final StringExpression twProjectId;
	
	public TWPublishSharedModelCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		// Filters on the linked viewer's ID property without creating a separate sub-criteria.
		sharedToId = new IntegerExpression("sharedTo.ID", this);
		sharedTo = new AssociationExpression("sharedTo", this);
		sharedAt = new LongExpression("sharedAt", this);
		sharedBy = new IntegerExpression("sharedBy", this);
		orgId = new IntegerExpression("orgId", this);
		// This restriction is added at construction, before any condition a caller adds, so caller
		// conditions can only narrow it further.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		modelId = new StringExpression("modelId", this);
		twProjectId = new StringExpression("twProjectId", this);
	}
	
	public TWPublishSharedModelCriteria(PersistentSession session) {
		this(session.createCriteria(TWPublishSharedModel.class));
	}
	
	public TWPublishSharedModelCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	/**
	 * Sub-criteria on the viewer association; conditions placed on it constrain the joined viewer
	 * rows.
	 */
	public TWPublisherViewerCriteria createSharedToCriteria() {
		return new TWPublisherViewerCriteria(createCriteria("sharedTo"));
	}
	
	public TWPublishSharedModel uniqueTWPublishSharedModel() {
		return (TWPublishSharedModel) super.uniqueResult();
	}
	
	/**
	 * Copies the raw result list into a typed array; no matches give an empty array.
	 */
	public TWPublishSharedModel[] listTWPublishSharedModel() {
		java.util.List list = super.list();
		return (TWPublishSharedModel[]) list.toArray(new TWPublishSharedModel[list.size()]);
	}
}
