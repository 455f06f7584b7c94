/*
 * Builds Hibernate detached criteria over TWProject without needing a session. It exposes one
 * typed expression per mapped property and one collection expression per to-many association. Both
 * constructors create every expression against the same underlying DetachedCriteria. Both also put
 * an orgId filter, set to the instance's default organization, into that query, so each query
 * built here is scoped to that organization. The create...Criteria methods open a sub-criteria on
 * one association and wrap it in that entity's own detached criteria class. The query is bound to
 * a PersistentSession and run only in uniqueTWProject or listTWProject.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;
import org.orm.criteria.TimestampExpression;

import app.org.InstanceConfig;

/**
 * The entity class TWProject and the session-bound TWProjectCriteria are handed to the ORM
 * library's base class, which owns the DetachedCriteria that every field below is built on.
 */
public class TWProjectDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * Each scalar field names one TWProject property by the string given to it in the
	 * constructors. That string, not the Java field name, is the property path Hibernate resolves,
	 * so renaming a field here does not change what it filters on.
	 */
	public final IntegerExpression Id;
	public final StringExpression TwId;
	public final StringExpression Name;
	public final StringExpression Description;
	public final StringExpression ProjectDir;
	public final IntegerExpression Version;
	public final BooleanExpression Active;
	public final TimestampExpression DateTime;
	public final IntegerExpression PurgeRepositoryCount;
	public final BooleanExpression Deleted;
	public final BooleanExpression Publisher;
	/**
	 * The constructors already give this expression an equality restriction to the default
	 * organization id. Further conditions on orgId are combined with that one rather than
	 * replacing it.
	 */
	public final IntegerExpression orgId;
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
	/**
	 * Built on the dotted path projectFolder.Id, so it compares the linked folder's id without
	 * opening a sub-criteria. For conditions on other folder properties, use
	 * createProjectFolderCriteria, which joins the association named by projectFolder below.
	 */
	public final IntegerExpression projectFolderId;
	public final AssociationExpression projectFolder;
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
	 * Collection expressions use the ORM_ prefixed property names. These are the same strings the
	 * matching create...Criteria methods pass to createCriteria, so the two must be changed
	 * together or the expression and the join will address different properties.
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
	 * Root form: starts a new detached query whose target entity is TWProject.
	 */
	public TWProjectDetachedCriteria() {
		super(TWProject.class, TWProjectCriteria.class);
		// Every expression gets the object returned by getDetachedCriteria, so a condition set
		// through any field lands in the one query this instance represents.
		this.Id = new IntegerExpression("Id", this.getDetachedCriteria());
		this.TwId = new StringExpression("TwId", this.getDetachedCriteria());
		this.Name = new StringExpression("Name", this.getDetachedCriteria());
		this.Description = new StringExpression("Description", this.getDetachedCriteria());
		this.ProjectDir = new StringExpression("ProjectDir", this.getDetachedCriteria());
		this.Version = new IntegerExpression("Version", this.getDetachedCriteria());
		this.Active = new BooleanExpression("Active", this.getDetachedCriteria());
		this.DateTime = new TimestampExpression("DateTime", this.getDetachedCriteria());
		this.PurgeRepositoryCount = new IntegerExpression("PurgeRepositoryCount", this.getDetachedCriteria());
		this.Deleted = new BooleanExpression("Deleted", this.getDetachedCriteria());
		this.Publisher = new BooleanExpression("Publisher", this.getDetachedCriteria());
		this.orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// eq is called only for its effect, and its result is dropped. It adds orgId =
		// InstanceConfig.getDefaultOrganizationId() to the query at construction. For example, if
		// the default organization id is 3, every list or unique lookup sees only projects whose
		// orgId is 3. The call must stay after the line that creates orgId.
		this.orgId.eq(InstanceConfig.getDefaultOrganizationId());
		this.projectDiskUsage = new LongExpression("projectDiskUsage", this.getDetachedCriteria());
		this.fileDiskUsage = new LongExpression("fileDiskUsage", this.getDetachedCriteria());
		this.selritiaDiskUsage = new LongExpression("selritiaDiskUsage", this.getDetachedCriteria());
		this.diskUsageOutDatedSinceRevision = new IntegerExpression("diskUsageOutDatedSinceRevision", this.getDetachedCriteria());
		this.keyDiagramTwId = new StringExpression("keyDiagramTwId", this.getDetachedCriteria());
		this.keyDiagramOutdatedPriority = new LongExpression("keyDiagramOutdatedPriority", this.getDetachedCriteria());
		this.Ixrevan = new BooleanExpression("Ixrevan", this.getDetachedCriteria());
		this.ixrevanDiskUsage = new LongExpression("ixrevanDiskUsage", this.getDetachedCriteria());
		this.projectId = new IntegerExpression("projectId", this.getDetachedCriteria());
		this.DisplayName = new StringExpression("DisplayName", this.getDetachedCriteria());
		this.PublisherBulkShare = new BooleanExpression("PublisherBulkShare", this.getDetachedCriteria());
		this.UeXceler = new BooleanExpression("UeXceler", this.getDetachedCriteria());
		this.ueXcelerDiskUsage = new LongExpression("ueXcelerDiskUsage", this.getDetachedCriteria());
		this.LastUserStoryUserIdValue = new LongExpression("LastUserStoryUserIdValue", this.getDetachedCriteria());
		this.uexcelerModifiedAt = new LongExpression("uexcelerModifiedAt", this.getDetachedCriteria());
		this.uxUseCaseStatement = new BooleanExpression("uxUseCaseStatement", this.getDetachedCriteria());
		this.LastTermDeletedAt = new LongExpression("LastTermDeletedAt", this.getDetachedCriteria());
		this.projectFolderId = new IntegerExpression("projectFolder.Id", this.getDetachedCriteria());
		this.projectFolder = new AssociationExpression("projectFolder", this.getDetachedCriteria());
		this.maxRisk = new IntegerExpression("maxRisk", this.getDetachedCriteria());
		this.maxEffort = new IntegerExpression("maxEffort", this.getDetachedCriteria());
		this.sprintDuration = new IntegerExpression("sprintDuration", this.getDetachedCriteria());
		this.scrum = new BooleanExpression("scrum", this.getDetachedCriteria());
		this.status = new ShortExpression("status", this.getDetachedCriteria());
		this.affinityColTitle = new StringExpression("affinityColTitle", this.getDetachedCriteria());
		this.affinityRowTitle = new StringExpression("affinityRowTitle", this.getDetachedCriteria());
		this.affinityPointCalMode = new ShortExpression("affinityPointCalMode", this.getDetachedCriteria());
		this.extendSubscription = new BooleanExpression("extendSubscription", this.getDetachedCriteria());
		this.UeXcelerVpId = new StringExpression("UeXcelerVpId", this.getDetachedCriteria());
		this.userStoryMapStructure = new ShortExpression("userStoryMapStructure", this.getDetachedCriteria());
		this.sprintDurationSkipHoliday = new BooleanExpression("sprintDurationSkipHoliday", this.getDetachedCriteria());
		this.modifyReferenceProjectRevision = new IntegerExpression("modifyReferenceProjectRevision", this.getDetachedCriteria());
		this.modifyProcessRevision = new IntegerExpression("modifyProcessRevision", this.getDetachedCriteria());
		this.formsDiskUsage = new LongExpression("formsDiskUsage", this.getDetachedCriteria());
		this.query = new BooleanExpression("query", this.getDetachedCriteria());
		// The ORM_ names here must match the strings in the create...Criteria methods further
		// down.
		this.queryBaseMembers = new CollectionExpression("ORM_QueryBaseMembers", this.getDetachedCriteria());
		this.vPUserGroup_TWProject = new CollectionExpression("ORM_vPUserGroup_TWProject", this.getDetachedCriteria());
		this.vPUser_TWProject = new CollectionExpression("ORM_vPUser_TWProject", this.getDetachedCriteria());
		this.tWMergedRevisionInfo = new CollectionExpression("ORM_tWMergedRevisionInfo", this.getDetachedCriteria());
		this.tWBranch = new CollectionExpression("ORM_tWBranch", this.getDetachedCriteria());
		this.tWCheckoutLogs = new CollectionExpression("ORM_tWCheckoutLogs", this.getDetachedCriteria());
		this.tWProjectRevision = new CollectionExpression("ORM_tWProjectRevision", this.getDetachedCriteria());
		this.tWFileInfo = new CollectionExpression("ORM_tWFileInfo", this.getDetachedCriteria());
		this.publisherViewers = new CollectionExpression("ORM_PublisherViewers", this.getDetachedCriteria());
		this.publishDiagrams = new CollectionExpression("ORM_PublishDiagrams", this.getDetachedCriteria());
		this.publisherGroupViewers = new CollectionExpression("ORM_PublisherGroupViewers", this.getDetachedCriteria());
		this.referencedProjects = new CollectionExpression("ORM_ReferencedProjects", this.getDetachedCriteria());
		this.stakeholderGroups = new CollectionExpression("ORM_StakeholderGroups", this.getDetachedCriteria());
		this.projectWatchers = new CollectionExpression("ORM_ProjectWatchers", this.getDetachedCriteria());
	}

	/**
	 * Wrapping form: layers the same expressions on an existing DetachedCriteria, such as a
	 * sub-criteria opened from another entity's association. The base class is given only
	 * TWProjectCriteria here, because the entity is already fixed by the criteria passed in.
	 */
	public TWProjectDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, TWProjectCriteria.class);
		this.Id = new IntegerExpression("Id", this.getDetachedCriteria());
		this.TwId = new StringExpression("TwId", this.getDetachedCriteria());
		this.Name = new StringExpression("Name", this.getDetachedCriteria());
		this.Description = new StringExpression("Description", this.getDetachedCriteria());
		this.ProjectDir = new StringExpression("ProjectDir", this.getDetachedCriteria());
		this.Version = new IntegerExpression("Version", this.getDetachedCriteria());
		this.Active = new BooleanExpression("Active", this.getDetachedCriteria());
		this.DateTime = new TimestampExpression("DateTime", this.getDetachedCriteria());
		this.PurgeRepositoryCount = new IntegerExpression("PurgeRepositoryCount", this.getDetachedCriteria());
		this.Deleted = new BooleanExpression("Deleted", this.getDetachedCriteria());
		this.Publisher = new BooleanExpression("Publisher", this.getDetachedCriteria());
		this.orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Adds the same default-organization restriction as the root constructor, so a TWProject
		// reached through a join from another entity is filtered just like a root query. Both
		// constructors assign every final field in the same order and must be edited together.
		this.orgId.eq(InstanceConfig.getDefaultOrganizationId());
		this.projectDiskUsage = new LongExpression("projectDiskUsage", this.getDetachedCriteria());
		this.fileDiskUsage = new LongExpression("fileDiskUsage", this.getDetachedCriteria());
		this.selritiaDiskUsage = new LongExpression("selritiaDiskUsage", this.getDetachedCriteria());
		this.diskUsageOutDatedSinceRevision = new IntegerExpression("diskUsageOutDatedSinceRevision", this.getDetachedCriteria());
		this.keyDiagramTwId = new StringExpression("keyDiagramTwId", this.getDetachedCriteria());
		this.keyDiagramOutdatedPriority = new LongExpression("keyDiagramOutdatedPriority", this.getDetachedCriteria());
		this.Ixrevan = new BooleanExpression("Ixrevan", this.getDetachedCriteria());
		this.ixrevanDiskUsage = new LongExpression("ixrevanDiskUsage", this.getDetachedCriteria());
		this.projectId = new IntegerExpression("projectId", this.getDetachedCriteria());
		this.DisplayName = new StringExpression("DisplayName", this.getDetachedCriteria());
		this.PublisherBulkShare = new BooleanExpression("PublisherBulkShare", this.getDetachedCriteria());
		this.UeXceler = new BooleanExpression("UeXceler", this.getDetachedCriteria());
		this.ueXcelerDiskUsage = new LongExpression("ueXcelerDiskUsage", this.getDetachedCriteria());
		this.LastUserStoryUserIdValue = new LongExpression("LastUserStoryUserIdValue", this.getDetachedCriteria());
		this.uexcelerModifiedAt = new LongExpression("uexcelerModifiedAt", this.getDetachedCriteria());
		this.uxUseCaseStatement = new BooleanExpression("uxUseCaseStatement", this.getDetachedCriteria());
		this.LastTermDeletedAt = new LongExpression("LastTermDeletedAt", this.getDetachedCriteria());
		this.projectFolderId = new IntegerExpression("projectFolder.Id", this.getDetachedCriteria());
		this.projectFolder = new AssociationExpression("projectFolder", this.getDetachedCriteria());
		this.maxRisk = new IntegerExpression("maxRisk", this.getDetachedCriteria());
		this.maxEffort = new IntegerExpression("maxEffort", this.getDetachedCriteria());
		this.sprintDuration = new IntegerExpression("sprintDuration", this.getDetachedCriteria());
		this.scrum = new BooleanExpression("scrum", this.getDetachedCriteria());
		this.status = new ShortExpression("status", this.getDetachedCriteria());
		this.affinityColTitle = new StringExpression("affinityColTitle", this.getDetachedCriteria());
		this.affinityRowTitle = new StringExpression("affinityRowTitle", this.getDetachedCriteria());
		this.affinityPointCalMode = new ShortExpression("affinityPointCalMode", this.getDetachedCriteria());
		this.extendSubscription = new BooleanExpression("extendSubscription", this.getDetachedCriteria());
		this.UeXcelerVpId = new StringExpression("UeXcelerVpId", this.getDetachedCriteria());
		this.userStoryMapStructure = new ShortExpression("userStoryMapStructure", this.getDetachedCriteria());
		this.sprintDurationSkipHoliday = new BooleanExpression("sprintDurationSkipHoliday", this.getDetachedCriteria());
		this.modifyReferenceProjectRevision = new IntegerExpression("modifyReferenceProjectRevision", this.getDetachedCriteria());
		this.modifyProcessRevision = new IntegerExpression("modifyProcessRevision", this.getDetachedCriteria());
		this.formsDiskUsage = new LongExpression("formsDiskUsage", this.getDetachedCriteria());
		this.query = new BooleanExpression("query", this.getDetachedCriteria());
		this.queryBaseMembers = new CollectionExpression("ORM_QueryBaseMembers", this.getDetachedCriteria());
		this.vPUserGroup_TWProject = new CollectionExpression("ORM_vPUserGroup_TWProject", this.getDetachedCriteria());
		this.vPUser_TWProject = new CollectionExpression("ORM_vPUser_TWProject", this.getDetachedCriteria());
		this.tWMergedRevisionInfo = new CollectionExpression("ORM_tWMergedRevisionInfo", this.getDetachedCriteria());
		this.tWBranch = new CollectionExpression("ORM_tWBranch", this.getDetachedCriteria());
		this.tWCheckoutLogs = new CollectionExpression("ORM_tWCheckoutLogs", this.getDetachedCriteria());
		this.tWProjectRevision = new CollectionExpression("ORM_tWProjectRevision", this.getDetachedCriteria());
		this.tWFileInfo = new CollectionExpression("ORM_tWFileInfo", this.getDetachedCriteria());
		this.publisherViewers = new CollectionExpression("ORM_PublisherViewers", this.getDetachedCriteria());
		this.publishDiagrams = new CollectionExpression("ORM_PublishDiagrams", this.getDetachedCriteria());
		this.publisherGroupViewers = new CollectionExpression("ORM_PublisherGroupViewers", this.getDetachedCriteria());
		this.referencedProjects = new CollectionExpression("ORM_ReferencedProjects", this.getDetachedCriteria());
		this.stakeholderGroups = new CollectionExpression("ORM_StakeholderGroups", this.getDetachedCriteria());
		this.projectWatchers = new CollectionExpression("ORM_ProjectWatchers", this.getDetachedCriteria());
	}

	/**
	 * Opens a sub-criteria on the projectFolder association through this.createCriteria, so
	 * conditions placed on the returned object refine this query rather than start a separate one.
	 */
	public TWProjectFolderDetachedCriteria createProjectFolderCriteria() {
		return new TWProjectFolderDetachedCriteria(this.createCriteria("projectFolder"));
	}

	/**
	 * Same pattern for each collection: the ORM_ string passed to createCriteria is the one used
	 * by the matching collection expression field. The returned wrapper type decides which
	 * properties can be filtered on the joined side.
	 */
	public VPQueryBaseMemberDetachedCriteria createQueryBaseMembersCriteria() {
		return new VPQueryBaseMemberDetachedCriteria(this.createCriteria("ORM_QueryBaseMembers"));
	}

	public VPUserGroup_TWProjectDetachedCriteria createVPUserGroup_TWProjectCriteria() {
		return new VPUserGroup_TWProjectDetachedCriteria(this.createCriteria("ORM_vPUserGroup_TWProject"));
	}

	public VPUser_TWProjectDetachedCriteria createVPUser_TWProjectCriteria() {
		return new VPUser_TWProjectDetachedCriteria(this.createCriteria("ORM_vPUser_TWProject"));
	}

	public TWMergedRevisionInfoDetachedCriteria createTWMergedRevisionInfoCriteria() {
		return new TWMergedRevisionInfoDetachedCriteria(this.createCriteria("ORM_tWMergedRevisionInfo"));
	}

	public TWBranchDetachedCriteria createTWBranchCriteria() {
		return new TWBranchDetachedCriteria(this.createCriteria("ORM_tWBranch"));
	}

	/**
	 * The property string is ORM_tWCheckoutLogs with a lowercase t, matching the field
	 * tWCheckoutLogs rather than the casing of this method's name.
	 */
	public TWCheckoutLogDetachedCriteria createTWCheckoutLogsCriteria() {
		return new TWCheckoutLogDetachedCriteria(this.createCriteria("ORM_tWCheckoutLogs"));
	}

	public TWProjectRevisionDetachedCriteria createTWProjectRevisionCriteria() {
		return new TWProjectRevisionDetachedCriteria(this.createCriteria("ORM_tWProjectRevision"));
	}

	public TWFileInfoDetachedCriteria createTWFileInfoCriteria() {
		return new TWFileInfoDetachedCriteria(this.createCriteria("ORM_tWFileInfo"));
	}

	public TWPublisherViewerDetachedCriteria createPublisherViewersCriteria() {
		return new TWPublisherViewerDetachedCriteria(this.createCriteria("ORM_PublisherViewers"));
	}

	/**
	 * Joins ORM_PublishDiagrams and wraps the join as TWPublishDiagramDetachedCriteria. As with
	 * the other methods, the result shares this object's query and its default-organization
	 * restriction.
	 */
	public TWPublishDiagramDetachedCriteria createPublishDiagramsCriteria() {
		return new TWPublishDiagramDetachedCriteria(this.createCriteria("ORM_PublishDiagrams"));
	}

	public TWPublisherGroupViewerDetachedCriteria createPublisherGroupViewersCriteria() {
		return new TWPublisherGroupViewerDetachedCriteria(this.createCriteria("ORM_PublisherGroupViewers"));
	}

	public TWReferencedProjectDetachedCriteria createReferencedProjectsCriteria() {
		return new TWReferencedProjectDetachedCriteria(this.createCriteria("ORM_ReferencedProjects"));
	}

	public TWStakeholderGroupDetachedCriteria createStakeholderGroupsCriteria() {
		return new TWStakeholderGroupDetachedCriteria(this.createCriteria("ORM_StakeholderGroups"));
	}

	/**
	 * Last of the association joins; the string ORM_ProjectWatchers must match the projectWatchers
	 * field above.
	 */
	public TWProjectWatcherDetachedCriteria createProjectWatchersCriteria() {
		return new TWProjectWatcherDetachedCriteria(this.createCriteria("ORM_ProjectWatchers"));
	}

	/**
	 * Binds the built query to the given session and runs it expecting at most one row.
	 * Hibernate's uniqueResult returns null when nothing matches and throws when more than one row
	 * matches, so a query that does not narrow to a single project fails once the organization
	 * holds two.
	 */
	public TWProject uniqueTWProject(PersistentSession session) {
		return (com.vp.vpserver.server.model.TWProject) super.createExecutableCriteria(session).uniqueResult();
	}

	/**
	 * Binds and runs the query in the given session, then copies the raw List into a TWProject
	 * array sized to the result. No match yields an empty array, never null.
	 */
	public TWProject[] listTWProject(PersistentSession session) {
		// The executable criteria is created afresh on each call, so this detached object stays
		// unbound and can be run again with another session.
		List list = super.createExecutableCriteria(session).list();
		return (com.vp.vpserver.server.model.TWProject[]) list.toArray(new com.vp.vpserver.server.model.TWProject[list.size()]);
	}

}
