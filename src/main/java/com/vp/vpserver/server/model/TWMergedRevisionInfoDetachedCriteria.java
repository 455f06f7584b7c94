/*
 * Builds session-independent Hibernate criteria over TWMergedRevisionInfo, with one typed
 * expression per mapped property or association path. Both constructors restrict orgId to the
 * default organization. A criteria object is assembled without a session and then bound to one by
 * uniqueTWMergedRevisionInfo or listTWMergedRevisionInfo. The create…Criteria methods open joined
 * sub-criteria on the three associations.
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

public class TWMergedRevisionInfoDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * Each expression adds restrictions to the wrapped DetachedCriteria under the property path it
	 * was built with. Paths ending in ".Id" test the related row's id.
	 */
	public final IntegerExpression Id;
	public final IntegerExpression fromTwBranchId;
	public final AssociationExpression fromTwBranch;
	public final IntegerExpression tWProjectId;
	public final AssociationExpression tWProject;
	public final IntegerExpression tWBranchId;
	public final AssociationExpression tWBranch;
	public final StringExpression Revision;
	public final IntegerExpression LastMergedRevision;
	public final IntegerExpression Type;
	public final IntegerExpression orgId;
	
	public TWMergedRevisionInfoDetachedCriteria() {
		// Passes the entity class and the executable criteria class that the detached form is
		// later turned into.
		super(com.vp.vpserver.server.model.TWMergedRevisionInfo.class, com.vp.vpserver.server.model.TWMergedRevisionInfoCriteria.class);
		Id = new IntegerExpression("Id", getDetachedCriteria() );
		fromTwBranchId = new IntegerExpression("fromTwBranch.Id", getDetachedCriteria() );
		fromTwBranch = new AssociationExpression("fromTwBranch", getDetachedCriteria() );
		tWProjectId = new IntegerExpression("tWProject.Id", getDetachedCriteria() );
		tWProject = new AssociationExpression("tWProject", getDetachedCriteria() );
		tWBranchId = new IntegerExpression("tWBranch.Id", getDetachedCriteria() );
		tWBranch = new AssociationExpression("tWBranch", getDetachedCriteria() );
		Revision = new StringExpression("Revision", getDetachedCriteria() );
		LastMergedRevision = new IntegerExpression("LastMergedRevision", getDetachedCriteria() );
		Type = new IntegerExpression("Type", getDetachedCriteria() );
		orgId = new IntegerExpression("orgId", getDetachedCriteria() );
		
		// The organization restriction is added at construction. Every query built from this
		// object matches only the default organization, even when the caller adds nothing else.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * Wraps an existing DetachedCriteria, such as one a parent criteria opens over an association.
	 * It also gets the organization restriction, so joined merged-revision rows are filtered too.
	 */
	public TWMergedRevisionInfoDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.TWMergedRevisionInfoCriteria.class);
		Id = new IntegerExpression("Id", getDetachedCriteria() );
		fromTwBranchId = new IntegerExpression("fromTwBranch.Id", getDetachedCriteria() );
		fromTwBranch = new AssociationExpression("fromTwBranch", getDetachedCriteria() );
		tWProjectId = new IntegerExpression("tWProject.Id", getDetachedCriteria() );
		tWProject = new AssociationExpression("tWProject", getDetachedCriteria() );
		tWBranchId = new IntegerExpression("tWBranch.Id", getDetachedCriteria() );
		tWBranch = new AssociationExpression("tWBranch", getDetachedCriteria() );
		Revision = new StringExpression("Revision", getDetachedCriteria() );
		LastMergedRevision = new IntegerExpression("LastMergedRevision", getDetachedCriteria() );
		Type = new IntegerExpression("Type", getDetachedCriteria() );
		orgId = new IntegerExpression("orgId", getDetachedCriteria() );
		
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public TWBranchDetachedCriteria createFromTwBranchCriteria() {
		// Restrictions placed on the returned branch criteria constrain the branch referenced
		// through fromTwBranch, not the merged-revision row's own fields.
		return new TWBranchDetachedCriteria(createCriteria("fromTwBranch"));
	}
	
	public TWProjectDetachedCriteria createTWProjectCriteria() {
		return new TWProjectDetachedCriteria(createCriteria("tWProject"));
	}
	
	public TWBranchDetachedCriteria createTWBranchCriteria() {
		return new TWBranchDetachedCriteria(createCriteria("tWBranch"));
	}
	
	public TWMergedRevisionInfo uniqueTWMergedRevisionInfo(PersistentSession session) {
		// Binds the criteria to the session and returns the single match, or null when there is
		// none. Hibernate throws if more than one row matches.
		return (TWMergedRevisionInfo) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public TWMergedRevisionInfo[] listTWMergedRevisionInfo(PersistentSession session) {
		// Copies the bound criteria's result into an array sized exactly to it.
		List list = super.createExecutableCriteria(session).list();
		return (TWMergedRevisionInfo[]) list.toArray(new TWMergedRevisionInfo[list.size()]);
	}
}
