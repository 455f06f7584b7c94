/*
 * Builds typed queries over TWBranch: each public expression field is bound to one persisted
 * property name of this criteria. A criteria can be built from a Hibernate Criteria, from a
 * PersistentSession, or from the session of VPServerDesignPersistentManager, and each constructor
 * delegates to the next. The base constructor always applies an orgId equality on the instance's
 * default organization, so queries built here are scoped to that organization. Results come from
 * uniqueTWBranch or listTWBranch, and the create...Criteria methods open nested criteria along
 * association paths.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.DateExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TWBranchCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final StringExpression TwId;
	public final IntegerExpression tWProjectId;
	public final AssociationExpression tWProject;
	public final StringExpression BranchName;
	public final IntegerExpression BranchType;
	public final StringExpression CopyFromPath;
	public final IntegerExpression CopyFromRevision;
	public final StringExpression ProjectDir;
	public final DateExpression DateTime;
	public final IntegerExpression Version;
	public final BooleanExpression Delete;
	public final IntegerExpression PurgeRepositoryCount;
	public final BooleanExpression Publisher;
	public final IntegerExpression orgId;
	public final LongExpression projectDiskUsage;
	public final LongExpression fileDiskUsage;
	public final LongExpression selritiaDiskUsage;
	public final IntegerExpression diskUsageOutDatedSinceRevision;
	public final StringExpression keyDiagramTwId;
	public final LongExpression keyDiagramOutdatedPriority;
	public final BooleanExpression PublisherBulkShare;
	public final CollectionExpression tWMergedRevisionInfo;
	public final CollectionExpression tWProjectRevision;
	public final CollectionExpression tWFileInfo;
	public final CollectionExpression publishDiagrams;
	public final CollectionExpression vPUserGroup_TWProjects;
	public final CollectionExpression vPUser_TWProjects;
	public final CollectionExpression publisherViewers;
	public final CollectionExpression publisherGroupViewers;
	
	public TWBranchCriteria(Criteria criteria) {
		super(criteria);
		this.Id = new IntegerExpression("Id", this);
		this.TwId = new StringExpression("TwId", this);
		// The dotted path compares the associated project's Id directly. For example,
		// tWProjectId.eq(5) targets branches whose project has Id 5, without calling
		// createTWProjectCriteria.
		this.tWProjectId = new IntegerExpression("tWProject.Id", this);
		this.tWProject = new AssociationExpression("tWProject", this);
		this.BranchName = new StringExpression("BranchName", this);
		this.BranchType = new IntegerExpression("BranchType", this);
		this.CopyFromPath = new StringExpression("CopyFromPath", this);
		this.CopyFromRevision = new IntegerExpression("CopyFromRevision", this);
		this.ProjectDir = new StringExpression("ProjectDir", this);
		this.DateTime = new DateExpression("DateTime", this);
		this.Version = new IntegerExpression("Version", this);
		this.Delete = new BooleanExpression("Delete", this);
		this.PurgeRepositoryCount = new IntegerExpression("PurgeRepositoryCount", this);
		this.Publisher = new BooleanExpression("Publisher", this);
		this.orgId = new IntegerExpression("orgId", this);
		// This runs in every constructor path, so callers don't need to add the organization
		// filter themselves and can't skip it. Any further orgId restriction a caller adds goes on
		// this same criteria alongside it.
		this.orgId.eq(InstanceConfig.getDefaultOrganizationId());
		this.projectDiskUsage = new LongExpression("projectDiskUsage", this);
		this.fileDiskUsage = new LongExpression("fileDiskUsage", this);
		this.selritiaDiskUsage = new LongExpression("selritiaDiskUsage", this);
		this.diskUsageOutDatedSinceRevision = new IntegerExpression("diskUsageOutDatedSinceRevision", this);
		this.keyDiagramTwId = new StringExpression("keyDiagramTwId", this);
		this.keyDiagramOutdatedPriority = new LongExpression("keyDiagramOutdatedPriority", this);
		this.PublisherBulkShare = new BooleanExpression("PublisherBulkShare", this);
		// Collection property names use the ORM_ spelling from TWBranch's PROP_ constants,
		// including the capital P in ORM_PublishDiagrams, ORM_PublisherViewers and
		// ORM_PublisherGroupViewers.
		this.tWMergedRevisionInfo = new CollectionExpression("ORM_tWMergedRevisionInfo", this);
		this.tWProjectRevision = new CollectionExpression("ORM_tWProjectRevision", this);
		this.tWFileInfo = new CollectionExpression("ORM_tWFileInfo", this);
		this.publishDiagrams = new CollectionExpression("ORM_PublishDiagrams", this);
		this.vPUserGroup_TWProjects = new CollectionExpression("ORM_vPUserGroup_TWProjects", this);
		this.vPUser_TWProjects = new CollectionExpression("ORM_vPUser_TWProjects", this);
		this.publisherViewers = new CollectionExpression("ORM_PublisherViewers", this);
		this.publisherGroupViewers = new CollectionExpression("ORM_PublisherGroupViewers", this);
	}
	
	public TWBranchCriteria(PersistentSession session) {
		// Roots the criteria at the TWBranch entity, so results cast to TWBranch below.
		this(session.createCriteria(TWBranch.class));
	}
	
	public TWBranchCriteria() throws PersistentException {
		// Takes the shared manager's session; a PersistentException raised while getting it
		// propagates to the caller.
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public TWProjectCriteria createTWProjectCriteria() {
		// tWProject is the only single-valued association here; the methods below navigate the
		// ORM_ set properties. Each one passes the same path string the matching
		// CollectionExpression uses.
		return new TWProjectCriteria(createCriteria("tWProject"));
	}
	
	public TWMergedRevisionInfoCriteria createTWMergedRevisionInfoCriteria() {
		return new TWMergedRevisionInfoCriteria(createCriteria("ORM_tWMergedRevisionInfo"));
	}
	
	public TWProjectRevisionCriteria createTWProjectRevisionCriteria() {
		return new TWProjectRevisionCriteria(createCriteria("ORM_tWProjectRevision"));
	}
	
	public TWFileInfoCriteria createTWFileInfoCriteria() {
		return new TWFileInfoCriteria(createCriteria("ORM_tWFileInfo"));
	}
	
	public TWPublishDiagramCriteria createPublishDiagramsCriteria() {
		return new TWPublishDiagramCriteria(createCriteria("ORM_PublishDiagrams"));
	}
	
	public VPUserGroup_TWProjectCriteria createVPUserGroup_TWProjectsCriteria() {
		return new VPUserGroup_TWProjectCriteria(createCriteria("ORM_vPUserGroup_TWProjects"));
	}
	
	public VPUser_TWProjectCriteria createVPUser_TWProjectsCriteria() {
		return new VPUser_TWProjectCriteria(createCriteria("ORM_vPUser_TWProjects"));
	}
	
	public TWPublisherViewerCriteria createPublisherViewersCriteria() {
		return new TWPublisherViewerCriteria(createCriteria("ORM_PublisherViewers"));
	}
	
	public TWPublisherGroupViewerCriteria createPublisherGroupViewersCriteria() {
		return new TWPublisherGroupViewerCriteria(createCriteria("ORM_PublisherGroupViewers"));
	}
	
	public TWBranch uniqueTWBranch() {
		// The default-organization restriction from the constructor applies to this result, as it
		// does to listTWBranch.
		return (TWBranch) super.uniqueResult();
	}
	
	public TWBranch[] listTWBranch() {
		List list = super.list();
		// Copies into a typed array sized to the list, so a query with no matches returns a
		// zero-length array rather than null.
		return (TWBranch[]) list.toArray(new TWBranch[list.size()]);
	}
}
