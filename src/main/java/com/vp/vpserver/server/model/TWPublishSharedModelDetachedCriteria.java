/*
 * Detached form of the shared-model criteria: restrictions are built without a session and run
 * later by passing a session to the unique or list methods. Both constructors register the same
 * typed property expressions on the wrapped DetachedCriteria and add an orgId restriction equal to
 * the default organization, so results stay within the current organization whichever constructor
 * is used. createSharedToCriteria returns a detached criteria for the viewer association, so
 * conditions can be placed on the linked viewer.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TWPublishSharedModelDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression sharedToId;
	public final AssociationExpression sharedTo;
	public final LongExpression sharedAt;
	public final IntegerExpression sharedBy;
	public final IntegerExpression orgId;
	public final StringExpression modelId;
	public final StringExpression twProjectId;
	
	/**
	 * Builds a new detached criteria rooted at the shared-model entity.
	 */
	public TWPublishSharedModelDetachedCriteria() {
		super(com.vp.vpserver.server.model.TWPublishSharedModel.class, com.vp.vpserver.server.model.TWPublishSharedModelCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		sharedToId = new IntegerExpression("sharedTo.ID", this.getDetachedCriteria());
		sharedTo = new AssociationExpression("sharedTo", this.getDetachedCriteria());
		sharedAt = new LongExpression("sharedAt", this.getDetachedCriteria());
		sharedBy = new IntegerExpression("sharedBy", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Added before any caller condition and carried with the detached criteria, so it applies
		// on every execution.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		modelId = new StringExpression("modelId", this.getDetachedCriteria());
		twProjectId = new StringExpression("twProjectId", this.getDetachedCriteria());	
	}
	
	/**
	 * Wraps an existing DetachedCriteria and still adds the orgId restriction to it, so whatever
	 * criteria is passed in gets narrowed to the default organization.
	 */
	public TWPublishSharedModelDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.TWPublishSharedModelCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		sharedToId = new IntegerExpression("sharedTo.ID", this.getDetachedCriteria());
		sharedTo = new AssociationExpression("sharedTo", this.getDetachedCriteria());
		sharedAt = new LongExpression("sharedAt", this.getDetachedCriteria());
		sharedBy = new IntegerExpression("sharedBy", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		modelId = new StringExpression("modelId", this.getDetachedCriteria());
		twProjectId = new StringExpression("twProjectId", this.getDetachedCriteria());
	}
	
	/**
	 * The returned viewer criteria operates on the association path "sharedTo", so its conditions
	 * constrain the joined viewer rows.
	 */
	public TWPublisherViewerDetachedCriteria createSharedToCriteria() {
		return new TWPublisherViewerDetachedCriteria(createCriteria("sharedTo"));
	}
	
	/**
	 * Binds the stored restrictions to the given session and runs them; the session must be open.
	 */
	public TWPublishSharedModel uniqueTWPublishSharedModel(PersistentSession session) {
		return (TWPublishSharedModel) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Runs against the given session and copies the results into a typed array; no matches give an
	 * empty array.
	 */
	public TWPublishSharedModel[] listTWPublishSharedModel(PersistentSession session) {
		java.util.List list = super.createExecutableCriteria(session).list();
		return (TWPublishSharedModel[]) list.toArray(new TWPublishSharedModel[list.size()]);
	}
}
