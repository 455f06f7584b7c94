/*
 * Query builder for TWFileInfo rows on a Hibernate Criteria. It exposes one expression field per
 * mapped property, so callers add conditions by calling methods on those fields and then run
 * listTWFileInfo or uniqueTWFileInfo. The constructor taking a Criteria does the setup; the
 * session and no-argument constructors first create the root criteria and chain to it. Every
 * instance, including those made for the parent and child associations, restricts orgId to the
 * default organization id. The create methods open a sub-criteria along one association so
 * conditions can apply to related rows.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TWFileInfoCriteria extends AbstractORMCriteria {
	
	public final IntegerExpression Id;
	
	public final StringExpression TwId;
	
	public final IntegerExpression tWProjectId;
	
	public final AssociationExpression tWProject;
	
	public final IntegerExpression tWBranchId;
	
	public final AssociationExpression tWBranch;
	
	public final StringExpression PathInServer;
	
	public final IntegerExpression Revision;
	
	public final BooleanExpression Directory;
	
	public final StringExpression CurrentName;
	
	public final IntegerExpression currentParentId;
	
	public final AssociationExpression currentParent;
	
	public final StringExpression CurrentChecksum;
	
	public final BooleanExpression Deleted;
	
	public final IntegerExpression orgId;
	
	public final LongExpression CurrentSize;
	
	public final CollectionExpression tWFileRevision;
	
	public final CollectionExpression tWFileInfo;
	
	/**
	 * The property names here must match the mapping, and they are the same strings as
	 * TWFileInfo's PROP_ constants. The tWProjectId, tWBranchId and currentParentId expressions
	 * reach the related row's Id through a dotted path.
	 */
	public TWFileInfoCriteria(Criteria criteria) {
		super(criteria);
		
		Id = new IntegerExpression("Id", this);
		
		TwId = new StringExpression("TwId", this);
		
		tWProjectId = new IntegerExpression("tWProject.Id", this);
		
		tWProject = new AssociationExpression("tWProject", this);
		
		tWBranchId = new IntegerExpression("tWBranch.Id", this);
		
		tWBranch = new AssociationExpression("tWBranch", this);
		
		PathInServer = new StringExpression("PathInServer", this);
		
		Revision = new IntegerExpression("Revision", this);
		
		Directory = new BooleanExpression("Directory", this);
		
		CurrentName = new StringExpression("CurrentName", this);
		
		currentParentId = new IntegerExpression("currentParent.Id", this);
		
		currentParent = new AssociationExpression("currentParent", this);
		
		CurrentChecksum = new StringExpression("CurrentChecksum", this);
		
		Deleted = new BooleanExpression("Deleted", this);
		
		orgId = new IntegerExpression("orgId", this);
		// Every constructor path reaches this line, because the other constructors chain here.
		// Sub-criteria from createCurrentParentCriteria or createTWFileInfoCriteria therefore also
		// limit the related rows to the default organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		
		CurrentSize = new LongExpression("CurrentSize", this);
		
		// Built on the private Set property names, not on the public collection fields.
		tWFileRevision = new CollectionExpression("ORM_tWFileRevision", this);
		
		tWFileInfo = new CollectionExpression("ORM_tWFileInfo", this);
	}
	
	/**
	 * Creates a root criteria for TWFileInfo in the given session, then runs the shared setup.
	 */
	public TWFileInfoCriteria(PersistentSession session) {
		this(session.createCriteria(TWFileInfo.class));
	}
	
	/**
	 * Uses the manager's current session, so a failure to get it surfaces here as
	 * PersistentException.
	 */
	public TWFileInfoCriteria() throws PersistentException {
		this(com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession());
	}
	
	/**
	 * Opens a join along tWProject; conditions added to the returned object apply to the related
	 * project row.
	 */
	public com.vp.vpserver.server.model.TWProjectCriteria createTWProjectCriteria() {
		return new com.vp.vpserver.server.model.TWProjectCriteria(createCriteria("tWProject"));
	}
	
	public com.vp.vpserver.server.model.TWBranchCriteria createTWBranchCriteria() {
		return new com.vp.vpserver.server.model.TWBranchCriteria(createCriteria("tWBranch"));
	}
	
	/**
	 * A nested TWFileInfoCriteria on the parent link, so the organization restriction applies to
	 * the parent row as well.
	 */
	public TWFileInfoCriteria createCurrentParentCriteria() {
		return new TWFileInfoCriteria(createCriteria("currentParent"));
	}
	
	/**
	 * Joins along the private revision set, using the property name given to the tWFileRevision
	 * expression.
	 */
	public com.vp.vpserver.server.model.TWFileRevisionCriteria createTWFileRevisionCriteria() {
		return new com.vp.vpserver.server.model.TWFileRevisionCriteria(createCriteria("ORM_tWFileRevision"));
	}
	
	public TWFileInfoCriteria createTWFileInfoCriteria() {
		return new TWFileInfoCriteria(createCriteria("ORM_tWFileInfo"));
	}
	
	/**
	 * Hibernate's uniqueResult gives null when nothing matches and throws when more than one row
	 * matches.
	 */
	public TWFileInfo uniqueTWFileInfo() {
		return (TWFileInfo) super.uniqueResult();
	}
	
	/**
	 * Copies the results into a typed array, which is empty rather than null when nothing matches.
	 */
	public TWFileInfo[] listTWFileInfo() {
		java.util.List list = super.list();
		return (TWFileInfo[]) list.toArray(new TWFileInfo[list.size()]);
	}
}
