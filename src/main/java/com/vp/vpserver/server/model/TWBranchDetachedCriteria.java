/*
 * Builds detached Hibernate queries over TWBranch records. Each public expression field names one
 * mapped property, path or collection of TWBranch, and all of them are bound to the same
 * underlying DetachedCriteria, so conditions set through any field combine into one query. Both
 * constructors create the same fields and restrict orgId to the default organization before the
 * caller adds anything. The create methods open sub-queries on associations. The query only runs
 * once a PersistentSession is passed to uniqueTWBranch or listTWBranch.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.DateExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

/**
 * Extends the library's detached criteria base, so instances are built and filled without a
 * session, and a session is supplied only at execution time.
 */
public class TWBranchDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final StringExpression TwId;
	/**
	 * Targets the Id of the associated tWProject through the path tWProject.Id, so a branch can be
	 * matched by its project key directly, while tWProject below addresses the association as a
	 * whole.
	 */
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
	/**
	 * Organization column; both constructors put an equality condition on it, so queries from this
	 * class stay within the default organization.
	 */
	public final IntegerExpression orgId;
	public final LongExpression projectDiskUsage;
	public final LongExpression fileDiskUsage;
	public final LongExpression selritiaDiskUsage;
	public final IntegerExpression diskUsageOutDatedSinceRevision;
	public final StringExpression keyDiagramTwId;
	public final LongExpression keyDiagramOutdatedPriority;
	public final BooleanExpression PublisherBulkShare;
	/**
	 * Collection fields point at the ORM_-prefixed collection properties of TWBranch; the same
	 * names are passed to createCriteria in the create methods below.
	 */
	public final CollectionExpression tWMergedRevisionInfo;
	public final CollectionExpression tWProjectRevision;
	public final CollectionExpression tWFileInfo;
	public final CollectionExpression publishDiagrams;
	public final CollectionExpression vPUserGroup_TWProjects;
	public final CollectionExpression vPUser_TWProjects;
	public final CollectionExpression publisherViewers;
	public final CollectionExpression publisherGroupViewers;
	
	/**
	 * Starts a fresh query rooted at TWBranch; TWBranchCriteria.class is handed to the base class
	 * alongside the entity type.
	 */
	public TWBranchDetachedCriteria() {
		super(com.vp.vpserver.server.model.TWBranch.class, com.vp.vpserver.server.model.TWBranchCriteria.class);
		// Every expression is bound to this object's DetachedCriteria, so a condition set on any
		// field narrows the same query.
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		TwId = new StringExpression("TwId", this.getDetachedCriteria());
		tWProjectId = new IntegerExpression("tWProject.Id", this.getDetachedCriteria());
		tWProject = new AssociationExpression("tWProject", this.getDetachedCriteria());
		BranchName = new StringExpression("BranchName", this.getDetachedCriteria());
		BranchType = new IntegerExpression("BranchType", this.getDetachedCriteria());
		CopyFromPath = new StringExpression("CopyFromPath", this.getDetachedCriteria());
		CopyFromRevision = new IntegerExpression("CopyFromRevision", this.getDetachedCriteria());
		ProjectDir = new StringExpression("ProjectDir", this.getDetachedCriteria());
		DateTime = new DateExpression("DateTime", this.getDetachedCriteria());
		Version = new IntegerExpression("Version", this.getDetachedCriteria());
		Delete = new BooleanExpression("Delete", this.getDetachedCriteria());
		PurgeRepositoryCount = new IntegerExpression("PurgeRepositoryCount", this.getDetachedCriteria());
		Publisher = new BooleanExpression("Publisher", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Runs on every new instance before any caller condition, so even an otherwise empty query
		// returns only branches whose orgId equals InstanceConfig.getDefaultOrganizationId().
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		projectDiskUsage = new LongExpression("projectDiskUsage", this.getDetachedCriteria());
		fileDiskUsage = new LongExpression("fileDiskUsage", this.getDetachedCriteria());
		selritiaDiskUsage = new LongExpression("selritiaDiskUsage", this.getDetachedCriteria());
		diskUsageOutDatedSinceRevision = new IntegerExpression("diskUsageOutDatedSinceRevision", this.getDetachedCriteria());
		keyDiagramTwId = new StringExpression("keyDiagramTwId", this.getDetachedCriteria());
		keyDiagramOutdatedPriority = new LongExpression("keyDiagramOutdatedPriority", this.getDetachedCriteria());
		PublisherBulkShare = new BooleanExpression("PublisherBulkShare", this.getDetachedCriteria());
		tWMergedRevisionInfo = new CollectionExpression("ORM_tWMergedRevisionInfo", this.getDetachedCriteria());
		tWProjectRevision = new CollectionExpression("ORM_tWProjectRevision", this.getDetachedCriteria());
		tWFileInfo = new CollectionExpression("ORM_tWFileInfo", this.getDetachedCriteria());
		publishDiagrams = new CollectionExpression("ORM_PublishDiagrams", this.getDetachedCriteria());
		vPUserGroup_TWProjects = new CollectionExpression("ORM_vPUserGroup_TWProjects", this.getDetachedCriteria());
		vPUser_TWProjects = new CollectionExpression("ORM_vPUser_TWProjects", this.getDetachedCriteria());
		publisherViewers = new CollectionExpression("ORM_PublisherViewers", this.getDetachedCriteria());
		publisherGroupViewers = new CollectionExpression("ORM_PublisherGroupViewers", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria, such as a sub-criteria from createCriteria, and rebuilds
	 * the same fields as the no-argument constructor, so a field added to one constructor must be
	 * added to both.
	 */
	public TWBranchDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.TWBranchCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		TwId = new StringExpression("TwId", this.getDetachedCriteria());
		tWProjectId = new IntegerExpression("tWProject.Id", this.getDetachedCriteria());
		tWProject = new AssociationExpression("tWProject", this.getDetachedCriteria());
		BranchName = new StringExpression("BranchName", this.getDetachedCriteria());
		BranchType = new IntegerExpression("BranchType", this.getDetachedCriteria());
		CopyFromPath = new StringExpression("CopyFromPath", this.getDetachedCriteria());
		CopyFromRevision = new IntegerExpression("CopyFromRevision", this.getDetachedCriteria());
		ProjectDir = new StringExpression("ProjectDir", this.getDetachedCriteria());
		DateTime = new DateExpression("DateTime", this.getDetachedCriteria());
		Version = new IntegerExpression("Version", this.getDetachedCriteria());
		Delete = new BooleanExpression("Delete", this.getDetachedCriteria());
		PurgeRepositoryCount = new IntegerExpression("PurgeRepositoryCount", this.getDetachedCriteria());
		Publisher = new BooleanExpression("Publisher", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// The organization condition is applied here too, so a wrapped criteria gets the default
		// orgId filter on top of whatever conditions it already holds.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		projectDiskUsage = new LongExpression("projectDiskUsage", this.getDetachedCriteria());
		fileDiskUsage = new LongExpression("fileDiskUsage", this.getDetachedCriteria());
		selritiaDiskUsage = new LongExpression("selritiaDiskUsage", this.getDetachedCriteria());
		diskUsageOutDatedSinceRevision = new IntegerExpression("diskUsageOutDatedSinceRevision", this.getDetachedCriteria());
		keyDiagramTwId = new StringExpression("keyDiagramTwId", this.getDetachedCriteria());
		keyDiagramOutdatedPriority = new LongExpression("keyDiagramOutdatedPriority", this.getDetachedCriteria());
		PublisherBulkShare = new BooleanExpression("PublisherBulkShare", this.getDetachedCriteria());
		tWMergedRevisionInfo = new CollectionExpression("ORM_tWMergedRevisionInfo", this.getDetachedCriteria());
		tWProjectRevision = new CollectionExpression("ORM_tWProjectRevision", this.getDetachedCriteria());
		tWFileInfo = new CollectionExpression("ORM_tWFileInfo", this.getDetachedCriteria());
		publishDiagrams = new CollectionExpression("ORM_PublishDiagrams", this.getDetachedCriteria());
		vPUserGroup_TWProjects = new CollectionExpression("ORM_vPUserGroup_TWProjects", this.getDetachedCriteria());
		vPUser_TWProjects = new CollectionExpression("ORM_vPUser_TWProjects", this.getDetachedCriteria());
		publisherViewers = new CollectionExpression("ORM_PublisherViewers", this.getDetachedCriteria());
		publisherGroupViewers = new CollectionExpression("ORM_PublisherGroupViewers", this.getDetachedCriteria());
	}
	
	/**
	 * createCriteria opens a sub-query on the named association of this query, and the result is
	 * wrapped in the target entity's typed detached criteria so its own expression fields can be
	 * used to narrow which branches match.
	 */
	public TWProjectDetachedCriteria createTWProjectCriteria() {
		return new TWProjectDetachedCriteria(createCriteria("tWProject"));
	}
	
	public TWMergedRevisionInfoDetachedCriteria createTWMergedRevisionInfoCriteria() {
		// Collection sub-queries use the ORM_-prefixed property names, matching the
		// CollectionExpression fields declared above.
		return new TWMergedRevisionInfoDetachedCriteria(createCriteria("ORM_tWMergedRevisionInfo"));
	}
	
	public TWProjectRevisionDetachedCriteria createTWProjectRevisionCriteria() {
		return new TWProjectRevisionDetachedCriteria(createCriteria("ORM_tWProjectRevision"));
	}
	
	public TWFileInfoDetachedCriteria createTWFileInfoCriteria() {
		return new TWFileInfoDetachedCriteria(createCriteria("ORM_tWFileInfo"));
	}
	
	public TWPublishDiagramDetachedCriteria createPublishDiagramsCriteria() {
		return new TWPublishDiagramDetachedCriteria(createCriteria("ORM_PublishDiagrams"));
	}
	
	public VPUserGroup_TWProjectDetachedCriteria createVPUserGroup_TWProjectsCriteria() {
		return new VPUserGroup_TWProjectDetachedCriteria(createCriteria("ORM_vPUserGroup_TWProjects"));
	}
	
	public VPUser_TWProjectDetachedCriteria createVPUser_TWProjectsCriteria() {
		return new VPUser_TWProjectDetachedCriteria(createCriteria("ORM_vPUser_TWProjects"));
	}
	
	public TWPublisherViewerDetachedCriteria createPublisherViewersCriteria() {
		return new TWPublisherViewerDetachedCriteria(createCriteria("ORM_PublisherViewers"));
	}
	
	public TWPublisherGroupViewerDetachedCriteria createPublisherGroupViewersCriteria() {
		return new TWPublisherGroupViewerDetachedCriteria(createCriteria("ORM_PublisherGroupViewers"));
	}
	
	/**
	 * Binds the stored query to the given session and returns its single result cast to TWBranch;
	 * the detached object holds no session of its own, so one must be passed on each call.
	 */
	public TWBranch uniqueTWBranch(PersistentSession session) {
		return (TWBranch) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public TWBranch[] listTWBranch(PersistentSession session) {
		// Runs the query in the given session and copies the results into a TWBranch array sized
		// to the list, so a query with no match yields an empty array rather than null.
		List list = super.createExecutableCriteria(session).list();
		return (TWBranch[]) list.toArray(new TWBranch[list.size()]);
	}
}
