/*
 * Copies the application's persistent records out to XML and back in, as a two-step migration
 * through WEB-INF/DB_Migration under a web root. exportRecords walks modelNames in order and asks
 * SaverFactory for one writer per model. importRecords first empties the tables through
 * deleteAllRecords in one transaction. It then reads the same names in the same order through
 * LoaderRegistry readers that share one ObjectCache, runs each reader's init, rewrites chart
 * settings and commits. The instance type held by InstanceConfig decides which organization-level
 * tables survive, which names are skipped, and whether revision details load now or are copied
 * aside.
 */
package app.migration2;

import com.vp.vpserver.server.model.APIQuota;
import com.vp.vpserver.server.model.APIQuotaCriteria;
import com.vp.vpserver.server.model.APIQuotaDAO;
import com.vp.vpserver.server.model.DirectoryConnector;
import com.vp.vpserver.server.model.DirectoryConnectorCriteria;
import com.vp.vpserver.server.model.DirectoryConnectorDAO;
import com.vp.vpserver.server.model.FLAccessCode;
import com.vp.vpserver.server.model.FLAccessCodeCriteria;
import com.vp.vpserver.server.model.FLAccessCodeDAO;
import com.vp.vpserver.server.model.FLAccessLog;
import com.vp.vpserver.server.model.FLAccessLogCriteria;
import com.vp.vpserver.server.model.FLAccessLogDAO;
import com.vp.vpserver.server.model.FLModule;
import com.vp.vpserver.server.model.FLModuleCriteria;
import com.vp.vpserver.server.model.FLModuleDAO;
import com.vp.vpserver.server.model.JobHistory;
import com.vp.vpserver.server.model.JobHistoryCriteria;
import com.vp.vpserver.server.model.JobHistoryDAO;
import com.vp.vpserver.server.model.PmActivity;
import com.vp.vpserver.server.model.PmActivityCriteria;
import com.vp.vpserver.server.model.PmActivityDAO;
import com.vp.vpserver.server.model.PmAttachment;
import com.vp.vpserver.server.model.PmAttachmentCriteria;
import com.vp.vpserver.server.model.PmAttachmentDAO;
import com.vp.vpserver.server.model.PmCell;
import com.vp.vpserver.server.model.PmCellCriteria;
import com.vp.vpserver.server.model.PmCellDAO;
import com.vp.vpserver.server.model.PmCellItem;
import com.vp.vpserver.server.model.PmCellItemCriteria;
import com.vp.vpserver.server.model.PmCellItemDAO;
import com.vp.vpserver.server.model.PmCellRole;
import com.vp.vpserver.server.model.PmCellRoleCriteria;
import com.vp.vpserver.server.model.PmCellRoleDAO;
import com.vp.vpserver.server.model.PmCellStakeholder;
import com.vp.vpserver.server.model.PmCellStakeholderCriteria;
import com.vp.vpserver.server.model.PmCellStakeholderDAO;
import com.vp.vpserver.server.model.PmColumn;
import com.vp.vpserver.server.model.PmColumnCriteria;
import com.vp.vpserver.server.model.PmColumnDAO;
import com.vp.vpserver.server.model.PmDiagramShare;
import com.vp.vpserver.server.model.PmDiagramShareCriteria;
import com.vp.vpserver.server.model.PmDiagramShareDAO;
import com.vp.vpserver.server.model.PmFollower;
import com.vp.vpserver.server.model.PmFollowerCriteria;
import com.vp.vpserver.server.model.PmFollowerDAO;
import com.vp.vpserver.server.model.PmIcon;
import com.vp.vpserver.server.model.PmIconCriteria;
import com.vp.vpserver.server.model.PmIconDAO;
import com.vp.vpserver.server.model.PmLabel;
import com.vp.vpserver.server.model.PmLabelCriteria;
import com.vp.vpserver.server.model.PmLabelDAO;
import com.vp.vpserver.server.model.PmMap;
import com.vp.vpserver.server.model.PmMapCriteria;
import com.vp.vpserver.server.model.PmMapDAO;
import com.vp.vpserver.server.model.PmRow;
import com.vp.vpserver.server.model.PmRowCriteria;
import com.vp.vpserver.server.model.PmRowDAO;
import com.vp.vpserver.server.model.PmRowStakeholder;
import com.vp.vpserver.server.model.PmRowStakeholderCriteria;
import com.vp.vpserver.server.model.PmRowStakeholderDAO;
import com.vp.vpserver.server.model.PmSearchHistory;
import com.vp.vpserver.server.model.PmSearchHistoryCriteria;
import com.vp.vpserver.server.model.PmSearchHistoryDAO;
import com.vp.vpserver.server.model.PmStakeholder;
import com.vp.vpserver.server.model.PmStakeholderCriteria;
import com.vp.vpserver.server.model.PmStakeholderDAO;
import com.vp.vpserver.server.model.PublishContent;
import com.vp.vpserver.server.model.PublishContentCriteria;
import com.vp.vpserver.server.model.PublishContentDAO;
import com.vp.vpserver.server.model.Saml2IdP;
import com.vp.vpserver.server.model.Saml2IdPCriteria;
import com.vp.vpserver.server.model.Saml2IdPDAO;
import com.vp.vpserver.server.model.ScCard;
import com.vp.vpserver.server.model.ScCardCriteria;
import com.vp.vpserver.server.model.ScCardDAO;
import com.vp.vpserver.server.model.ScModelElement;
import com.vp.vpserver.server.model.ScModelElementCriteria;
import com.vp.vpserver.server.model.ScModelElementDAO;
import com.vp.vpserver.server.model.ScRelease;
import com.vp.vpserver.server.model.ScReleaseCriteria;
import com.vp.vpserver.server.model.ScReleaseDAO;
import com.vp.vpserver.server.model.ScSprintTeam;
import com.vp.vpserver.server.model.ScSprintTeamCriteria;
import com.vp.vpserver.server.model.ScSprintTeamDAO;
import com.vp.vpserver.server.model.ScSprintTeamMember;
import com.vp.vpserver.server.model.ScSprintTeamMemberCriteria;
import com.vp.vpserver.server.model.ScSprintTeamMemberDAO;
import com.vp.vpserver.server.model.ScTeam;
import com.vp.vpserver.server.model.ScTeamCriteria;
import com.vp.vpserver.server.model.ScTeamDAO;
import com.vp.vpserver.server.model.ScTeamMember;
import com.vp.vpserver.server.model.ScTeamMemberCriteria;
import com.vp.vpserver.server.model.ScTeamMemberDAO;
import com.vp.vpserver.server.model.Session;
import com.vp.vpserver.server.model.SessionCriteria;
import com.vp.vpserver.server.model.SessionDAO;
import com.vp.vpserver.server.model.SharedDocument;
import com.vp.vpserver.server.model.SharedDocumentCriteria;
import com.vp.vpserver.server.model.SharedDocumentDAO;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchCriteria;
import com.vp.vpserver.server.model.TWBranchDAO;
import com.vp.vpserver.server.model.TWCheckoutLog;
import com.vp.vpserver.server.model.TWCheckoutLogCriteria;
import com.vp.vpserver.server.model.TWCheckoutLogDAO;
import com.vp.vpserver.server.model.TWEvent;
import com.vp.vpserver.server.model.TWEventCriteria;
import com.vp.vpserver.server.model.TWEventDAO;
import com.vp.vpserver.server.model.TWFileInfo;
import com.vp.vpserver.server.model.TWFileInfoCriteria;
import com.vp.vpserver.server.model.TWFileInfoDAO;
import com.vp.vpserver.server.model.TWFileRevision;
import com.vp.vpserver.server.model.TWFileRevisionCriteria;
import com.vp.vpserver.server.model.TWFileRevisionDAO;
import com.vp.vpserver.server.model.TWLDAPSetting;
import com.vp.vpserver.server.model.TWLDAPSettingCriteria;
import com.vp.vpserver.server.model.TWLDAPSettingDAO;
import com.vp.vpserver.server.model.TWMergeRequest;
import com.vp.vpserver.server.model.TWMergeRequestCriteria;
import com.vp.vpserver.server.model.TWMergeRequestDAO;
import com.vp.vpserver.server.model.TWMergedRevisionInfo;
import com.vp.vpserver.server.model.TWMergedRevisionInfoCriteria;
import com.vp.vpserver.server.model.TWMergedRevisionInfoDAO;
import com.vp.vpserver.server.model.TWModule;
import com.vp.vpserver.server.model.TWModuleCriteria;
import com.vp.vpserver.server.model.TWModuleDAO;
import com.vp.vpserver.server.model.TWPermission;
import com.vp.vpserver.server.model.TWPermissionCriteria;
import com.vp.vpserver.server.model.TWPermissionDAO;
import com.vp.vpserver.server.model.TWProcessActionResult;
import com.vp.vpserver.server.model.TWProcessActionResultCriteria;
import com.vp.vpserver.server.model.TWProcessActionResultDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWProjectFolder;
import com.vp.vpserver.server.model.TWProjectFolderCriteria;
import com.vp.vpserver.server.model.TWProjectFolderDAO;
import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.TWProjectRevisionCriteria;
import com.vp.vpserver.server.model.TWProjectRevisionDAO;
import com.vp.vpserver.server.model.TWProjectRevisionDetail;
import com.vp.vpserver.server.model.TWProjectWatcher;
import com.vp.vpserver.server.model.TWProjectWatcherCriteria;
import com.vp.vpserver.server.model.TWProjectWatcherDAO;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishDiagramCriteria;
import com.vp.vpserver.server.model.TWPublishDiagramDAO;
import com.vp.vpserver.server.model.TWPublishDiagramLayer;
import com.vp.vpserver.server.model.TWPublishDiagramLayerCriteria;
import com.vp.vpserver.server.model.TWPublishDiagramLayerDAO;
import com.vp.vpserver.server.model.TWPublishSharedDiagram;
import com.vp.vpserver.server.model.TWPublishSharedDiagramCriteria;
import com.vp.vpserver.server.model.TWPublishSharedDiagramDAO;
import com.vp.vpserver.server.model.TWPublishSharedModel;
import com.vp.vpserver.server.model.TWPublishSharedModelCriteria;
import com.vp.vpserver.server.model.TWPublishSharedModelDAO;
import com.vp.vpserver.server.model.TWPublisherGroupViewer;
import com.vp.vpserver.server.model.TWPublisherGroupViewerCriteria;
import com.vp.vpserver.server.model.TWPublisherGroupViewerDAO;
import com.vp.vpserver.server.model.TWPublisherTopic;
import com.vp.vpserver.server.model.TWPublisherTopicContent;
import com.vp.vpserver.server.model.TWPublisherTopicContentCriteria;
import com.vp.vpserver.server.model.TWPublisherTopicContentDAO;
import com.vp.vpserver.server.model.TWPublisherTopicCriteria;
import com.vp.vpserver.server.model.TWPublisherTopicDAO;
import com.vp.vpserver.server.model.TWPublisherTopicSelection;
import com.vp.vpserver.server.model.TWPublisherTopicSelectionCriteria;
import com.vp.vpserver.server.model.TWPublisherTopicSelectionDAO;
import com.vp.vpserver.server.model.TWPublisherUpdate;
import com.vp.vpserver.server.model.TWPublisherUpdateCriteria;
import com.vp.vpserver.server.model.TWPublisherUpdateDAO;
import com.vp.vpserver.server.model.TWPublisherViewer;
import com.vp.vpserver.server.model.TWPublisherViewerCriteria;
import com.vp.vpserver.server.model.TWPublisherViewerDAO;
import com.vp.vpserver.server.model.TWReferencedProject;
import com.vp.vpserver.server.model.TWReferencedProjectCriteria;
import com.vp.vpserver.server.model.TWReferencedProjectDAO;
import com.vp.vpserver.server.model.TWStakeholder;
import com.vp.vpserver.server.model.TWStakeholderCriteria;
import com.vp.vpserver.server.model.TWStakeholderDAO;
import com.vp.vpserver.server.model.TWStakeholderGroup;
import com.vp.vpserver.server.model.TWStakeholderGroupCriteria;
import com.vp.vpserver.server.model.TWStakeholderGroupDAO;
import com.vp.vpserver.server.model.TWTerm;
import com.vp.vpserver.server.model.TWTermAlias;
import com.vp.vpserver.server.model.TWTermAliasCriteria;
import com.vp.vpserver.server.model.TWTermAliasDAO;
import com.vp.vpserver.server.model.TWTermCriteria;
import com.vp.vpserver.server.model.TWTermDAO;
import com.vp.vpserver.server.model.TaggedWebObject;
import com.vp.vpserver.server.model.TaggedWebObjectCriteria;
import com.vp.vpserver.server.model.TaggedWebObjectDAO;
import com.vp.vpserver.server.model.TmAttachment;
import com.vp.vpserver.server.model.TmAttachmentCriteria;
import com.vp.vpserver.server.model.TmAttachmentDAO;
import com.vp.vpserver.server.model.TmBucketFile;
import com.vp.vpserver.server.model.TmBucketFileCriteria;
import com.vp.vpserver.server.model.TmBucketFileDAO;
import com.vp.vpserver.server.model.TmDependOnTask;
import com.vp.vpserver.server.model.TmDependOnTaskCriteria;
import com.vp.vpserver.server.model.TmDependOnTaskDAO;
import com.vp.vpserver.server.model.TmFavorite;
import com.vp.vpserver.server.model.TmFavoriteCriteria;
import com.vp.vpserver.server.model.TmFavoriteDAO;
import com.vp.vpserver.server.model.TmFollower;
import com.vp.vpserver.server.model.TmFollowerCriteria;
import com.vp.vpserver.server.model.TmFollowerDAO;
import com.vp.vpserver.server.model.TmHoliday;
import com.vp.vpserver.server.model.TmHolidayCriteria;
import com.vp.vpserver.server.model.TmHolidayDAO;
import com.vp.vpserver.server.model.TmMessage;
import com.vp.vpserver.server.model.TmMessageCriteria;
import com.vp.vpserver.server.model.TmMessageDAO;
import com.vp.vpserver.server.model.TmMessageStory;
import com.vp.vpserver.server.model.TmMessageStoryCriteria;
import com.vp.vpserver.server.model.TmMessageStoryDAO;
import com.vp.vpserver.server.model.TmMilestone;
import com.vp.vpserver.server.model.TmMilestoneCriteria;
import com.vp.vpserver.server.model.TmMilestoneDAO;
import com.vp.vpserver.server.model.TmMilestoneStatus;
import com.vp.vpserver.server.model.TmMilestoneStatusCriteria;
import com.vp.vpserver.server.model.TmMilestoneStatusDAO;
import com.vp.vpserver.server.model.TmRepeativeSetting;
import com.vp.vpserver.server.model.TmRepeativeSettingCriteria;
import com.vp.vpserver.server.model.TmRepeativeSettingDAO;
import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmStoryCriteria;
import com.vp.vpserver.server.model.TmStoryDAO;
import com.vp.vpserver.server.model.TmStoryTag;
import com.vp.vpserver.server.model.TmStoryTagCriteria;
import com.vp.vpserver.server.model.TmStoryTagDAO;
import com.vp.vpserver.server.model.TmTag;
import com.vp.vpserver.server.model.TmTagCriteria;
import com.vp.vpserver.server.model.TmTagDAO;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskCriteria;
import com.vp.vpserver.server.model.TmTaskDAO;
import com.vp.vpserver.server.model.TmTaskDraftComment;
import com.vp.vpserver.server.model.TmTaskDraftCommentCriteria;
import com.vp.vpserver.server.model.TmTaskDraftCommentDAO;
import com.vp.vpserver.server.model.TmTaskRole;
import com.vp.vpserver.server.model.TmTaskRoleCriteria;
import com.vp.vpserver.server.model.TmTaskRoleDAO;
import com.vp.vpserver.server.model.TmTaskRoleStatusEnum;
import com.vp.vpserver.server.model.TmTaskRoleStatusEnumCriteria;
import com.vp.vpserver.server.model.TmTaskRoleStatusEnumDAO;
import com.vp.vpserver.server.model.TmTaskStage;
import com.vp.vpserver.server.model.TmTaskStageCriteria;
import com.vp.vpserver.server.model.TmTaskStageDAO;
import com.vp.vpserver.server.model.TmTaskTag;
import com.vp.vpserver.server.model.TmTaskTagCriteria;
import com.vp.vpserver.server.model.TmTaskTagDAO;
import com.vp.vpserver.server.model.TmWorkingSetting;
import com.vp.vpserver.server.model.TmWorkingSettingCriteria;
import com.vp.vpserver.server.model.TmWorkingSettingDAO;
import com.vp.vpserver.server.model.TrustedDevice;
import com.vp.vpserver.server.model.TrustedDeviceCriteria;
import com.vp.vpserver.server.model.TrustedDeviceDAO;
import com.vp.vpserver.server.model.TtsHistory;
import com.vp.vpserver.server.model.TtsHistoryCriteria;
import com.vp.vpserver.server.model.TtsHistoryDAO;
import com.vp.vpserver.server.model.TwProjectAccess;
import com.vp.vpserver.server.model.TwProjectAccessCriteria;
import com.vp.vpserver.server.model.TwProjectAccessDAO;
import com.vp.vpserver.server.model.UPModule;
import com.vp.vpserver.server.model.UPModuleCriteria;
import com.vp.vpserver.server.model.UPModuleDAO;
import com.vp.vpserver.server.model.UPVersion;
import com.vp.vpserver.server.model.UPVersionCriteria;
import com.vp.vpserver.server.model.UPVersionDAO;
import com.vp.vpserver.server.model.UxConfirmationStep;
import com.vp.vpserver.server.model.UxConfirmationStepCriteria;
import com.vp.vpserver.server.model.UxConfirmationStepDAO;
import com.vp.vpserver.server.model.UxDependentModel;
import com.vp.vpserver.server.model.UxDependentModelCriteria;
import com.vp.vpserver.server.model.UxDependentModelDAO;
import com.vp.vpserver.server.model.UxFollower;
import com.vp.vpserver.server.model.UxFollowerCriteria;
import com.vp.vpserver.server.model.UxFollowerDAO;
import com.vp.vpserver.server.model.UxReference;
import com.vp.vpserver.server.model.UxReferenceCriteria;
import com.vp.vpserver.server.model.UxReferenceDAO;
import com.vp.vpserver.server.model.UxReferencedDiagram;
import com.vp.vpserver.server.model.UxReferencedDiagramCriteria;
import com.vp.vpserver.server.model.UxReferencedDiagramDAO;
import com.vp.vpserver.server.model.UxSprint;
import com.vp.vpserver.server.model.UxSprintCriteria;
import com.vp.vpserver.server.model.UxSprintDAO;
import com.vp.vpserver.server.model.UxSprintMember;
import com.vp.vpserver.server.model.UxSprintMemberCriteria;
import com.vp.vpserver.server.model.UxSprintMemberDAO;
import com.vp.vpserver.server.model.UxSprintMemberUserStory;
import com.vp.vpserver.server.model.UxSprintMemberUserStoryCriteria;
import com.vp.vpserver.server.model.UxSprintMemberUserStoryDAO;
import com.vp.vpserver.server.model.UxTag;
import com.vp.vpserver.server.model.UxTagCriteria;
import com.vp.vpserver.server.model.UxTagDAO;
import com.vp.vpserver.server.model.UxTaggedValue;
import com.vp.vpserver.server.model.UxTaggedValueCriteria;
import com.vp.vpserver.server.model.UxTaggedValueDAO;
import com.vp.vpserver.server.model.UxTaggedValueEnumType;
import com.vp.vpserver.server.model.UxTaggedValueEnumTypeCriteria;
import com.vp.vpserver.server.model.UxTaggedValueEnumTypeDAO;
import com.vp.vpserver.server.model.UxTaggedValueEnumValue;
import com.vp.vpserver.server.model.UxTaggedValueEnumValueCriteria;
import com.vp.vpserver.server.model.UxTaggedValueEnumValueDAO;
import com.vp.vpserver.server.model.UxUseCase;
import com.vp.vpserver.server.model.UxUseCaseContext;
import com.vp.vpserver.server.model.UxUseCaseContextCriteria;
import com.vp.vpserver.server.model.UxUseCaseContextDAO;
import com.vp.vpserver.server.model.UxUseCaseCriteria;
import com.vp.vpserver.server.model.UxUseCaseDAO;
import com.vp.vpserver.server.model.UxUseCaseStatement;
import com.vp.vpserver.server.model.UxUseCaseStatementCriteria;
import com.vp.vpserver.server.model.UxUseCaseStatementDAO;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryConfirmation;
import com.vp.vpserver.server.model.UxUserStoryConfirmationCriteria;
import com.vp.vpserver.server.model.UxUserStoryConfirmationDAO;
import com.vp.vpserver.server.model.UxUserStoryConversation;
import com.vp.vpserver.server.model.UxUserStoryConversationCriteria;
import com.vp.vpserver.server.model.UxUserStoryConversationDAO;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.UxUserStoryDAO;
import com.vp.vpserver.server.model.UxUserStoryEstimation;
import com.vp.vpserver.server.model.UxUserStoryEstimationCriteria;
import com.vp.vpserver.server.model.UxUserStoryEstimationDAO;
import com.vp.vpserver.server.model.UxUserStoryLog;
import com.vp.vpserver.server.model.UxUserStoryLogCriteria;
import com.vp.vpserver.server.model.UxUserStoryLogDAO;
import com.vp.vpserver.server.model.UxUserStoryLogMember;
import com.vp.vpserver.server.model.UxUserStoryLogMemberCriteria;
import com.vp.vpserver.server.model.UxUserStoryLogMemberDAO;
import com.vp.vpserver.server.model.UxUserStoryLogTag;
import com.vp.vpserver.server.model.UxUserStoryLogTagCriteria;
import com.vp.vpserver.server.model.UxUserStoryLogTagDAO;
import com.vp.vpserver.server.model.UxUserStoryStatus;
import com.vp.vpserver.server.model.UxUserStoryStatusCriteria;
import com.vp.vpserver.server.model.UxUserStoryStatusDAO;
import com.vp.vpserver.server.model.UxUserStoryTag;
import com.vp.vpserver.server.model.UxUserStoryTagCriteria;
import com.vp.vpserver.server.model.UxUserStoryTagDAO;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationCriteria;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPOrganizationSetting;
import com.vp.vpserver.server.model.VPOrganizationSettingCriteria;
import com.vp.vpserver.server.model.VPOrganizationSettingDAO;
import com.vp.vpserver.server.model.VPOrganizationUsageChange;
import com.vp.vpserver.server.model.VPOrganizationUsageChangeCriteria;
import com.vp.vpserver.server.model.VPOrganizationUsageChangeDAO;
import com.vp.vpserver.server.model.VPProcess;
import com.vp.vpserver.server.model.VPProcessCriteria;
import com.vp.vpserver.server.model.VPProcessDAO;
import com.vp.vpserver.server.model.VPProcessType;
import com.vp.vpserver.server.model.VPProcessTypeCriteria;
import com.vp.vpserver.server.model.VPProcessTypeDAO;
import com.vp.vpserver.server.model.VPProjectPublish;
import com.vp.vpserver.server.model.VPProjectPublishCriteria;
import com.vp.vpserver.server.model.VPProjectPublishDAO;
import com.vp.vpserver.server.model.VPQueryBaseMember;
import com.vp.vpserver.server.model.VPQueryBaseMemberCriteria;
import com.vp.vpserver.server.model.VPQueryBaseMemberDAO;
import com.vp.vpserver.server.model.VPRole;
import com.vp.vpserver.server.model.VPRoleCriteria;
import com.vp.vpserver.server.model.VPRoleDAO;
import com.vp.vpserver.server.model.VPServer;
import com.vp.vpserver.server.model.VPServerCriteria;
import com.vp.vpserver.server.model.VPServerDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPServerSession;
import com.vp.vpserver.server.model.VPServerSessionCriteria;
import com.vp.vpserver.server.model.VPServerSessionDAO;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserGroupCriteria;
import com.vp.vpserver.server.model.VPUserGroupDAO;
import com.vp.vpserver.server.model.VPUserGroup_TWProject;
import com.vp.vpserver.server.model.VPUserGroup_TWProjectCriteria;
import com.vp.vpserver.server.model.VPUserGroup_TWProjectDAO;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoCriteria;
import com.vp.vpserver.server.model.VPUserInfoDAO;
import com.vp.vpserver.server.model.VPUserLicense;
import com.vp.vpserver.server.model.VPUserLicenseCriteria;
import com.vp.vpserver.server.model.VPUserLicenseDAO;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectCriteria;
import com.vp.vpserver.server.model.VPUser_TWProjectDAO;
import com.vp.vpserver.server.model.WebAsset;
import com.vp.vpserver.server.model.WebAssetCriteria;
import com.vp.vpserver.server.model.WebAssetDAO;
import com.vp.vpserver.server.model.WebAssetMeta;
import com.vp.vpserver.server.model.WebAssetMetaCriteria;
import com.vp.vpserver.server.model.WebAssetMetaDAO;
import com.vp.vpserver.server.model.WebAssetTag;
import com.vp.vpserver.server.model.WebAssetTagCriteria;
import com.vp.vpserver.server.model.WebAssetTagDAO;
import com.vp.vpserver.server.model.WebAssetTags;
import com.vp.vpserver.server.model.WebAssetTagsCriteria;
import com.vp.vpserver.server.model.WebAssetTagsDAO;
import com.vp.vpserver.server.model.WebDiagram;
import com.vp.vpserver.server.model.WebDiagramCriteria;
import com.vp.vpserver.server.model.WebDiagramDAO;
import com.vp.vpserver.server.model.WebDiagramPage;
import com.vp.vpserver.server.model.WebDiagramPageCriteria;
import com.vp.vpserver.server.model.WebDiagramPageDAO;
import com.vp.vpserver.server.model.WebDiagramPalette;
import com.vp.vpserver.server.model.WebDiagramPalette2Tag;
import com.vp.vpserver.server.model.WebDiagramPalette2TagCriteria;
import com.vp.vpserver.server.model.WebDiagramPalette2TagDAO;
import com.vp.vpserver.server.model.WebDiagramPaletteCriteria;
import com.vp.vpserver.server.model.WebDiagramPaletteDAO;
import com.vp.vpserver.server.model.WebDiagramPaletteTag;
import com.vp.vpserver.server.model.WebDiagramPaletteTagCriteria;
import com.vp.vpserver.server.model.WebDiagramPaletteTagDAO;
import com.vp.vpserver.server.model.WebDiagramRef;
import com.vp.vpserver.server.model.WebDiagramRefCriteria;
import com.vp.vpserver.server.model.WebDiagramRefDAO;
import com.vp.vpserver.server.model.WebDiagramRevision;
import com.vp.vpserver.server.model.WebDiagramRevisionCriteria;
import com.vp.vpserver.server.model.WebDiagramRevisionDAO;
import com.vp.vpserver.server.model.WebDocumentLog;
import com.vp.vpserver.server.model.WebDocumentLogCriteria;
import com.vp.vpserver.server.model.WebDocumentLogDAO;
import com.vp.vpserver.server.model.WebTag;
import com.vp.vpserver.server.model.WebTagCriteria;
import com.vp.vpserver.server.model.WebTagDAO;
import com.vp.vpserver.server.model.WorkflowPermission;
import com.vp.vpserver.server.model.WorkflowPermissionCriteria;
import com.vp.vpserver.server.model.WorkflowPermissionDAO;
import com.vp.vpserver.server.model.WorkflowUserPermission;
import com.vp.vpserver.server.model.WorkflowUserPermissionCriteria;
import com.vp.vpserver.server.model.WorkflowUserPermissionDAO;
import com.vp.vpserver.server.scrum.rest.ExperienceDataHandler;
import com.vp.vpserver.shared.admin.AdDatabaseSettingDTO;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import app.bootstrap.FloatingLicenseManager;
import app.bootstrap.TeamworkServerConfig;
import app.bootstrap.UpdateServerSetup;
import app.bootstrap.VPServerManager;
import app.org.DatabaseSettings;
import app.org.DatabaseSettingsStore;
import app.org.InstanceConfig;
import app.org.ServerDirectories;
import app.upgrade.DbPatcher;

import v.AppLog.ErrorLogger;
import core.io.FileCopier;
import util.xml.XmlElement;
import core.xml.XmlParser;

/**
 * Besides the fixed name lists, its only state is the servlet context built from the web root and
 * the migration folder path derived from it. Database access goes through
 * VPServerDesignPersistentManager and the DAO classes, not through fields of this class.
 */
public class DatabaseMigrator {
	// Model names in the order they are exported and loaded
	public static final String[] modelNames = { 
		"APIQuota",
		"DirectoryConnector",
		"FLAccessCode",
		"FLAccessLog",
		"FLModule",
		"VPUserInfo",
		"JobHistory",
		"PmActivity",
		"PmAttachment",
		"UxReference",
		"PmCellItem",
		"PmStakeholder",
		"PmCellStakeholder",
		"PmColumn",
		"PmRowStakeholder",
		"PmRow",
		"PmCellRole",
		"PmCell",
		"TWCheckoutLog",
		"TWProjectFolder",
		"TWReferencedProject",
		"TWProject",
		"TWBranch",
		"TWPublishDiagramLayer",
		"TWPublishDiagram",
		"PmDiagramShare",
		"PmFollower",
		"PmIcon",
		"PmLabel",
		"PmMap",
		"PmSearchHistory",
		"PublishContent",
		"Saml2IdP",
		"ScModelElement",
		"ScRelease",
		"ScCard",
		"ScTeam",
		"UxSprintMember",
		"UxSprint",
		"ScSprintTeam",
		"ScSprintTeamMember",
		"ScTeamMember",
		"Session",
		"SharedDocument",
		"TWEvent",
		"TWFileInfo",
		"TWProjectRevision",
		"TWFileRevision",
		"TWLDAPSetting",
		"VPRole",
		"VPUser",
		"TWMergeRequest",
		"TWMergedRevisionInfo",
		"TWModule",
		"TWPermission",
		"TWProcessActionResult",
		"TWProjectRevisionDetail",
		"VPUserGroup",
		"TWProjectWatcher",
		"TWPublisherViewer",
		"TWPublishSharedDiagram",
		"TWPublishSharedModel",
		"TWPublisherGroupViewer",
		"TWPublisherTopicSelection",
		"TWPublisherTopic",
		"TWPublisherTopicContent",
		"TWPublisherUpdate",
		"TWStakeholderGroup",
		"VPUser_TWProject",
		"TWStakeholder",
		"TWTerm",
		"TWTermAlias",
		"WebTag",
		"TaggedWebObject",
		"TmAttachment",
		"TmBucketFile",
		"TmFollower",
		"TmMilestone",
		"TmTaskTag",
		"TmTaskRole",
		"TmTask",
		"TmDependOnTask",
		"TmFavorite", 
		"TmHoliday",
		"TmMessage",
		"TmStoryTag",
		"TmStory",
		"TmMessageStory",
		"TmMilestoneStatus",
		"TmRepeativeSetting",
		"TmTag",
		"TmTaskDraftComment",
		"TmTaskRoleStatusEnum",
		"TmTaskStage",
		"TmWorkingSetting",
		"TrustedDevice",
		"TtsHistory",
		"TwProjectAccess",
		"UPModule",
		"UPVersion",
		"UxConfirmationStep",
		"UxDependentModel",
		"UxFollower",
		"UxReferencedDiagram",
		"UxUseCaseContext",
		"UxUseCase",
		"UxUserStoryLogMember",
		"UxUserStoryLogTag",
		"UxUserStoryLog",
		"UxUserStoryTag",
		"UxUserStory",
		"UxSprintMemberUserStory",
		"UxTag",
		"UxTaggedValue",
		"UxTaggedValueEnumValue",
		"UxTaggedValueEnumType",
		"UxUseCaseStatement",
		"UxUserStoryConfirmation",
		"UxUserStoryConversation",
		"UxUserStoryEstimation",
		"UxUserStoryStatus",
		"VPOrganization",
		"VPOrganizationSetting",
		"VPOrganizationUsageChange",
		"VPProcess",
		"VPProcessType",
		"VPProjectPublish",
		"VPQueryBaseMember",
		"VPServer",
		"VPServerSession",
		"VPUserGroup_TWProject",
		"VPUserLicense",
		"WebAssetMeta",
		"WebAsset",
		"WebAssetTag",
		"WebAssetTags",
		"WebDiagramPage",
		"WebDiagram",
		"WebDiagramPalette",
		"WebDiagramPaletteTag",
		"WebDiagramPalette2Tag",
		"WebDiagramRef",
		"WebDiagramRevision",
		"WebDocumentLog",
		"WorkflowPermission",
		"WorkflowUserPermission",
	};

	/**
	 * Built by WebAppContext from the constructor's root path. Every getRealPath call and every
	 * DatabaseSettingsStore.loadSettings call in this class resolves against it.
	 */
	private ServletContext servletContext;
	/**
	 * Absolute export folder. exportRecords empties and refills it; importRecords reads the model
	 * files from it and checks it for a TWProjectRevisionDetail entry.
	 */
	private final String migrationDir;
	
	/**
	 * Takes the web application root folder. Nothing is read or created here, so the folder need
	 * not exist yet.
	 */
	public DatabaseMigrator(String rootPath) {
		// The context receives rootPath exactly as given, before the slash below is appended.
		this.servletContext = new WebAppContext(rootPath); 
		// A slash is added only when missing, so a root of app and a root of app/ both give
		// app/WEB-INF/DB_Migration without a doubled separator.
		if (! rootPath.endsWith("/")) {
			rootPath += "/";
		}
		this.migrationDir = rootPath + "WEB-INF/DB_Migration";
	}

	/**
	 * Exposes the same context that the import and settings methods use, so callers resolve paths
	 * against the same root.
	 */
	public ServletContext getServletContext() {
		return this.servletContext;
	}
	
	/**
	 * Returns the folder as built by the constructor; export and import both use it directly, with
	 * no further resolution.
	 */
	public String getMigrationDir() {
		return this.migrationDir;
	}

	/**
	 * Brings the schema up to date and starts the server's services. Stored database settings are
	 * loaded from the context, and with none stored the method does nothing. Otherwise it
	 * configures the connection and DbPatcher patches the schema. Only when the patch reports
	 * success is the server activated, its folders registered and its services started; the
	 * current persistence session is closed afterwards. Every failure, including a false result
	 * from the patcher, ends in the outer catch and is logged, so the method returns normally in
	 * all cases.
	 */
	public void updateDatabase() {
		AdDatabaseSettingDTO dbSettings = DatabaseSettingsStore.loadSettings(getServletContext());
		// A null result means no settings are stored. In that case the connection, schema and
		// services are all left untouched.
		if (dbSettings != null) {
			try {
				DatabaseSettings.configure(dbSettings);
				DbPatcher patcher = new DbPatcher();
				// A false result is turned into an exception in the else branch, so it reaches the
				// same logging path as a thrown failure. No service is started in that case.
				if (patcher.patchDatabase(dbSettings)) {
					VPServerManager.activate(true);
					// The server record read after activation supplies the temp, log and files
					// folders. These are registered with ServerDirectories before initServices
					// runs.
					VPServer server = VPServerManager.getServer();
					ServerDirectories.getInstance().setDirectories(server.getTempFolder(), server.getLogFolder(), server.getFilesFolder());
					
					// The finally block closes the session whether or not a service fails to
					// start. A PersistentException from the close is logged there and does not
					// replace an exception thrown by initServices.
					try {
						initServices(getServletContext());
					} finally {
						try {
							// The returned session is closed only when it is not null.
							PersistentSession session = VPServerDesignPersistentManager.instance().getSession(false);
							if (session != null) {
								session.close();
							}
						} catch (PersistentException pe) {
							ErrorLogger.logException(pe);
						}
					}
				} else {
					throw new Exception("Cannot update database");
				}
			} catch (Exception e) {
				// Exceptions from configuring, patching, activation and service start all stop
				// here; nothing is rethrown to the caller.
				ErrorLogger.logException(e);
			} 
		}		
	}

	/**
	 * Starts three services in a fixed order with the given context: the floating licence manager,
	 * then the team server configuration, then the update server setup. It is static, so it works
	 * with any ServletContext, not only one built by this class.
	 */
	public static void initServices(ServletContext context) {		
		FloatingLicenseManager.init(context);
		TeamworkServerConfig.initialize(context);
		UpdateServerSetup.startIfConfigured(context);
	}

	/**
	 * Sets up the instance from the folder's WEB-INF, as the server's start does, and configures
	 * the database connection from stored settings without patching the schema or starting
	 * services. Failures are only logged.
	 */
	public void applySettings() {
		// InstanceConfig is initialized from the real path of WEB-INF. Within this class only
		// applySettings does so, and isLoadable, importRecords and deleteAllRecords all read its
		// instance type.
		InstanceConfig.initialize(getServletContext().getRealPath("/WEB-INF"));
		AdDatabaseSettingDTO dbSettings = DatabaseSettingsStore.loadSettings(getServletContext());
		// Without stored settings, only the instance setup above takes effect.
		if (dbSettings != null) {
			try {
				DatabaseSettings.configure(dbSettings);
			} catch (Exception e) {
				ErrorLogger.logException(e);
			} 
		}		
	}
	
	/**
	 * Writes one export per model name, in modelNames order, into a freshly emptied migrationDir.
	 * Each model's writer comes from SaverFactory; a name it has no writer for yields null and is
	 * skipped, leaving nothing in the folder. isLoadable is not consulted, so every listed model
	 * is exported whatever the instance type. An exception ends the export part-way and leaves the
	 * models already written in the folder.
	 */
	public void exportRecords() throws PersistentException {
		// Files from an earlier export are cleared first, so importRecords later finds only what
		// this run wrote.
		if (new File(migrationDir).exists()) {
			FileCopier.deleteFiles(new File(migrationDir), (FileFilter) null);
		} 
		// mkdirs also creates any parent folders that do not exist yet.
		new File(migrationDir).mkdirs();
		
		for (String modelName : modelNames) {
			ErrorLogger.debug("saving " + modelName);
			// A new writer is requested per model from the one shared factory instance.
			XmlModelWriter saver = SaverFactory.getInstance().createSaver(modelName);
			if (saver != null) {
				// The writer chooses the file or folder name inside migrationDir from the model
				// name. importRecords later checks for an entry named TWProjectRevisionDetail
				// there.
				saver.exportToFile(new File(migrationDir), modelName);
				// The session is cleared after every exported model, so entities read for one
				// model do not pile up in the session over the whole list. Names without a writer
				// skip this.
				VPServerDesignPersistentManager.instance().getSession().clear();				
			}
		}
	}
	
	/**
	 * Replaces the database contents with the exported records, using two separate transactions,
	 * and returns the ObjectCache filled by the readers. The first transaction only runs
	 * deleteAllRecords; if it fails, it is rolled back and logged, and loading still goes ahead on
	 * top of the old rows. The second transaction loads, initializes and fixes up every loadable,
	 * non-deferred model and commits once, so a failure anywhere rolls back the whole load. The
	 * cache is returned in every case, including after a rollback, so its contents do not show
	 * what was committed.
	 */
	public ObjectCache importRecords() throws PersistentException {
		PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
		PersistentTransaction tr = session.beginTransaction();
		try {
			ErrorLogger.debug("Deleting records");
			// Runs inside this session and transaction, because deleteAllRecords opens and commits
			// none of its own.
			deleteAllRecords();
			tr.commit();
		} catch (Exception e) {
			tr.rollback();
			ErrorLogger.logException(e);
		}
		// The first session is closed even after a rollback. Loading then starts with a new
		// getSession call and a second transaction.
		session.close();
		
		// Shared by every reader in this run and looked up below by model name and exported id.
		// The ids come back as strings holding the old numeric ids, while each cached object
		// carries the id it received in this database.
		ObjectCache cache = new ObjectCache();
		session = VPServerDesignPersistentManager.instance().getSession();		
		tr = session.beginTransaction();
		try {
			// Readers are collected so that init runs only after every file has been loaded.
			List<XmlModelReader> loaders = new ArrayList<XmlModelReader>();
			for (String modelName: modelNames) {
				// isLoadable only rejects names when the instance type is 1, so for any other type
				// this skip never happens.
				if (! isLoadable(modelName)) {
					ErrorLogger.debug("skip loading " + modelName + ".xml");
					continue;
				}

				// The then-branch is empty. With instance type 1, the migrate.foreground system
				// property set to any value, or a WEB-INF/migrate.foreground file present, every
				// model including TWProjectRevisionDetail falls through to the normal load below.
				// Only when none of the three holds is TWProjectRevisionDetail diverted; all other
				// names load normally either way.
				if (InstanceConfig.getInstance().getType() == 1 ||
					System.getProperty("migrate.foreground") != null ||
					new File(getServletContext().getRealPath("/"), "WEB-INF/migrate.foreground").exists()) {
				} else if ("TWProjectRevisionDetail".equals(modelName)){
					// The check looks for an entry named after the model inside migrationDir.
					// Without that entry nothing is copied or written, but the continue below
					// still keeps TWProjectRevisionDetail from loading.
					if (new File(migrationDir, modelName).exists()) {
						ErrorLogger.debug("defer loading TWProjectRevisionDetail");
						// Both the copied records and the id map go to WEB-INF/deferredLoader
						// under the web root, outside migrationDir.
						File f = new File(getServletContext().getRealPath("/"), "WEB-INF/deferredLoader");
						f.mkdirs();
						
						// The folder is copied, not loaded, and the loop moves on with continue. Its
						// records are therefore absent from the database when this transaction
						// commits.
						FileCopier.copyDirectory(new File(migrationDir, modelName), new File(f, modelName));
					
						// Write the old-to-new revision id mapping for the deferred loader
						Object ids[] = cache.getObjectIds("TWProjectRevision");
						// TWProjectRevision comes before TWProjectRevisionDetail in modelNames, so
						// its objects are already in the cache when this runs. A null result skips
						// the map file entirely.
						if (ids != null) {
							XmlParser xml = new XmlParser();
							XmlElement revisions = xml.getRoot().addChild("TWProjectRevisions");
							// Each cached revision yields one mapping entry. Objects that are not
							// TWProjectRevision instances are passed over.
							for (Object id : ids) {
								Object o = cache.getObject("TWProjectRevision", id);
								if (o instanceof TWProjectRevision) {
									int newId = ((TWProjectRevision)o).getId();
									// The key is the exported id as a string. For a revision
									// exported as 42 that got id 7 here, the entry written is
									// oldId 42, newId 7. A key that does not parse as an int
									// throws, which rolls back the whole load.
									int oldId = Integer.parseInt((String)id);
									
									XmlElement item = revisions.addChild("TWProjectRevision");
									item.setAttribute("oldId", oldId);
									item.setAttribute("newId", newId);
								}
							}
							// The map is saved as TWProjectRevision_Id.xml next to the copied
							// TWProjectRevisionDetail folder.
							xml.save(new File(f, "TWProjectRevision_Id.xml"), true);
							xml.close();
						}
					}
					// Reached with or without the folder, so in this mode TWProjectRevisionDetail
					// is never loaded by this method.
					continue;
				}
								
				ErrorLogger.debug("loading " + modelName);
				// A name without a registered reader is passed over, the same way exportRecords
				// skips a name without a writer.
				XmlModelReader loader = LoaderRegistry.getInstance().createLoader(modelName);
				if (loader != null) {
					// The cache is set before loadFile. The shared cache is where this method
					// later finds the loaded TWProjectRevision and PmRow objects.
					loader.setCache(cache);
					loader.loadFile(new File(migrationDir), modelName);
					loaders.add(loader);
				}
			}
			// init runs in modelNames order once every file is in, so by then objects from all
			// loaded models are in the cache.
			for (XmlModelReader loader : loaders) {
				loader.init();
			}
			// The chart fix runs after init and inside the same transaction, so its saves commit
			// together with the loaded records.
			fixChartConfigurations(cache);
			tr.commit();
		} catch (Exception e) {
			// Any failure, including one from the id map or the chart fix, undoes the whole load;
			// it is only logged.
			tr.rollback();
			ErrorLogger.logException(e);
		}
		return cache;
	}
	
	/**
	 * Rewrites the chart configuration of loaded PmRow rows whose type is 8, so that the row ids
	 * in it match this database. It first maps each exported row id, parsed to an int, to the
	 * loaded row. It then hands every such configuration, together with the full map, to
	 * ExperienceDataHandler.updateRowId and saves the row. With no PmRow ids in the cache, it
	 * returns without work.
	 */
	private void fixChartConfigurations(ObjectCache cache) throws PersistentException {
		Object ids[] = cache.getObjectIds("PmRow");
		if (ids != null) {
			if (ids.length > 0) {
				// Keyed by the exported id as an int. For example, key 15 holds the row exported
				// with id 15, whatever id it has now.
				Map<Integer, PmRow> rows = new HashMap<Integer, PmRow>();
				for (Object id : ids) {
					PmRow row = (PmRow)cache.getObject("PmRow", id);
					// Ids whose cache entry is null are left out of the map.
					if (row != null) {
						// A non-numeric key throws here and, through importRecords, rolls back the
						// load.
						rows.put(Integer.parseInt((String)id), row);
					}
				}
				
				// Rows of type 8 carry a chart configuration that refers to row ids
				for (PmRow r : rows.values()) {
					if (r.getType() == 8) {
						String conf = r.getChartConfiguration();
						// Rows of type 8 without a configuration are left as loaded and not saved
						// again.
						if (conf != null) {
							// updateRowId receives the map of every loaded row, not only the rows
							// of type 8.
							r.setChartConfiguration(ExperienceDataHandler.updateRowId(conf, rows));
							// Saved through the DAO within the import's open transaction; the
							// commit in importRecords makes it permanent.
							PmRowDAO.save(r);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Names that isLoadable rejects on instance type 1. Only seven of them occur in modelNames:
	 * TWModule, UPModule, UPVersion, VPOrganization, TWLDAPSetting, VPServer and Session. These
	 * are the same seven types that deleteAllRecords deletes only when deleteOrg holds. On type 1,
	 * those tables therefore keep their existing rows and receive none from the export.
	 */
	private final List<String> foregroundOnlyNames = Arrays.asList(new String[] {
			"EVModule",
			"TWModule",
			"UPModule",
			"UPVersion",
			"VPOrganization",		
			"TWLDAPSetting",	
			"VPServer",
			"Diagram",
			"Model",
			"FlowOfEvent",
			"BPProcedure",
			"UseCase",
			"Annotation",
			"Element",
			"AnnotationPenPoint",
			"Project",
			"ConnectorPoint",
			"TestPlan",
			"UseCase_Requirement",
			"UseCase_PrimaryActor",
			"UseCase_SupportingActor",
			"Element_Relationship",
			"Model_Reference",
			"AnnotacianSubmission",
			"UserRequest",
			"Session",
			"UseCase_Detail",
			"EVReviewer_EVProject"
			});
	
	/**
	 * Decides per model name whether importRecords loads it. Any instance type other than 1 loads
	 * every name. Type 1 loads all names except those in foregroundOnlyNames, using an exact,
	 * case-sensitive match.
	 */
	public boolean isLoadable(String name) {
		if (InstanceConfig.getInstance().getType() != 1) {
			return true;
		}
		return ! foregroundOnlyNames.contains(name);
	}
	
	/**
	 * Deletes every row of each entity type in a fixed order, in the caller's session and
	 * transaction. Each block lists all rows of one type and deletes them one by one through its
	 * DAO, skipping a null list. Self-references and many-to-many collections are cleared before
	 * their rows go. TWProjectRevisionDetail alone is removed by one bulk HQL delete, limited to
	 * the default organization id. The order, largely the reverse of modelNames, decides which
	 * rows still exist when each delete runs.
	 */
	public static void deleteAllRecords() throws PersistentException {
		// True only for instance types 0 and 2. On type 1, for example, the VPServer,
		// VPOrganization, UPVersion, UPModule, TWModule, TWLDAPSetting and Session rows survive
		// the wipe.
		boolean deleteOrg = 
				InstanceConfig.getInstance().getType() == 0 ||
				InstanceConfig.getInstance().getType() == 2;
		
		//Clear active stage references first
		TmTask tasks[] = (new TmTaskCriteria()).listTmTask();
		for (TmTask t : tasks) {
			// TmTaskStage rows are deleted well before TmTask rows, so every task's active stage
			// is set to null first. The change is made on the entities loaded in this session.
			t.setActiveStage(null);
		}
		
		//Delete WorkflowUserPermission
		WorkflowUserPermission ups[] = (new WorkflowUserPermissionCriteria()).listWorkflowUserPermission();
		// A list call returning null skips its type; an empty array simply deletes nothing. Every
		// block below follows the same pattern.
		if (ups != null) {
			for (WorkflowUserPermission p : ups) {
				// Deletes go one entity at a time through the DAO, as in every block below except
				// the TWProjectRevisionDetail bulk delete.
				WorkflowUserPermissionDAO.delete(p);
			}
		}
		
		//Delete WorkflowPermission
		WorkflowPermission wps[] = (new WorkflowPermissionCriteria()).listWorkflowPermission();
		if (wps != null) {
			for (WorkflowPermission p : wps) {
				WorkflowPermissionDAO.delete(p);
			}
		}
		
		//Delete WebDocumentLog
		WebDocumentLog wds[] = (new WebDocumentLogCriteria()).listWebDocumentLog();
		if (wds != null) {
			for (WebDocumentLog d : wds) {
				WebDocumentLogDAO.delete(d);
			}
		}
		
		//Delete WebDiagramRevison
		WebDiagramRevision wdrs[] = (new WebDiagramRevisionCriteria()).listWebDiagramRevision();
		if (wdrs != null) {
			for (WebDiagramRevision r : wdrs) {
				WebDiagramRevisionDAO.delete(r);
			}
		}
		
		//Delete WebDiagramRef
		WebDiagramRef wdrefs[] = (new WebDiagramRefCriteria()).listWebDiagramRef();
		if (wdrefs != null) {
			for (WebDiagramRef ref : wdrefs) {
				WebDiagramRefDAO.delete(ref);
			}
		}
		
		//Delete WebDiagramPalette2Tag
		WebDiagramPalette2Tag wdp2ts[] = (new WebDiagramPalette2TagCriteria()).listWebDiagramPalette2Tag();
		if (wdp2ts != null) {
			for (WebDiagramPalette2Tag p2t : wdp2ts) {
				WebDiagramPalette2TagDAO.delete(p2t);
			}
		}
		
		//Delete WebDiagramPaletteTags
		WebDiagramPaletteTag wdpts[] = (new WebDiagramPaletteTagCriteria()).listWebDiagramPaletteTag();
		if (wdpts != null) {
			for (WebDiagramPaletteTag pt : wdpts) {
				WebDiagramPaletteTagDAO.delete(pt);
			}
		}
		
		//Delete WebDiagramPalette
		WebDiagramPalette wdps[] = (new WebDiagramPaletteCriteria()).listWebDiagramPalette();
		if (wdps != null) {
			for (WebDiagramPalette p : wdps) {
				WebDiagramPaletteDAO.delete(p);
			}
		}
		
		//Delete WebDiagram
		WebDiagram wds2[] = (new WebDiagramCriteria()).listWebDiagram();
		if (wds2 != null) {
			for (WebDiagram w : wds2) {
				WebDiagramDAO.delete(w);
			}
		}
		
		//Delete WebDiagramPage
		WebDiagramPage wdpps[] = (new WebDiagramPageCriteria()).listWebDiagramPage();
		if (wdpps != null) {
			for (WebDiagramPage p : wdpps) {
				WebDiagramPageDAO.delete(p);
			}
		}
		
		//Delete WebAssetTags
		WebAssetTags was[] = (new WebAssetTagsCriteria()).listWebAssetTags();
		if (was != null) {
			for (WebAssetTags w : was) {
				WebAssetTagsDAO.delete(w);
			}
		}
		
		//Delete WebAssetTag
		WebAssetTag wats[] = (new WebAssetTagCriteria()).listWebAssetTag();
		if (wats != null) {
			for (WebAssetTag a : wats) {
				WebAssetTagDAO.delete(a);
			}
		}
		
		//Delete WebAssets
		WebAsset wass[] = (new WebAssetCriteria()).listWebAsset();
		if (wass != null) {
			for (WebAsset a : wass) {
				WebAssetDAO.delete(a);
			}
		}
		
		//Delete WebAssetMeta
		WebAssetMeta was2[] = (new WebAssetMetaCriteria()).listWebAssetMeta();
		if (was2 != null) {
			for (WebAssetMeta a : was2) {
				WebAssetMetaDAO.delete(a);
			}
		}
		
		//Delete VPUserLicense
		VPUserLicense vpls[] = (new VPUserLicenseCriteria()).listVPUserLicense();
		if (vpls != null) {
			for (VPUserLicense l : vpls) {
				VPUserLicenseDAO.delete(l);
			}
		}
		
		//Delete VPUserGroup vs Project
		VPUserGroup_TWProject vgps[] = (new VPUserGroup_TWProjectCriteria()).listVPUserGroup_TWProject();
		if (vgps != null) {
			for (VPUserGroup_TWProject p : vgps) {
				VPUserGroup_TWProjectDAO.delete(p);
			}
		}
		
		//Delete VPServerSession
		VPServerSession vpss[] = (new VPServerSessionCriteria()).listVPServerSession();
		if (vpss != null) {
			for (VPServerSession s : vpss) {
				VPServerSessionDAO.delete(s);
			}
		}
		
		//Delete VPServer
		if (deleteOrg) {
			// Only reached when deleteOrg holds. Otherwise existing VPServer rows stay, and on
			// instance type 1 isLoadable also keeps the exported VPServer records from loading.
			VPServer vpses[] = (new VPServerCriteria()).listVPServer();
			if (vpses != null) {
				for (VPServer s : vpses) {
					VPServerDAO.delete(s);
				}
			}
		}

		//Delete VPQueryBaseMember
		VPQueryBaseMember vpbs[] = (new VPQueryBaseMemberCriteria()).listVPQueryBaseMember();
		if (vpbs != null) {
			for (VPQueryBaseMember s : vpbs) {
				VPQueryBaseMemberDAO.delete(s);
			}
		}
		
		//Delete VPProjectPublish
		VPProjectPublish pjps[] = (new VPProjectPublishCriteria()).listVPProjectPublish();
		if (pjps != null) {
			for (VPProjectPublish s : pjps) {
				VPProjectPublishDAO.delete(s);
			}
		}
		
		//Delete VPProcessType
		VPProcessType vpts[] = new VPProcessTypeCriteria().listVPProcessType();
		if (vpts != null) {
			for (VPProcessType type : vpts) {
				VPProcessTypeDAO.delete(type);
			}
		}

		//Delete VPProcess
		VPProcess vps[] = (new VPProcessCriteria()).listVPProcess();
		if (vps != null) {
			for (VPProcess p : vps) {
				VPProcessDAO.delete(p);
			}
		}
		
		//Delete VPOrganizationUsageChange
		VPOrganizationUsageChange changes[] = (new VPOrganizationUsageChangeCriteria()).listVPOrganizationUsageChange();
		if (changes != null) {
			for (VPOrganizationUsageChange c : changes) {
				VPOrganizationUsageChangeDAO.delete(c);
			}
		}

		//Delete VPOrganizationSetting
		VPOrganizationSetting vss[] = (new VPOrganizationSettingCriteria()).listVPOrganizationSetting();
		if (vss != null) {
			for (VPOrganizationSetting s : vss) {
				VPOrganizationSettingDAO.delete(s);
			}
		}
		
		//Delete VPOrganization
		if (deleteOrg) {
			// Organizations are kept unless deleteOrg holds. The VPOrganizationSetting and
			// VPOrganizationUsageChange rows above are deleted regardless of this flag.
			VPOrganization orgs[] = (new VPOrganizationCriteria()).listVPOrganization();
			if (orgs != null) {
				for (VPOrganization org : orgs) {
					VPOrganizationDAO.delete(org);
				}
			}
		}

		//Delete UxUserStoryStatus
		UxUserStoryStatus sts[] = (new UxUserStoryStatusCriteria()).listUxUserStoryStatus();
		if (sts != null) {
			for (UxUserStoryStatus st : sts) {
				UxUserStoryStatusDAO.delete(st);
			}
		}
		
		//Delete UxUserStoryEstimation
		UxUserStoryEstimation ests[] = (new UxUserStoryEstimationCriteria()).listUxUserStoryEstimation();
		if (ests != null) {
			for (UxUserStoryEstimation e : ests) {
				UxUserStoryEstimationDAO.delete(e);
			}
		}
		
		//Delete UxUserStoryConversation
		UxUserStoryConversation cvs[] = (new UxUserStoryConversationCriteria()).listUxUserStoryConversation();
		if (cvs != null) {
			for (UxUserStoryConversation cv : cvs) {
				UxUserStoryConversationDAO.delete(cv);
			}
		}
		
		//Delete UxUserStoryConfifmation
		UxUserStoryConfirmation cfs[] = (new UxUserStoryConfirmationCriteria()).listUxUserStoryConfirmation();
		if (cfs != null) {
			for (UxUserStoryConfirmation cf : cfs) {
				UxUserStoryConfirmationDAO.delete(cf);
			}
		}
		
		//Delete UxUseCaseStatement
		UxUseCaseStatement ss[] = (new UxUseCaseStatementCriteria()).listUxUseCaseStatement();
		if (ss != null) {
			for (UxUseCaseStatement s : ss) {
				UxUseCaseStatementDAO.delete(s);
			}
		}
		
		//Delete UxTaggedValueEnumTypes
		UxTaggedValueEnumType evts[] = (new UxTaggedValueEnumTypeCriteria()).listUxTaggedValueEnumType();
		if (evts != null) {
			for (UxTaggedValueEnumType t : evts) {
				UxTaggedValueEnumTypeDAO.delete(t);
			}
		}
		
		//Delete UxTaggedValueEnumValue
		UxTaggedValueEnumValue tes[] = (new UxTaggedValueEnumValueCriteria()).listUxTaggedValueEnumValue();
		if (tes != null) {
			for (UxTaggedValueEnumValue t : tes) {
				UxTaggedValueEnumValueDAO.delete(t);
			}
		}
		
		//Delete UxTaggedValue
		UxTaggedValue ts[] = (new UxTaggedValueCriteria()).listUxTaggedValue();
		if (ts != null) {
			for (UxTaggedValue t : ts) {
				UxTaggedValueDAO.delete(t);
			}
		}
		
		//Delete UxTag
		UxTag uts[] = (new UxTagCriteria()).listUxTag();
		if (uts != null) {
			for (UxTag u : uts) {
				UxTagDAO.delete(u);
			}
		}
		
		//Delete UxSprintMemberUserStory
		UxSprintMemberUserStory usus[] = (new UxSprintMemberUserStoryCriteria()).listUxSprintMemberUserStory();
		if (usus != null) {
			for (UxSprintMemberUserStory us : usus) {
				// UxSprintMemberUserStory rows go before UxUserStory. UxSprintMember itself is
				// deleted much later, after UxSprint.
				UxSprintMemberUserStoryDAO.delete(us);
			}
		}
		
		//Delete UxUserStory
		UxUserStory uss[] = (new UxUserStoryCriteria()).listUxUserStory();
		if (uss != null) {
			for (UxUserStory us : uss) {
				UxUserStoryDAO.delete(us);
			}
		}
		
		//Delete UxUserStoryTag
		UxUserStoryTag ust[] = (new UxUserStoryTagCriteria()).listUxUserStoryTag();
		if (ust != null) {
			for (UxUserStoryTag t : ust) {
				UxUserStoryTagDAO.delete(t);
			}
		}
		
		//Delete UxUserStoryLog
		UxUserStoryLog ushs[] = (new UxUserStoryLogCriteria()).listUxUserStoryLog();
		if (ushs != null) {
			for (UxUserStoryLog h : ushs) {
				UxUserStoryLogDAO.delete(h);
			}
		}
		
		//Delete UxUserStoryLogTag
		UxUserStoryLogTag ushts[] = (new UxUserStoryLogTagCriteria()).listUxUserStoryLogTag();
		if (ushts != null) {
			for (UxUserStoryLogTag h : ushts) {
				UxUserStoryLogTagDAO.delete(h);
			}
		}
		
		//Delete UxUserStoryLogMember
		UxUserStoryLogMember ushms[] = (new UxUserStoryLogMemberCriteria()).listUxUserStoryLogMember();
		if (ushms != null) {
			for (UxUserStoryLogMember h : ushms) {
				UxUserStoryLogMemberDAO.delete(h);
			}
		}

		//Delete UxUseCase
		UxUseCase uucs[] = (new UxUseCaseCriteria()).listUxUseCase();
		if (uucs != null) {
			for (UxUseCase u : uucs) {
				UxUseCaseDAO.delete(u);
			}
		}

		//Delete UxUseCaseContext
		UxUseCaseContext ucc[] = (new UxUseCaseContextCriteria()).listUxUseCaseContext();
		if (ucc != null) {
			for (UxUseCaseContext u : ucc) {
				UxUseCaseContextDAO.delete(u);
			}
		}
		
		//Delete UxReferencedDiagram
		UxReferencedDiagram urds[] = (new UxReferencedDiagramCriteria()).listUxReferencedDiagram();
		if (urds != null) {
			for (UxReferencedDiagram r : urds) {
				UxReferencedDiagramDAO.delete(r);
			}
		}
		
		//Delete UxFollower
		UxFollower ufws[] = (new UxFollowerCriteria()).listUxFollower();
		if (ufws != null) {
			for (UxFollower f : ufws) {
				UxFollowerDAO.delete(f);
			}
		}
		
		//Delete UxDependentModel
		UxDependentModel udms[] = (new UxDependentModelCriteria()).listUxDependentModel();
		if (udms != null) {
			for (UxDependentModel m : udms) {
				UxDependentModelDAO.delete(m);
			}
		}
		
		//Delete UxConfirmationStep
		UxConfirmationStep ucfs[] = (new UxConfirmationStepCriteria()).listUxConfirmationStep();
		if (ucfs != null) {
			for (UxConfirmationStep s : ucfs) {
				UxConfirmationStepDAO.delete(s);
			}
		}
		
		//Delete UPVersion
		if (deleteOrg) {
			// UPVersion is removed before UPModule, and both only when deleteOrg holds.
			UPVersion vs[] = (new UPVersionCriteria()).listUPVersion();
			if (vs != null) {
				for (UPVersion v : vs) {
					UPVersionDAO.delete(v);
				}
			}
		}
		
		//Delete UPModule
		if (deleteOrg) {
			UPModule ms[] = (new UPModuleCriteria()).listUPModule();
			if (ms != null) {
				for (UPModule m : ms) {
					UPModuleDAO.delete(m);
				}
			}
		}

		//Delete TwProjectAccess
		TwProjectAccess tpas[] = (new TwProjectAccessCriteria()).listTwProjectAccess();
		if (tpas != null) {
			for (TwProjectAccess a : tpas) {
				TwProjectAccessDAO.delete(a);
			}
		}
		
		//Delete TtsHistory
		TtsHistory ths[] = (new TtsHistoryCriteria()).listTtsHistory();
		if (ths != null) {
			for (TtsHistory h : ths) {
				TtsHistoryDAO.delete(h);
			}
		}

		//Delete TrustedDevice
		TrustedDevice tds[] = (new TrustedDeviceCriteria()).listTrustedDevice();
		if (tds != null) {
			for (TrustedDevice d : tds) {
				TrustedDeviceDAO.delete(d);
			}
		}

		//Delete TmWorkingSetting
		TmWorkingSetting tvw[] = (new TmWorkingSettingCriteria()).listTmWorkingSetting();
		if (tvw != null) {
			for (TmWorkingSetting s : tvw) {
				TmWorkingSettingDAO.delete(s);
			}
		}
		
		//Delete TmTaskStage
		TmTaskStage tts[] = (new TmTaskStageCriteria()).listTmTaskStage();
		if (tts != null) {
			for (TmTaskStage s : tts) {
				TmTaskStageDAO.delete(s);
			}
		}
		
		//Delete TmTaskRoleStatusEnum
		TmTaskRoleStatusEnum troses[] = (new TmTaskRoleStatusEnumCriteria()).listTmTaskRoleStatusEnum();
		if (troses != null) {
			for (TmTaskRoleStatusEnum t : troses) {
				TmTaskRoleStatusEnumDAO.delete(t);
			}
		}
		
		//Delete TmTaskDraftComment
		TmTaskDraftComment tdraftcomment[] = (new TmTaskDraftCommentCriteria()).listTmTaskDraftComment();
		if (tdraftcomment != null) {
			for (TmTaskDraftComment d : tdraftcomment) {
				TmTaskDraftCommentDAO.delete(d);
			}
		}
		
		//Delete TmTag
		TmTag ttags[] = (new TmTagCriteria()).listTmTag();
		if (ttags != null) {
			for (TmTag t : ttags) {
				TmTagDAO.delete(t);
			}
		}
		
		//Delete TmRepeativeSetting
		TmRepeativeSetting rs[] = (new TmRepeativeSettingCriteria()).listTmRepeativeSetting();
		if (rs != null) {
			for (TmRepeativeSetting r : rs) {
				TmRepeativeSettingDAO.delete(r);
			}
		}
		
		//Delete TmMilestoneStatus
		TmMilestoneStatus tms[] = (new TmMilestoneStatusCriteria()).listTmMilestoneStatus();
		if (tms != null) {
			for (TmMilestoneStatus s : tms) {
				TmMilestoneStatusDAO.delete(s);
			}
		}
		
		//Delete TmMessageStory
		TmMessageStory tmss[] = (new TmMessageStoryCriteria()).listTmMessageStory();
		if (tmss != null) {
			for (TmMessageStory s : tmss) {
				TmMessageStoryDAO.delete(s);
			}
		}
		
		//Delete TmStory
		TmStory stories[] = (new TmStoryCriteria()).listTmStory();
		if (stories != null) {
			for (TmStory s : stories) {
				TmStoryDAO.delete(s);
			}
		}
		
		//Delete TmStoryTag
		TmStoryTag tsts[] = (new TmStoryTagCriteria()).listTmStoryTag();
		if (tsts != null) {
			for (TmStoryTag st : tsts) {
				TmStoryTagDAO.delete(st);
			}
		}
		
		//Delete TmMessage
		TmMessage msgs[] = (new TmMessageCriteria()).listTmMessage();
		if (msgs != null) {
			for (TmMessage m : msgs) {
				TmMessageDAO.delete(m);
			}
		}
		
		//Delete TmHoliday
		TmHoliday holidays[] = (new TmHolidayCriteria()).listTmHoliday();
		if (holidays != null) {
			for (TmHoliday h : holidays) {
				TmHolidayDAO.delete(h);
			}
		}
		
		//Delete TmFavorite
		TmFavorite favs[] = (new TmFavoriteCriteria()).listTmFavorite();
		if (favs != null) {
			for (TmFavorite f : favs) {
				TmFavoriteDAO.delete(f);
			}
		}
		
		//Delete TmDependOnTask
		TmDependOnTask ttdots[] = (new TmDependOnTaskCriteria()).listTmDependOnTask();
		if (ttdots != null) {
			for (TmDependOnTask t : ttdots) {
				// TmDependOnTask rows are removed before the TmTask rows deleted next.
				TmDependOnTaskDAO.delete(t);
			}
		}
		
		//Delete TmTask
		TmTask ttaskss[] = (new TmTaskCriteria()).listTmTask();
		if (ttaskss != null) {
			for (TmTask t : ttaskss) {
				// Tasks reach here with their active stage already cleared at the start of the
				// method. TmTaskRole and TmTaskTag follow after the tasks.
				TmTaskDAO.delete(t);
			}
		}
		
		//Delete TmTaskRole
		TmTaskRole ttroles[] = (new TmTaskRoleCriteria()).listTmTaskRole();
		if (ttroles != null) {
			for (TmTaskRole t : ttroles) {
				TmTaskRoleDAO.delete(t);
			}
		}
		
		//Delete TmTaskTags
		TmTaskTag tttts[] = (new TmTaskTagCriteria()).listTmTaskTag();
		if (tttts != null) {
			for (TmTaskTag t : tttts) {
				TmTaskTagDAO.delete(t);
			}
		}
		
		//Delete TmMilestone
		TmMilestone tmills[] = (new TmMilestoneCriteria()).listTmMilestone();
		if (tmills != null) {
			for (TmMilestone m : tmills) {
				TmMilestoneDAO.delete(m);
			}
		}
		
		//Delete TmFollower
		TmFollower tfs[] = (new TmFollowerCriteria()).listTmFollower();
		if (tfs != null) {
			for (TmFollower f : tfs) {
				TmFollowerDAO.delete(f);
			}
		}
		
		//Delete TmBucketFile
		TmBucketFile tbs[] = (new TmBucketFileCriteria()).listTmBucketFile();
		if (tbs != null) {
			for (TmBucketFile b : tbs) {
				TmBucketFileDAO.delete(b);
			}
		}
		
		//Delete TmAttachment
		TmAttachment tas[] = (new TmAttachmentCriteria()).listTmAttachment();
		if (tas != null) {
			for (TmAttachment a : tas) {
				TmAttachmentDAO.delete(a);
			}
		}
		
		//Delete TaggedWebObject
		TaggedWebObject twos[] = (new TaggedWebObjectCriteria()).listTaggedWebObject();
		if (twos != null) {
			for (TaggedWebObject t : twos) {
				TaggedWebObjectDAO.delete(t);
			}
		}
		
		//Delete WebTag
		WebTag wtag[] = (new WebTagCriteria()).listWebTag();
		if (wtag != null) {
			for (WebTag t : wtag) {
				WebTagDAO.delete(t);
			}
		}
		
		//Delete TWTermAlias
		TWTermAlias talias[] = (new TWTermAliasCriteria()).listTWTermAlias();
		if (talias != null) {
			for (TWTermAlias a : talias) {
				TWTermAliasDAO.delete(a);
			}
		}
		
		//Delete TWTerm
		TWTerm terms[] = (new TWTermCriteria()).listTWTerm();
		if (terms != null) {
			for (TWTerm t : terms) {
				TWTermDAO.delete(t);
			}
		}
		
		//Delete TWStakeholder
		TWStakeholder tss[] = (new TWStakeholderCriteria()).listTWStakeholder();
		if (tss != null) {
			for (TWStakeholder s : tss) {
				TWStakeholderDAO.delete(s);
			}
		}
		
		//Delete VPUser_TWProject
		VPUser_TWProject uwps[] = (new VPUser_TWProjectCriteria()).listVPUser_TWProject();
		if (uwps != null) {
			for (VPUser_TWProject u : uwps) {
				VPUser_TWProjectDAO.delete(u);
			}
		}
		
		//Delete TWStakeholderGroup
		TWStakeholderGroup tsgs[] = (new TWStakeholderGroupCriteria()).listTWStakeholderGroup();
		if (tsgs != null) {
			for (TWStakeholderGroup g : tsgs) {
				TWStakeholderGroupDAO.delete(g);
			}
		}
		
		//Delete TWPublisherUpdate
		TWPublisherUpdate tpus[] = (new TWPublisherUpdateCriteria()).listTWPublisherUpdate();
		if (tpus != null) {
			for (TWPublisherUpdate u : tpus) {
				TWPublisherUpdateDAO.delete(u);
			}
		}
		
		//Delete TWPublisherTopicContent
		TWPublisherTopicContent tptcs[] = (new TWPublisherTopicContentCriteria()).listTWPublisherTopicContent();
		if (tptcs != null) {
			for (TWPublisherTopicContent c : tptcs) {
				TWPublisherTopicContentDAO.delete(c);
			}
		}
		
		//Delete TWPublisherTopic
		TWPublisherTopic tpts[] = (new TWPublisherTopicCriteria()).listTWPublisherTopic();
		if (tpts != null) {
			for (TWPublisherTopic t : tpts) {
				TWPublisherTopicDAO.delete(t);
			}
		}

		//Delete TWPublisherTopicSelection
		TWPublisherTopicSelection tptss[] = (new TWPublisherTopicSelectionCriteria()).listTWPublisherTopicSelection();
		if (tptss != null) {
			for (TWPublisherTopicSelection t : tptss) {
				TWPublisherTopicSelectionDAO.delete(t);
			}
		}
		
		//Delete TWPublisherGroupViewer
		TWPublisherGroupViewer tpgvs[] = (new TWPublisherGroupViewerCriteria()).listTWPublisherGroupViewer();
		if (tpgvs != null) {
			for (TWPublisherGroupViewer v : tpgvs) {
				TWPublisherGroupViewerDAO.delete(v);
			}
		}

		//Delete TWPublishSharedModel
		TWPublishSharedModel pmms[] = (new TWPublishSharedModelCriteria()).listTWPublishSharedModel();
		if (pmms != null) {
			for (TWPublishSharedModel p : pmms) {
				TWPublishSharedModelDAO.delete(p);
			}
		}

		//Delete TWPublishSharedDiagram
		TWPublishSharedDiagram tpsds[] = new TWPublishSharedDiagramCriteria().listTWPublishSharedDiagram();
		if (tpsds != null) {
			for (TWPublishSharedDiagram diagram : tpsds) {
				TWPublishSharedDiagramDAO.delete(diagram);
			}
		}

		//Delete TWPublisherViewer
		TWPublisherViewer tpvs[] = (new TWPublisherViewerCriteria()).listTWPublisherViewer();
		if (tpvs != null) {
			for (TWPublisherViewer v : tpvs) {
				TWPublisherViewerDAO.delete(v);
			}
		}

		//Delete TWProjectWatcher
		TWProjectWatcher pws[] = (new TWProjectWatcherCriteria()).listTWProjectWatcher();
		if (pws != null) {
			for (TWProjectWatcher w : pws) {
				TWProjectWatcherDAO.delete(w);
			}
		}

		//Delete VPUserGroup
		VPUserGroup vgs[] = (new VPUserGroupCriteria()).listVPUserGroup();
		if (vgs != null) {
			for (VPUserGroup g : vgs) {
				// The group's users are iterated as an array copy, so removing them from g.users
				// does not alter the collection being looped over. The group is then deleted with
				// an empty user set.
				for (VPUser u : g.users.toArray()) {
					g.users.remove(u);
				}
				VPUserGroupDAO.delete(g);
			}
		}
		
		//Delete TWProjectRevisionDetail
		VPServerDesignPersistentManager.instance().getSession()
			.createQuery("delete " + TWProjectRevisionDetail.class.getName() + " TWProjectRevisionDetail where " 
				+ "TWProjectRevisionDetail." + "orgId" + " = :orgId")
				.setInteger("orgId", InstanceConfig.getDefaultOrganizationId())
				.executeUpdate();
		
		//Delete TWProcessActionResult
		TWProcessActionResult tpars[] = (new TWProcessActionResultCriteria()).listTWProcessActionResult();
		if (tpars != null) {
			for (TWProcessActionResult r : tpars) {
				TWProcessActionResultDAO.delete(r);
			}
		}
		
		//Delete TWPermission
		TWPermission perms[] = (new TWPermissionCriteria()).listTWPermission();
		if (perms != null) {
			for (TWPermission p : perms) {
				TWPermissionDAO.delete(p);
			}
		}
		
		//Delete TWModule
		if (deleteOrg) {
			// Kept unless deleteOrg holds, like the other organization-level types.
			TWModule twms[] = (new TWModuleCriteria()).listTWModule();
			if (twms != null) {
				for (TWModule m : twms) {
					TWModuleDAO.delete(m);
				}
			}
		}

		//Delete TWMergedRevisionInfo
		TWMergedRevisionInfo tmris[] = (new TWMergedRevisionInfoCriteria()).listTWMergedRevisionInfo();
		if (tmris != null) {
			for (TWMergedRevisionInfo info : tmris) {
				TWMergedRevisionInfoDAO.delete(info);
			}
		}
		
		//Delete TWMergeRequest
		TWMergeRequest mrs[] = (new TWMergeRequestCriteria()).listTWMergeRequest();
		if (mrs != null) {
			for (TWMergeRequest r : mrs) {
				TWMergeRequestDAO.delete(r);
			}
		}

		//Delete VPUser
		VPUser vus[] = (new VPUserCriteria()).listVPUser();
		if (vus != null) {
			for (VPUser u : vus) {
				// The user's side of the group link is emptied too, using the same array-copy
				// loop, although the groups themselves were deleted above.
				for (VPUserGroup g : u.groups.toArray()) {
					u.groups.remove(g);
				}
				// Watched diagrams are detached before the user goes. TWPublishDiagram rows are
				// deleted later, after their own watchedBy sets are emptied.
				for (TWPublishDiagram d : u.watchedDiagram.toArray()) {
					u.watchedDiagram.remove(d);
				}
				VPUserDAO.delete(u);
			}
		}
		
		//Delete VPRole
		VPRole rls[] = (new VPRoleCriteria()).listVPRole();
		if (rls != null) {
			for (VPRole r : rls) {
				VPRoleDAO.delete(r);
			}
		}

		//Delete TWLDAPSetting
		if (deleteOrg) {
			// TWLDAPSetting rows survive unless deleteOrg holds.
			TWLDAPSetting tlss[] = (new TWLDAPSettingCriteria()).listTWLDAPSetting();
			if (tlss != null) {
				for (TWLDAPSetting s : tlss) {
					TWLDAPSettingDAO.delete(s);
				}
			}
		}
		
		//Delete TWFileRevision
		TWFileRevision twfrs[] = (new TWFileRevisionCriteria()).listTWFileRevision();
		if (twfrs != null) {
			//first break the relation
			for (TWFileRevision r : twfrs) {
				// Old-parent links between file revisions are cleared for all rows in a separate
				// pass, so no revision is deleted while another still points to it through that
				// link.
				r.setOldParent(null);
			}
			// Deletion starts only after the whole first pass has cleared every link.
			for (TWFileRevision r : twfrs) {
				TWFileRevisionDAO.delete(r);
			}
		}
		
		//Delete TWProjectRevision
		TWProjectRevision twprs[] = (new TWProjectRevisionCriteria()).listTWProjectRevision();
		if (twprs != null) {
			for (TWProjectRevision r : twprs) {
				// File revisions are gone by now; TWFileInfo follows after the project revisions.
				TWProjectRevisionDAO.delete(r);
			}
		}
		
		//Delete FileInfo
		TWFileInfo fis[] = (new TWFileInfoCriteria()).listTWFileInfo();
		if (fis != null) {
			for (TWFileInfo i : fis) {
				// Same two-pass pattern: every file's current-parent link is cleared before any
				// TWFileInfo is deleted.
				i.setCurrentParent(null);
			}
			for (TWFileInfo i : fis) {
				TWFileInfoDAO.delete(i);
			}
		}
		
		//Delete TWEvent
		TWEvent twes[] = (new TWEventCriteria()).listTWEvent();
		if (twes != null) {
			for (TWEvent e : twes) {
				TWEventDAO.delete(e);
			}
		}
		
		//Delete SharedDocument
		SharedDocument sds[] = (new SharedDocumentCriteria()).listSharedDocument();
		if (sds != null) {
			for (SharedDocument d : sds) {
				SharedDocumentDAO.delete(d);
			}
		}
		
		//Delete Session
		if (deleteOrg) {
			// Session rows are kept unless deleteOrg holds.
			Session sessions[] = (new SessionCriteria()).listSession();
			if (sessions != null) {
				for (Session s : sessions) {
					SessionDAO.delete(s);
				}
			}
		}
		
		//Delete ScTeamMember
		ScTeamMember ccs[] = (new ScTeamMemberCriteria()).listScTeamMember();
		if (ccs != null) {
			for (ScTeamMember c : ccs) {
				ScTeamMemberDAO.delete(c);
			}
		}
		
		//Delete ScSprintTeamMember
		ScSprintTeamMember scstms[] = (new ScSprintTeamMemberCriteria()).listScSprintTeamMember();
		if (scstms != null) {
			for (ScSprintTeamMember m : scstms) {
				ScSprintTeamMemberDAO.delete(m);
			}
		}
		
		//Delete ScSprintTeam
		ScSprintTeam sctts[] = (new ScSprintTeamCriteria()).listScSprintTeam();
		if (sctts != null) {
			for (ScSprintTeam t : sctts) {
				ScSprintTeamDAO.delete(t);
			}
		}
		
		//Delete UxSprint
		UxSprint ss2[] = (new UxSprintCriteria()).listUxSprint();
		if (ss2 != null) {
			for (UxSprint s : ss2) {
				// UxSprint goes before UxSprintMember here, the opposite of their order in
				// modelNames.
				UxSprintDAO.delete(s);
			}
		}
		
		//Delete UxSprintMember
		UxSprintMember usms[] = (new UxSprintMemberCriteria()).listUxSprintMember();
		if (usms != null) {
			for (UxSprintMember m : usms) {
				UxSprintMemberDAO.delete(m);
			}
		}
		
		//Delete ScTeam
		ScTeam scts[] = (new ScTeamCriteria()).listScTeam();
		if (scts != null) {
			for (ScTeam t : scts) {
				ScTeamDAO.delete(t);
			}
		}

		//Delete ScCard
		ScCard cdsr[] = (new ScCardCriteria()).listScCard();
		if (cdsr != null) {
			//first: remove self-refs
			for (ScCard c : cdsr) {
				// Parent links between cards are cleared in a first pass, so the second pass never
				// deletes a card that another still names as its parent.
				c.setParent(null);
			}
			for (ScCard c : cdsr) {
				ScCardDAO.delete(c);
			}			
		}
		
		//Delete ScRelease
		ScRelease srels[] = (new ScReleaseCriteria()).listScRelease();
		if (srels != null) {
			for (ScRelease r : srels) {
				ScReleaseDAO.delete(r);
			}
		}
		
		//Delete ScModelElement
		ScModelElement scmes[] = (new ScModelElementCriteria()).listScModelElement();
		if (scmes != null) {
			for (ScModelElement e : scmes) {
				ScModelElementDAO.delete(e);
			}
		}
		
		//Delete Saml2IdP
		Saml2IdP p2idps[] = (new Saml2IdPCriteria()).listSaml2IdP();
		if (p2idps != null) {
			for (Saml2IdP p : p2idps) {
				Saml2IdPDAO.delete(p);
			}
		}
		
		//Delete PublishContent 
		PublishContent pcs[] = (new PublishContentCriteria()).listPublishContent();
		if (pcs != null) {
			for (PublishContent c : pcs) {
				PublishContentDAO.delete(c);
			}
		}

		//Delete PmSearchHistory
		PmSearchHistory pmshs[] = (new PmSearchHistoryCriteria()).listPmSearchHistory();
		if (pmshs != null) {
			for (PmSearchHistory h : pmshs) {
				PmSearchHistoryDAO.delete(h);
			}
		}
		
		//Delete PmMap
		PmMap pms[] = (new PmMapCriteria()).listPmMap();
		if (pms != null) {
			for (PmMap l : pms) {
				PmMapDAO.delete(l);
			}
		}
		
		//Delete PmLabel
		PmLabel pmls[] = (new PmLabelCriteria()).listPmLabel();
		if (pmls != null) {
			for (PmLabel l : pmls) {
				PmLabelDAO.delete(l);
			}
		}
		
		//Delete PmIcon
		PmIcon icons[] = (new PmIconCriteria()).listPmIcon();
		if (icons != null) {
			for (PmIcon i : icons) {
				PmIconDAO.delete(i);
			}
		}
		
		//Delete PmFollower
		PmFollower fs[] = (new PmFollowerCriteria()).listPmFollower();
		if (fs != null) {
			for (PmFollower f : fs) {
				PmFollowerDAO.delete(f);
			}
		}
		
		//Delete PmDiagramShare
		PmDiagramShare dss[] = (new PmDiagramShareCriteria()).listPmDiagramShare();
		if (dss != null) {
			for (PmDiagramShare s : dss) {
				PmDiagramShareDAO.delete(s);
			}
		}

		//Delete TWPublishDiagram
		TWPublishDiagram pjcs[] = (new TWPublishDiagramCriteria()).listTWPublishDiagram();
		if (pjcs != null) {
			for (TWPublishDiagram c : pjcs) {
				// Users watching the diagram are removed from its watchedBy set, iterated as an
				// array copy, before the diagram is deleted.
				for (VPUser u : c.watchedBy.toArray()) {
					c.watchedBy.remove(u);
				}
				TWPublishDiagramDAO.delete(c);
			}
		}
		
		//Delete TWPublishDiagramLayer
		TWPublishDiagramLayer propls[] = (new TWPublishDiagramLayerCriteria()).listTWPublishDiagramLayer();
		if (propls != null) {
			for (TWPublishDiagramLayer l : propls) {
				TWPublishDiagramLayerDAO.delete(l);
			}
		}

		//Delete TWBranch
		TWBranch tbs2[] = (new TWBranchCriteria()).listTWBranch();
		if (tbs2 != null) {
			for (TWBranch b : tbs2) {
				// Branches are deleted before projects, and TWProject goes before
				// TWReferencedProject and TWProjectFolder.
				TWBranchDAO.delete(b);
			}
		}

		//Delete TWProject
		TWProject prjs[] = (new TWProjectCriteria()).listTWProject();
		if (prjs != null) {
			for (TWProject p : prjs) {
				TWProjectDAO.delete(p);
			}
		}

		//Delete TWReferencedProject
		TWReferencedProject refprjs[] = (new TWReferencedProjectCriteria()).listTWReferencedProject();
		if (refprjs != null) {
			for (TWReferencedProject r : refprjs) {
				TWReferencedProjectDAO.delete(r);
			}
		}
		
		//Delete TWPRojectFolder
		TWProjectFolder fos[] = (new TWProjectFolderCriteria()).listTWProjectFolder();
		if (fos != null) {
			for (TWProjectFolder f : fos) {
				// Folder parent links are cleared for all folders before any folder is deleted,
				// the same pattern as for cards and file revisions.
				f.setParent(null);
			}
			for (TWProjectFolder f : fos) {
				TWProjectFolderDAO.delete(f);
			}
		}
		
		//Delete TWCheckoutLog
		TWCheckoutLog ccs2[] = (new TWCheckoutLogCriteria()).listTWCheckoutLog();
		if (ccs2 != null) {
			for (TWCheckoutLog l : ccs2) {
				TWCheckoutLogDAO.delete(l);
			}
		}
		
		//Delete PmCell
		PmCell pccs[] = (new PmCellCriteria()).listPmCell();
		if (pccs != null) {
			for (PmCell c : pccs) {
				// PmCell rows go before PmCellRole, PmRow, PmColumn and the stakeholder tables.
				PmCellDAO.delete(c);
			}
		}
		
		//Delete PmCellRole
		PmCellRole pcrs[] = (new PmCellRoleCriteria()).listPmCellRole();
		if (pcrs != null) {
			for (PmCellRole r : pcrs) {
				PmCellRoleDAO.delete(r);
			}
		}
		
		//Delete PmRow
		PmRow rows[] = (new PmRowCriteria()).listPmRow();
		if (rows != null) {
			for (PmRow r : rows) {
				PmRowDAO.delete(r);
			}
		}
		
		//Delete PmRowStakeholder
		PmRowStakeholder rss[] = (new PmRowStakeholderCriteria()).listPmRowStakeholder();
		if (rss != null) {
			for (PmRowStakeholder s : rss) {
				PmRowStakeholderDAO.delete(s);
			}
		}
		
		//Delete PmColumn
		PmColumn cls[] = (new PmColumnCriteria()).listPmColumn();
		if (cls != null) {
			for (PmColumn c : cls) {
				PmColumnDAO.delete(c);
			}
		}
		
		//Delete PmCellStakeholder
		PmCellStakeholder css[] = (new PmCellStakeholderCriteria()).listPmCellStakeholder();
		if (css != null) {
			for (PmCellStakeholder c : css) {
				PmCellStakeholderDAO.delete(c);
			}
		}
		
		//Delete PmStakeholder
		PmStakeholder pss[] = (new PmStakeholderCriteria()).listPmStakeholder();
		if (pss != null) {
			for (PmStakeholder s : pss) {
				PmStakeholderDAO.delete(s);
			}
		}
		
		//Delete PmCellItem
		PmCellItem cits[] = (new PmCellItemCriteria()).listPmCellItem();
		if (cits != null) {
			for (PmCellItem i : cits) {
				// Each item's reference cell is cleared in a first pass, before any item is
				// deleted; PmCell rows were already deleted above.
				i.setReferenceCell(null);//remove rel first
			}
			for (PmCellItem i : cits) {
				PmCellItemDAO.delete(i);
			}
		}
		
		//Delete UxReference
		UxReference urfs[] = (new UxReferenceCriteria()).listUxReference();
		if (urfs != null) {
			for (UxReference r : urfs) {
				UxReferenceDAO.delete(r);
			}
		}
		
		//Delete PmAttachment
		PmAttachment atts[] = (new PmAttachmentCriteria()).listPmAttachment();
		if (atts != null) {
			for (PmAttachment a : atts) {
				PmAttachmentDAO.delete(a);
			}
		}
		
		//Delete PmActivity
		PmActivity acts[] = (new PmActivityCriteria()).listPmActivity();
		if (acts != null) {
			for (PmActivity a : acts) {
				PmActivityDAO.delete(a);
			}
		}

		//Delete JobHistory
		JobHistory jshs[] = (new JobHistoryCriteria()).listJobHistory();
		if (jshs != null) {
			for (JobHistory h : jshs) {
				JobHistoryDAO.delete(h);
			}
		}
		
		//Delete VPUserInfo
		VPUserInfo vuis[] = (new VPUserInfoCriteria()).listVPUserInfo();
		if (vuis != null) {
			for (VPUserInfo i : vuis) {
				VPUserInfoDAO.delete(i);
			}
		}
		
		//Delete FLModule
		FLModule flms[] = (new FLModuleCriteria()).listFLModule();
		if (flms != null) {
			for (FLModule m : flms) {
				FLModuleDAO.delete(m);
			}
		}
		
		//Delete FLAccessLog
		FLAccessLog flas[] = (new FLAccessLogCriteria()).listFLAccessLog();
		if (flas != null) {
			for (FLAccessLog f : flas) {
				FLAccessLogDAO.delete(f);
			}
		}
		
		//Delete FLAccessCode
		FLAccessCode flas2[] = (new FLAccessCodeCriteria()).listFLAccessCode();
		if (flas2 != null) {
			for (FLAccessCode f : flas2) {
				FLAccessCodeDAO.delete(f);
			}
		}
		
		//Delete DirectoryConnector
		DirectoryConnector dcrs[] = (new DirectoryConnectorCriteria()).listDirectoryConnector();
		if (dcrs != null) {
			for (DirectoryConnector c : dcrs) {
				DirectoryConnectorDAO.delete(c);
			}
		}
		
		//Delete API Quota
		APIQuota apis[] = (new APIQuotaCriteria()).listAPIQuota();
		if (apis != null) {
			for (APIQuota q : apis) {
				// APIQuota comes last, mirroring its first place in modelNames, so it is exported
				// first and removed last.
				APIQuotaDAO.delete(q);
			}
		}
	}
}
