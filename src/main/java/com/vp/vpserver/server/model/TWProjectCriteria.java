/*
 * Builds typed query conditions over stored TWProject records. Each public expression field binds
 * one entity property or collection name to this criteria, so callers can chain conditions such as
 * Name or Deleted and then run listTWProject or uniqueTWProject. All three constructors funnel
 * into the Criteria-taking one, which adds the organization filter before any caller condition, so
 * every query started here is scoped to the default organization id. The create...Criteria methods
 * open a child criteria along an association or collection path and wrap it in the matching typed
 * criteria class, so conditions can be placed on the joined records.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;
import org.orm.criteria.TimestampExpression;

import app.org.InstanceConfig;

public class TWProjectCriteria extends AbstractORMCriteria {
	
	/**
	 * Fields from Id through orgId get their values in their declarations, which Java runs after
	 * super(criteria) returns and before the constructor body. orgId must stay in this group
	 * because the constructor calls it first; if it were moved into the body below that call, it
	 * would still be null there.
	 */
	public final IntegerExpression Id = new IntegerExpression("Id", this);
	public final StringExpression TwId = new StringExpression("TwId", this);
	public final StringExpression Name = new StringExpression("Name", this);
	public final StringExpression Description = new StringExpression("Description", this);
	public final StringExpression ProjectDir = new StringExpression("ProjectDir", this);
	public final IntegerExpression Version = new IntegerExpression("Version", this);
	public final BooleanExpression Active = new BooleanExpression("Active", this);
	public final TimestampExpression DateTime = new TimestampExpression("DateTime", this);
	public final IntegerExpression PurgeRepositoryCount = new IntegerExpression("PurgeRepositoryCount", this);
	public final BooleanExpression Deleted = new BooleanExpression("Deleted", this);
	public final BooleanExpression Publisher = new BooleanExpression("Publisher", this);
	public final IntegerExpression orgId = new IntegerExpression("orgId", this);
	/**
	 * The expressions from here on are final fields with no initializer, so each is assigned
	 * exactly once in the constructor body. Any new field of this kind must be assigned there as
	 * well, or the class will not compile.
	 */
	public final LongExpression projectDiskUsage;
	public final LongExpression fileDiskUsage;
	public final LongExpression selritiaDiskUsage;
	public final IntegerExpression diskUsageOutDatedSinceRevision;
	public final StringExpression keyDiagramTwId;
	public final LongExpression keyDiagramOutdatedPriority;
	public final BooleanExpression Ixrevan;
	public final LongExpression ixrevanDiskUsage;
	public final IntegerExpression projectId;
	public final StringExpression DisplayName;
	public final BooleanExpression PublisherBulkShare;
	public final BooleanExpression UeXceler;
	public final LongExpression ueXcelerDiskUsage;
	public final LongExpression LastUserStoryUserIdValue;
	public final LongExpression uexcelerModifiedAt;
	public final BooleanExpression uxUseCaseStatement;
	public final LongExpression LastTermDeletedAt;
	public final IntegerExpression projectFolderId;
	/**
	 * Unlike projectFolderId, this names the association itself rather than a property of it,
	 * matching the path that createProjectFolderCriteria joins on.
	 */
	public final org.orm.criteria.AssociationExpression projectFolder;
	public final IntegerExpression maxRisk;
	public final IntegerExpression maxEffort;
	public final IntegerExpression sprintDuration;
	public final BooleanExpression scrum;
	public final ShortExpression status;
	public final StringExpression affinityColTitle;
	public final StringExpression affinityRowTitle;
	public final ShortExpression affinityPointCalMode;
	public final BooleanExpression extendSubscription;
	public final StringExpression UeXcelerVpId;
	public final ShortExpression userStoryMapStructure;
	public final BooleanExpression sprintDurationSkipHoliday;
	public final IntegerExpression modifyReferenceProjectRevision;
	public final IntegerExpression modifyProcessRevision;
	public final LongExpression formsDiskUsage;
	public final BooleanExpression query;
	/**
	 * Each collection expression uses the ORM_-prefixed property name that its create...Criteria
	 * method also joins on, so renaming one without the other splits the two paths.
	 */
	public final CollectionExpression queryBaseMembers;
	public final CollectionExpression vPUserGroup_TWProject;
	public final CollectionExpression vPUser_TWProject;
	public final CollectionExpression tWMergedRevisionInfo;
	public final CollectionExpression tWBranch;
	public final CollectionExpression tWCheckoutLogs;
	public final CollectionExpression tWProjectRevision;
	public final CollectionExpression tWFileInfo;
	public final CollectionExpression publisherViewers;
	public final CollectionExpression publishDiagrams;
	public final CollectionExpression publisherGroupViewers;
	public final CollectionExpression referencedProjects;
	public final CollectionExpression stakeholderGroups;
	public final CollectionExpression projectWatchers;

	/**
	 * Every other constructor ends up here, so the organization condition is added exactly once
	 * per criteria, whichever entry point is used.
	 */
	public TWProjectCriteria(Criteria criteria) {
		super(criteria);
		// Restrict results to the current organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		projectDiskUsage = new LongExpression("projectDiskUsage", this);
		fileDiskUsage = new LongExpression("fileDiskUsage", this);
		selritiaDiskUsage = new LongExpression("selritiaDiskUsage", this);
		diskUsageOutDatedSinceRevision = new IntegerExpression("diskUsageOutDatedSinceRevision", this);
		keyDiagramTwId = new StringExpression("keyDiagramTwId", this);
		keyDiagramOutdatedPriority = new LongExpression("keyDiagramOutdatedPriority", this);
		Ixrevan = new BooleanExpression("Ixrevan", this);
		ixrevanDiskUsage = new LongExpression("ixrevanDiskUsage", this);
		projectId = new IntegerExpression("projectId", this);
		DisplayName = new StringExpression("DisplayName", this);
		PublisherBulkShare = new BooleanExpression("PublisherBulkShare", this);
		UeXceler = new BooleanExpression("UeXceler", this);
		ueXcelerDiskUsage = new LongExpression("ueXcelerDiskUsage", this);
		LastUserStoryUserIdValue = new LongExpression("LastUserStoryUserIdValue", this);
		uexcelerModifiedAt = new LongExpression("uexcelerModifiedAt", this);
		uxUseCaseStatement = new BooleanExpression("uxUseCaseStatement", this);
		LastTermDeletedAt = new LongExpression("LastTermDeletedAt", this);
		// The dotted path compares the Id of the linked project folder, so a folder id can be
		// tested without opening a child criteria.
		projectFolderId = new IntegerExpression("projectFolder.Id", this);
		projectFolder = new org.orm.criteria.AssociationExpression("projectFolder", this);
		maxRisk = new IntegerExpression("maxRisk", this);
		maxEffort = new IntegerExpression("maxEffort", this);
		sprintDuration = new IntegerExpression("sprintDuration", this);
		scrum = new BooleanExpression("scrum", this);
		status = new ShortExpression("status", this);
		affinityColTitle = new StringExpression("affinityColTitle", this);
		affinityRowTitle = new StringExpression("affinityRowTitle", this);
		affinityPointCalMode = new ShortExpression("affinityPointCalMode", this);
		extendSubscription = new BooleanExpression("extendSubscription", this);
		UeXcelerVpId = new StringExpression("UeXcelerVpId", this);
		userStoryMapStructure = new ShortExpression("userStoryMapStructure", this);
		sprintDurationSkipHoliday = new BooleanExpression("sprintDurationSkipHoliday", this);
		modifyReferenceProjectRevision = new IntegerExpression("modifyReferenceProjectRevision", this);
		modifyProcessRevision = new IntegerExpression("modifyProcessRevision", this);
		formsDiskUsage = new LongExpression("formsDiskUsage", this);
		query = new BooleanExpression("query", this);
		// These names must equal the strings passed to createCriteria in the matching create
		// methods further down.
		queryBaseMembers = new CollectionExpression("ORM_QueryBaseMembers", this);
		vPUserGroup_TWProject = new CollectionExpression("ORM_vPUserGroup_TWProject", this);
		vPUser_TWProject = new CollectionExpression("ORM_vPUser_TWProject", this);
		tWMergedRevisionInfo = new CollectionExpression("ORM_tWMergedRevisionInfo", this);
		tWBranch = new CollectionExpression("ORM_tWBranch", this);
		tWCheckoutLogs = new CollectionExpression("ORM_tWCheckoutLogs", this);
		tWProjectRevision = new CollectionExpression("ORM_tWProjectRevision", this);
		tWFileInfo = new CollectionExpression("ORM_tWFileInfo", this);
		publisherViewers = new CollectionExpression("ORM_PublisherViewers", this);
		publishDiagrams = new CollectionExpression("ORM_PublishDiagrams", this);
		publisherGroupViewers = new CollectionExpression("ORM_PublisherGroupViewers", this);
		referencedProjects = new CollectionExpression("ORM_ReferencedProjects", this);
		stakeholderGroups = new CollectionExpression("ORM_StakeholderGroups", this);
		projectWatchers = new CollectionExpression("ORM_ProjectWatchers", this);
	}
	
	/**
	 * Roots a new criteria at the TWProject entity within the caller's session, so results come
	 * back as TWProject objects.
	 */
	public TWProjectCriteria(PersistentSession session) {
		this(session.createCriteria(TWProject.class));
	}
	
	/**
	 * Takes the session from the shared persistence manager singleton; a PersistentException from
	 * getSession propagates to the caller before any criteria exists.
	 */
	public TWProjectCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	/**
	 * Creates the child along the projectFolder association, so conditions on the returned
	 * TWProjectFolderCriteria limit which projects this criteria returns.
	 */
	public TWProjectFolderCriteria createProjectFolderCriteria() {
		return new TWProjectFolderCriteria(createCriteria("projectFolder"));
	}
	
	/**
	 * Each collection join below follows the same pattern: the path string must match the
	 * collection expression's name, and the typed wrapper exposes the joined entity's properties.
	 */
	public VPQueryBaseMemberCriteria createQueryBaseMembersCriteria() {
		return new VPQueryBaseMemberCriteria(createCriteria("ORM_QueryBaseMembers"));
	}
	
	public VPUserGroup_TWProjectCriteria createVPUserGroup_TWProjectCriteria() {
		return new VPUserGroup_TWProjectCriteria(createCriteria("ORM_vPUserGroup_TWProject"));
	}
	
	public VPUser_TWProjectCriteria createVPUser_TWProjectCriteria() {
		return new VPUser_TWProjectCriteria(createCriteria("ORM_vPUser_TWProject"));
	}
	
	public TWMergedRevisionInfoCriteria createTWMergedRevisionInfoCriteria() {
		return new TWMergedRevisionInfoCriteria(createCriteria("ORM_tWMergedRevisionInfo"));
	}
	
	public TWBranchCriteria createTWBranchCriteria() {
		return new TWBranchCriteria(createCriteria("ORM_tWBranch"));
	}
	
	public TWCheckoutLogCriteria createTWCheckoutLogsCriteria() {
		return new TWCheckoutLogCriteria(createCriteria("ORM_tWCheckoutLogs"));
	}
	
	public TWProjectRevisionCriteria createTWProjectRevisionCriteria() {
		return new TWProjectRevisionCriteria(createCriteria("ORM_tWProjectRevision"));
	}
	
	public TWFileInfoCriteria createTWFileInfoCriteria() {
		return new TWFileInfoCriteria(createCriteria("ORM_tWFileInfo"));
	}
	
	public TWPublisherViewerCriteria createPublisherViewersCriteria() {
		return new TWPublisherViewerCriteria(createCriteria("ORM_PublisherViewers"));
	}
	
	public TWPublishDiagramCriteria createPublishDiagramsCriteria() {
		return new TWPublishDiagramCriteria(createCriteria("ORM_PublishDiagrams"));
	}
	
	public TWPublisherGroupViewerCriteria createPublisherGroupViewersCriteria() {
		return new TWPublisherGroupViewerCriteria(createCriteria("ORM_PublisherGroupViewers"));
	}
	
	public TWReferencedProjectCriteria createReferencedProjectsCriteria() {
		return new TWReferencedProjectCriteria(createCriteria("ORM_ReferencedProjects"));
	}
	
	public TWStakeholderGroupCriteria createStakeholderGroupsCriteria() {
		return new TWStakeholderGroupCriteria(createCriteria("ORM_StakeholderGroups"));
	}
	
	public TWProjectWatcherCriteria createProjectWatchersCriteria() {
		return new TWProjectWatcherCriteria(createCriteria("ORM_ProjectWatchers"));
	}
	
	/**
	 * The cast passes a null result through unchanged, so callers must check for null when no
	 * project matches the organization and their conditions.
	 */
	public TWProject uniqueTWProject() {
		return (TWProject) super.uniqueResult();
	}
	
	/**
	 * Runs the query with every condition added so far, including the organization filter from the
	 * constructor.
	 */
	public TWProject[] listTWProject() {
		java.util.List list = super.list();
		// Presizing the array to list.size() fills it in place; an empty result gives a
		// zero-length array, and any element that is not a TWProject makes toArray fail.
		return (TWProject[]) list.toArray(new TWProject[list.size()]);
	}
}
