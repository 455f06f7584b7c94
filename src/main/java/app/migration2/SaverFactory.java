/*
 * Maps a table name to the writer class that exports that table, and builds a fresh writer for
 * each request. One shared instance is created when the class is first initialized, and its
 * constructor fills a private lookup table that the shown code only reads afterwards. Callers get
 * the instance through getInstance and then call createSaver once per table. createSaver creates
 * the writer by reflection and casts it to XmlModelWriter. If the name has no entry or creation
 * fails, it logs the problem and returns null, so every caller has to handle a null result.
 */
package app.migration2;

import java.util.HashMap;
import java.util.Map;

import app.transfer.APIQuotaExporter;
import app.transfer.DirectoryConnectorExporter;
import app.transfer.AccessCodeExporter;
import app.transfer.AccessLogExporter;
import app.transfer.PmDiagramShareExporter;
import app.transfer.PmFollowerExporter;
import app.transfer.PmIconExporter;
import app.transfer.PmLabelExporter;
import app.transfer.PmMapExporter;
import app.transfer.PmRowStakeholderExporter;
import app.transfer.PmRowExporter;
import app.transfer.PmSearchHistoryExporter;
import app.transfer.PmStakeholderExporter;
import app.transfer.PublishContentExporter;
import app.transfer.Saml2IdPExporter;
import app.transfer.ScCardExporter;
import app.transfer.ScModelElementExporter;
import app.transfer.ScReleaseExporter;
import app.transfer.SprintTeamExporter;
import app.transfer.ScSprintTeamMemberExporter;
import app.transfer.TeamExporter;
import app.transfer.TeamMemberExporter;
import app.transfer.SessionExporter;
import app.transfer.SharedDocumentExporter;
import app.transfer.TWBranchExporter;
import app.transfer.TWCheckoutLogExporter;
import app.transfer.TWEventExporter;
import app.transfer.TWFileInfoExporter;
import app.transfer.FileRevisionExport;
import app.transfer.LdapSettingExport;
import app.transfer.MergeRequestExport;
import app.transfer.MergedRevisionInfoExport;
import app.transfer.ModuleExport;
import app.transfer.PermissionExport;
import app.transfer.ActionResultExport;
import app.transfer.ProjectFolderExport;
import app.transfer.RevisionDetailDirExport;
import app.transfer.RevisionExport;
import app.transfer.WatcherExport;
import app.transfer.TWProjectExporter;
import app.transfer.TWPublishDiagramLayerExporter;
import app.transfer.TWPublishDiagramExporter;
import app.transfer.TWPublishSharedDiagramExporter;
import app.transfer.PublishSharedModelExporter;
import app.transfer.PublisherGroupViewerExporter;
import app.transfer.PublisherTopicContentExporter;
import app.transfer.PublisherTopicSelectionExporter;
import app.transfer.PublisherTopicExporter;
import app.transfer.PublisherUpdateExporter;
import app.transfer.PublisherViewerExporter;
import app.transfer.ReferencedProjectExporter;
import app.transfer.StakeholderGroupExporter;
import app.transfer.StakeholderExporter;
import app.transfer.TermAliasExporter;
import app.transfer.TermExporter;
import app.transfer.TaggedWebObjectExporter;
import app.transfer.AttachmentExporter;
import app.transfer.BucketFileExporter;
import app.transfer.DependOnTaskExporter;
import app.transfer.FavoriteExporter;
import app.transfer.FollowerExporter;
import app.transfer.HolidayExporter;
import app.transfer.MessageStoryExporter;
import app.transfer.MessageExporter;
import app.transfer.MilestoneStatusExporter;
import app.transfer.MilestoneExporter;
import app.transfer.RepeativeSettingExporter;
import app.transfer.StoryTagExporter;
import app.transfer.StoryExporter;
import app.transfer.TagExporter;
import app.transfer.TaskDraftCommentExport;
import app.transfer.TaskRoleStatusEnumExport;
import app.transfer.TaskRoleExport;
import app.transfer.TaskStageExport;
import app.transfer.TaskTagExport;
import app.transfer.TaskExport;
import app.transfer.WorkingSettingExport;
import app.transfer.TrustedDeviceExporter;
import app.transfer.TtsHistoryExporter;
import app.transfer.TwProjectAccessExporter;
import app.transfer.UPModuleExporter;
import app.transfer.UPVersionExporter;
import app.transfer.UxConfirmationStepExporter;
import app.transfer.UxDependentModelExporter;
import app.transfer.UxFollowerExporter;
import app.transfer.UxReferenceExporter;
import app.transfer.UxReferencedDiagramExporter;
import app.transfer.SprintMemberUserStoryExporter;
import app.transfer.SprintMemberExporter;
import app.transfer.SprintExporter;
import app.transfer.UxTagExporter;
import app.transfer.TaggedValueEnumTypeExporter;
import app.transfer.TaggedValueEnumValueExporter;
import app.transfer.TaggedValueExporter;
import app.transfer.UseCaseContextExporter;
import app.transfer.UseCaseStatementExporter;
import app.transfer.UseCaseExporter;
import app.transfer.UxUserStoryExporter;
import app.transfer.UserStoryConfirmationExporter;
import app.transfer.UserStoryConversationExporter;
import app.transfer.UserStoryEstimationExporter;
import app.transfer.UserStoryLogMemberExporter;
import app.transfer.UserStoryLogTagExporter;
import app.transfer.UserStoryLogExporter;
import app.transfer.UserStoryStatusExporter;
import app.transfer.UxUserStoryTagExporter;
import app.transfer.VPOrganizationSettingExporter;
import app.transfer.VPOrganizationUsageChangeExporter;
import app.transfer.OrganizationExporter;
import app.transfer.ProcessTypeExporter;
import app.transfer.ProcessExporter;
import app.transfer.ProjectPublishExporter;
import app.transfer.QueryBaseMemberExporter;
import app.transfer.RoleExporter;
import app.transfer.ServerSessionExporter;
import app.transfer.ServerExporter;
import app.transfer.UserGroupExporter;
import app.transfer.UserGroupProjectExporter;
import app.transfer.ModuleExporter;
import app.transfer.UserInfoExporter;
import app.transfer.UserLicenseExporter;
import app.transfer.VPUserExporter;
import app.transfer.VPUserTWProjectExporter;
import app.transfer.WebAssetMetaExporter;
import app.transfer.WebAssetTagExporter;
import app.transfer.WebAssetTagsExporter;
import app.transfer.WebAssetExporter;
import app.transfer.WebDiagramPageExporter;
import app.transfer.WebDiagramPalette2TagExporter;
import app.transfer.WebDiagramPaletteTagExporter;
import app.transfer.WebDiagramPaletteExporter;
import app.transfer.WebDiagramRefExporter;
import app.transfer.WebDiagramRevisionExporter;
import app.transfer.WebDiagramExporter;
import app.transfer.WebDocumentLogExporter;
import app.transfer.WebTagExporter;
import app.transfer.WorkflowPermissionExporter;
import app.transfer.WorkflowUserPermissionExporter;
import app.transfer.JobHistoryExporter;
import app.transfer.PmActivityExporter;
import app.transfer.PmAttachmentExporter;
import app.transfer.PmCellItemExporter;
import app.transfer.PmCellRoleExport;
import app.transfer.PmCellStakeholderExport;
import app.transfer.PmCellExport;
import app.transfer.PmColumnExport;

import v.AppLog.ErrorLogger;

/**
 * Registry and factory for table writers; the lookup table is fixed once the private constructor
 * has run.
 */
public class SaverFactory {
	
	/**
	 * Created eagerly when the class is initialized, so the lookup table is fully built before any
	 * caller can reach getInstance. The constructor is private, so this is the only instance.
	 */
	private static SaverFactory instance = new SaverFactory();
	/**
	 * Returns the same object on every call; no lazy creation or locking is involved.
	 */
	public static SaverFactory getInstance() {
		return instance;
	}
	
	/**
	 * Keys are exact table names and are matched with String.equals, so case and underscores must
	 * match exactly: "VPUser_TWProject" has an entry, but "VPUserTWProject" has none. Values are
	 * raw Class objects. Whether a class really implements XmlModelWriter is only checked by the
	 * cast in createSaver.
	 */
	private final Map<String, Class> savers;
	
	/**
	 * Registers every known table name. Because HashMap.put replaces the value for a key that is
	 * already present, the last put for a given name decides which class is used.
	 */
	private SaverFactory() {
		// Plain HashMap with no ordering; the order of the puts below has no effect on lookups,
		// apart from repeated keys, where the later put wins.
		savers = new HashMap<String, Class>();
		
		// Entries are grouped by name prefix in alphabetical order. A class's simple name often
		// differs from its key, so always check the key string, not the class name, when adding or
		// changing a row.
		savers.put("APIQuota", APIQuotaExporter.class);
		savers.put("DirectoryConnector", DirectoryConnectorExporter.class);
		savers.put("FLAccessCode", AccessCodeExporter.class);
		savers.put("FLAccessLog", AccessLogExporter.class);
		// "FLModule" uses ModuleExporter, while "TWModule" further down uses the separate class
		// ModuleExport. The two names differ only in their suffix, so an autocomplete slip here
		// would silently swap the writers.
		savers.put("FLModule", ModuleExporter.class);
		savers.put("JobHistory", JobHistoryExporter.class);
		savers.put("PmActivity", PmActivityExporter.class);
		savers.put("PmAttachment", PmAttachmentExporter.class);
		savers.put("PmCell", PmCellExport.class);
		savers.put("PmCellItem", PmCellItemExporter.class);
		savers.put("PmCellRole", PmCellRoleExport.class);
		savers.put("PmCellStakeholder", PmCellStakeholderExport.class);
		savers.put("PmColumn", PmColumnExport.class);
		savers.put("PmDiagramShare", PmDiagramShareExporter.class);
		savers.put("PmFollower", PmFollowerExporter.class);
		savers.put("PmIcon", PmIconExporter.class);
		savers.put("PmLabel", PmLabelExporter.class);
		savers.put("PmMap", PmMapExporter.class);
		savers.put("PmRow", PmRowExporter.class);
		savers.put("PmRowStakeholder", PmRowStakeholderExporter.class);
		savers.put("PmSearchHistory", PmSearchHistoryExporter.class);
		savers.put("PmStakeholder", PmStakeholderExporter.class);
		savers.put("PublishContent", PublishContentExporter.class);
		savers.put("Saml2IdP", Saml2IdPExporter.class);
		savers.put("ScCard", ScCardExporter.class);
		savers.put("ScModelElement", ScModelElementExporter.class);
		savers.put("ScRelease", ScReleaseExporter.class);
		// The "Sc" keys mix class names with and without the prefix: "ScSprintTeam" maps to
		// SprintTeamExporter, but "ScSprintTeamMember" maps to ScSprintTeamMemberExporter.
		savers.put("ScSprintTeam", SprintTeamExporter.class);
		savers.put("ScSprintTeamMember", ScSprintTeamMemberExporter.class);
		savers.put("ScTeam", TeamExporter.class);
		savers.put("ScTeamMember", TeamMemberExporter.class);
		savers.put("Session", SessionExporter.class);
		savers.put("SharedDocument", SharedDocumentExporter.class);
		savers.put("TWBranch", TWBranchExporter.class);
		savers.put("TWCheckoutLog", TWCheckoutLogExporter.class);
		savers.put("TWEvent", TWEventExporter.class);
		savers.put("TWFileInfo", TWFileInfoExporter.class);
		// From here through "TWProjectWatcher", several writer classes end in Export rather than
		// Exporter. The factory treats both kinds alike, because it only relies on the cast to
		// XmlModelWriter.
		savers.put("TWFileRevision", FileRevisionExport.class);
		savers.put("TWLDAPSetting", LdapSettingExport.class);
		savers.put("TWMergeRequest", MergeRequestExport.class);
		savers.put("TWMergedRevisionInfo", MergedRevisionInfoExport.class);
		savers.put("TWModule", ModuleExport.class);
		savers.put("TWPermission", PermissionExport.class);
		savers.put("TWProcessActionResult", ActionResultExport.class);
		savers.put("TWProject", TWProjectExporter.class);
		savers.put("TWProjectFolder", ProjectFolderExport.class);
		savers.put("TWProjectRevision", RevisionExport.class);
		savers.put("TWProjectRevisionDetail", RevisionDetailDirExport.class);
		savers.put("TWProjectWatcher", WatcherExport.class);
		savers.put("TWPublishDiagram", TWPublishDiagramExporter.class);
		savers.put("TWPublishDiagramLayer", TWPublishDiagramLayerExporter.class);
		savers.put("TWPublishSharedDiagram", TWPublishSharedDiagramExporter.class);
		savers.put("TWPublishSharedModel", PublishSharedModelExporter.class);
		savers.put("TWPublisherGroupViewer", PublisherGroupViewerExporter.class);
		savers.put("TWPublisherTopic", PublisherTopicExporter.class);
		savers.put("TWPublisherTopicContent", PublisherTopicContentExporter.class);
		savers.put("TWPublisherTopicSelection", PublisherTopicSelectionExporter.class);
		savers.put("TWPublisherUpdate", PublisherUpdateExporter.class);
		savers.put("TWPublisherViewer", PublisherViewerExporter.class);
		savers.put("TWReferencedProject", ReferencedProjectExporter.class);
		savers.put("TWStakeholder", StakeholderExporter.class);
		savers.put("TWStakeholderGroup", StakeholderGroupExporter.class);
		savers.put("TWTerm", TermExporter.class);
		savers.put("TWTermAlias", TermAliasExporter.class);
		savers.put("TaggedWebObject", TaggedWebObjectExporter.class);
		savers.put("TaggedWebObject", TaggedWebObjectExporter.class);
		savers.put("TaggedWebObject", TaggedWebObjectExporter.class);
		savers.put("TmAttachment", AttachmentExporter.class);
		savers.put("TmBucketFile", BucketFileExporter.class);
		savers.put("TmDependOnTask", DependOnTaskExporter.class);
		savers.put("TmFavorite", FavoriteExporter.class);
		savers.put("TmFollower", FollowerExporter.class);
		savers.put("TmHoliday", HolidayExporter.class);
		savers.put("TmMessage", MessageExporter.class);
		savers.put("TmMessageStory", MessageStoryExporter.class);
		savers.put("TmMilestone", MilestoneExporter.class);
		savers.put("TmMilestoneStatus", MilestoneStatusExporter.class);
		savers.put("TmRepeativeSetting", RepeativeSettingExporter.class);
		savers.put("TmStory", StoryExporter.class);
		savers.put("TmStoryTag", StoryTagExporter.class);
		// "TmTag" maps to TagExporter, but "UxTag" maps to UxTagExporter. Swapping them would
		// export one table with the other's writer.
		savers.put("TmTag", TagExporter.class);
		// The task-related "Tm" keys map to classes ending in Export, so these entries follow the
		// same suffix pattern as the "TW" revision entries above.
		savers.put("TmTask", TaskExport.class);
		savers.put("TmTaskDraftComment", TaskDraftCommentExport.class);
		savers.put("TmTaskRole", TaskRoleExport.class);
		savers.put("TmTaskRoleStatusEnum", TaskRoleStatusEnumExport.class);
		savers.put("TmTaskStage", TaskStageExport.class);
		savers.put("TmTaskTag", TaskTagExport.class);
		savers.put("TmWorkingSetting", WorkingSettingExport.class);
		savers.put("TrustedDevice", TrustedDeviceExporter.class);
		savers.put("TtsHistory", TtsHistoryExporter.class);
		savers.put("TwProjectAccess", TwProjectAccessExporter.class);
		savers.put("UPModule", UPModuleExporter.class);
		savers.put("UPVersion", UPVersionExporter.class);
		savers.put("UxConfirmationStep", UxConfirmationStepExporter.class);
		savers.put("UxDependentModel", UxDependentModelExporter.class);
		savers.put("UxFollower", UxFollowerExporter.class);
		savers.put("UxReference", UxReferenceExporter.class);
		savers.put("UxReferencedDiagram", UxReferencedDiagramExporter.class);
		// The sprint keys carry the "Ux" prefix but map to SprintExporter, SprintMemberExporter
		// and SprintMemberUserStoryExporter, whose names have no prefix.
		savers.put("UxSprint", SprintExporter.class);
		savers.put("UxSprintMember", SprintMemberExporter.class);
		savers.put("UxSprintMemberUserStory", SprintMemberUserStoryExporter.class);
		savers.put("UxTag", UxTagExporter.class);
		savers.put("UxTaggedValue", TaggedValueExporter.class);
		savers.put("UxTaggedValueEnumType", TaggedValueEnumTypeExporter.class);
		savers.put("UxTaggedValueEnumValue", TaggedValueEnumValueExporter.class);
		savers.put("UxUseCase", UseCaseExporter.class);
		savers.put("UxUseCaseContext", UseCaseContextExporter.class);
		savers.put("UxUseCaseStatement", UseCaseStatementExporter.class);
		savers.put("UxUserStory", UxUserStoryExporter.class);
		savers.put("UxUserStoryConfirmation", UserStoryConfirmationExporter.class);
		savers.put("UxUserStoryConversation", UserStoryConversationExporter.class);
		savers.put("UxUserStoryEstimation", UserStoryEstimationExporter.class);
		savers.put("UxUserStoryLog", UserStoryLogExporter.class);
		savers.put("UxUserStoryLogMember", UserStoryLogMemberExporter.class);
		savers.put("UxUserStoryLogTag", UserStoryLogTagExporter.class);
		savers.put("UxUserStoryStatus", UserStoryStatusExporter.class);
		savers.put("UxUserStoryTag", UxUserStoryTagExporter.class);
		// "VPOrganization" maps to OrganizationExporter, while its two sibling keys map to classes
		// that keep the "VP" prefix.
		savers.put("VPOrganization", OrganizationExporter.class);
		savers.put("VPOrganizationSetting", VPOrganizationSettingExporter.class);
		savers.put("VPOrganizationUsageChange", VPOrganizationUsageChangeExporter.class);
		savers.put("VPProcess", ProcessExporter.class);
		savers.put("VPProcessType", ProcessTypeExporter.class);
		savers.put("VPProjectPublish", ProjectPublishExporter.class);
		savers.put("VPQueryBaseMember", QueryBaseMemberExporter.class);
		savers.put("VPRole", RoleExporter.class);
		savers.put("VPServer", ServerExporter.class);
		savers.put("VPServerSession", ServerSessionExporter.class);
		savers.put("VPUser", VPUserExporter.class);
		savers.put("VPUserGroup", UserGroupExporter.class);
		// Keys with an underscore, such as "VPUserGroup_TWProject", must be passed in with the
		// underscore; "VPUserGroupTWProject" finds no entry and produces the missing-saver
		// warning.
		savers.put("VPUserGroup_TWProject", UserGroupProjectExporter.class);
		savers.put("VPUserInfo", UserInfoExporter.class);
		savers.put("VPUserLicense", UserLicenseExporter.class);
		savers.put("VPUser_TWProject", VPUserTWProjectExporter.class);
		savers.put("WebAsset", WebAssetExporter.class);
		savers.put("WebAssetMeta", WebAssetMetaExporter.class);
		savers.put("WebAssetTag", WebAssetTagExporter.class);
		savers.put("WebAssetTags", WebAssetTagsExporter.class);
		savers.put("WebDiagram", WebDiagramExporter.class);
		savers.put("WebDiagramPage", WebDiagramPageExporter.class);
		savers.put("WebDiagramPalette", WebDiagramPaletteExporter.class);
		savers.put("WebDiagramPalette2Tag", WebDiagramPalette2TagExporter.class);
		savers.put("WebDiagramPaletteTag", WebDiagramPaletteTagExporter.class);
		savers.put("WebDiagramRef", WebDiagramRefExporter.class);
		savers.put("WebDiagramRevision", WebDiagramRevisionExporter.class);
		savers.put("WebDocumentLog", WebDocumentLogExporter.class);
		savers.put("WebTag", WebTagExporter.class);
		savers.put("WorkflowPermission", WorkflowPermissionExporter.class);
		// Last registration. A table that is not listed anywhere above can only be exported after
		// a put is added here, because createSaver has no fallback writer.
		savers.put("WorkflowUserPermission", WorkflowUserPermissionExporter.class);
		
	}
	
	/**
	 * Returns a new writer for the given table name, or null. For example, "TmTask" finds
	 * TaskExport.class and returns a new TaskExport cast to XmlModelWriter. "tmtask" finds
	 * nothing, logs a warning and returns null. A null tableName also finds no entry, because no
	 * null key is ever stored, so the warning reads "missing saver for table : null".
	 */
	public XmlModelWriter createSaver(String tableName) {
		
		// Only reads the map, so this lookup never changes the shared registry.
		Class clazz = savers.get(tableName);
		// A found class means the name is known; what remains is whether creating the writer
		// succeeds.
		if(clazz != null) {
			try {
				// Class.newInstance calls the public no-argument constructor, so every registered
				// class needs one. Each call returns a new object, so two exports of the same
				// table never share writer state. If the class does not implement XmlModelWriter,
				// the cast throws ClassCastException, which the catch below handles.
				return (XmlModelWriter) clazz.newInstance();
			} catch (Exception e) {
				// Catches instantiation and access failures, exceptions thrown from the writer's
				// constructor, and failed casts. Errors that are not Exceptions still propagate to
				// the caller.
				ErrorLogger.logError(e);
				return null;
			}
		}
		
		// A missing entry is logged only as a warning, whereas a failed creation is logged as an
		// error. The log level is the only way to tell the two null outcomes apart.
		ErrorLogger.logWarning("missing saver for table : " + tableName);
		// Same null as the failure path, so a caller cannot tell an unknown table from a broken
		// writer without the log.
		return null;
		
	}
	
}
