/*
 * Brings a server database up to the newest version by applying an ordered list of version-tagged
 * DbPatch objects. patchDatabase reads the stored version and the per-phase versions, selects the
 * patches newer than each, and runs them in three phases: schema through runPreWork, SQL data
 * through runPostWork, then ORM data through runInTransaction. It records each success before
 * moving on, and finally stamps the server record with the newest selected version.
 * runBackgroundPatches picks the background patches newer than the server's background data
 * version and hands them to a BackgroundPatchThread. patchDataSince replays organization patches
 * for one organization while the default organization id is temporarily switched. A static flag,
 * loaded only for database type 2, is exposed through isBgPatchEnabled.
 */
package app.upgrade;

import app.bootstrap.VPServerManager;
import app.db.migration.*;
import app.db.migration2.*;
import app.db.migrations.*;
import app.fix.*;
import app.migration.*;
import app.org.InstanceConfig;
import app.patch.*;
import app.step.*;
import app.update.*;
import com.vp.vpserver.server.model.VPServer;
import com.vp.vpserver.server.model.VPServerDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.shared.admin.AdDatabaseSettingDTO;
import db.patch.*;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.dialect.Dialect;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import v.AppLog;

/**
 * Each database access below takes a fresh session from VPServerDesignPersistentManager. The patch
 * list belongs to each instance, while bgPatchEnabled is static and so shared by all instances.
 */
public class DbPatcher {
	
	/**
	 * Compared as a string against the stored version. A stored version that sorts lower gets the
	 * server version columns added first, and one equal to it has its missing per-phase versions
	 * filled in. For eight-digit versions such as these, lexical order matches date order, e.g.
	 * "20120323" sorts before "20120903".
	 */
	private static final String MAX_VERSION = "20120903";
	
	/**
	 * Tri-state flag: null means not loaded yet, which isBgPatchEnabled reports as false. Only
	 * loadBgPatchSetting sets it, and each new DbPatcher clears it back to null.
	 */
	static private Boolean bgPatchEnabled = null;
	/**
	 * Read as running from oldest to newest. getLatestVersion returns the last entry's version,
	 * and patchDatabase starts at the first entry newer than the stored version.
	 * runBackgroundPatches scans backwards and stops at the first background patch that is not
	 * newer.
	 */
	private List<DbPatch> patches = new ArrayList<DbPatch>();
	
	/**
	 * Registers every known patch in run order, which is also the order in which patchDatabase and
	 * patchDataSince apply them. A new patch therefore belongs after the last entry, with a
	 * version sorting above all earlier ones.
	 */
	public DbPatcher() {
		patches.add(new VptsPasswordPatch());
		patches.add(new DiagramImageAnnotationPatch());
		patches.add(new SessionTablePatch());
		patches.add(new InitialSchema());
		patches.add(new CheckInDescriptionClob());
		patches.add(new UpdateSiteUrlColumn());
		patches.add(new EvNotifyFlagsMigration());
		
		patches.add(new AccessInternetColumn());
		patches.add(new BuildAndLastUpdateColumns());
		
		patches.add(new PublisherViewerSchema());
		patches.add(new PublishDiagramSchema());
		patches.add(new PublisherTopicSchema());
		patches.add(new FolderTree());
		
		patches.add(new MilestoneStatuses());
		patches.add(new AccessChecker());
		
		patches.add(new VPServerSessionPatch());
		
		patches.add(new TWPublisherGroupViewerPatch());
		patches.add(new ModuleFlagColumnsPatch());
		patches.add(new LatestVersionsSeedPatch());
		patches.add(new LdapPermissionsColumnPatch());
		
		patches.add(new RevisionFixPatch());

		patches.add(new BranchRevisionSyncPatch());

		patches.add(new CreateLdapSettingTable());
		patches.add(new AddLdapUserColumns());
		
		patches.add(new AddLdapRefreshColumns());
		patches.add(new AddLdapGroupParentColumn());

		patches.add(new ServerVersionColumns());
		
		patches.add(new AddUserPermissionColumns());
		
		patches.add(new BranchPathMigration());
		
		patches.add(new TopicIsReplyColumnMigration());
		patches.add(new TopicReplyFlagMigration());
		patches.add(new LdapSettingColumnsMigration());
		patches.add(new ModuleResetLockNoteMigration());
		patches.add(new GroupedCountColumnMigration());

		patches.add(new LastActivityDatesMigration());
		patches.add(new TopicProjectIdMigration());
		
		patches.add(new AddBranchPublisher());
		patches.add(new ModifyPublisherUpdateUserId());

		patches.add(new PublishDiagramBranchLink());
		patches.add(new AddPublisherUpdateProjectId());
		patches.add(new RelaxPublisherUpdateUserId());
		
		patches.add(new RevisionFileConversion());
		
		patches.add(new OrgIdUpgrade());
		patches.add(new CreateOrganizationTable());
		patches.add(new ReplaceUserEmailIndex());
		
		patches.add(new ReplaceRoleNameIndex());
		patches.add(new AddBranchToProjectTables());
		patches.add(new AddInviteColumns());
	
		patches.add(new DiskUsageUpgrade());
		patches.add(new InviteCodeUpgrade());
		patches.add(new ManagerRoleUpgrade());
		patches.add(new ServerExpiryUpgrade());
		patches.add(new KeyDiagramUpgrade());
		patches.add(new TwIdIndexUpgrade());
		patches.add(new OrgSnUpgrade());
		patches.add(new RevisionDetailUpgrade());
		patches.add(new BgDataVersionUpgrade());
		patches.add(new DiffTypeUpgrade());
		patches.add(new RevisionDetailOrgIdUpgrade());
		patches.add(new OrganizationExpiryUpgrade());
		
		patches.add(new ProductUpgrade());
		patches.add(new RenewKeyIntervalUpgrade());
		patches.add(new DiagramIdTypeUpgrade());
		patches.add(new ModelIdUpgrade());
		
		patches.add(new AddActionTypeColumns());

		patches.add(new AddConfigViewpointsColumn());
		patches.add(new DropCustomizeUseCaseRankColumns());
		patches.add(new DropEmailOrgIdIndex());
		patches.add(new TaskSchemaUpgrade());
		patches.add(new AddMimeTypeColumn());
		
		patches.add(new AddProfilePictureFilePathColumn());
		patches.add(new AddTagDescriptionAndFavoriteTagId());
		patches.add(new AddTagFgColorColumn());

		patches.add(new AddIxrevanColumns());
		patches.add(new AddDeletedStoryColumns());

		patches.add(new InitProjectIdColumns());
		patches.add(new ProjectRevisionDetailUpgrade());
		
		patches.add(new TaskIdNullableUpgrade());
		patches.add(new PublishDiagramNameUpgrade());
		patches.add(new UserInfoSequenceUpgrade());
		
		patches.add(new AttachmentColumnsUpgrade());
		
		patches.add(new PublisherTopicUpgrade());
		patches.add(new SharedDiagramMigration());
		
		patches.add(new TopicContentMigration());
		patches.add(new TopicSelectionMigration());
		
		patches.add(new CompositeIdMigration());
		
		patches.add(new UpdateSummaryMigration());
		
		patches.add(new DiagramThumbnailMigration());
		patches.add(new PublisherTopicMigration());
		
		patches.add(new MilestoneColumnPatch());
		
		patches.add(new LdapSecureConnectionPatch());
		
		patches.add(new StoryProjectColumnPatch());
		patches.add(new PublisherUpdateCleanupPatch());
		
		patches.add(new StoryContentTaskColumnPatch());
		
		patches.add(new LdapOverridePermissionPatch());
		
		patches.add(new TaskUnreadPatch());
		
		patches.add(new ProjectAccessTablePatch());
		patches.add(new WorkingSettingTablePatch());
		
		patches.add(new ThumbnailNeedPatch());
		
		patches.add(new DecisionTablePatch());
		patches.add(new PublisherTopicNullablePatch());
		patches.add(new AttachmentTwFileIdUpgrade());

		patches.add(new DirectoryConnectorUpgrade());
		patches.add(new MilestoneTaskWorkingDaysUpgrade());
		
		patches.add(new ProjectDisplayNameUpgrade());
		patches.add(new DesignPatternConfigUpgrade());
		patches.add(new ForgotPwdPatch());

		patches.add(new PmFollowerPatch());
		patches.add(new PmAttachmentSchema());
		patches.add(new SharedDiagramCachePatch());
		patches.add(new DiagramShareSchema());
		
		patches.add(new DocTemplateColumnPatch());
		patches.add(new FileSizePatch());
		patches.add(new PublisherBulkSharePatch());
		
		patches.add(new TaskDraftCommentReadStoryPatch());
		patches.add(new TaskStagePatch());
		patches.add(new AndroidDeviceTokenPatch());
		patches.add(new AddWireframeStateColumns());
		patches.add(new DropSharedDiagramColumns());
		patches.add(new AddPublisherAllLayers());
		
		patches.add(new UeXcelerPatch());
		patches.add(new UseCaseSchemaUpgrade());
		patches.add(new UxUserStoryLogUpgrade());
		patches.add(new ProjectDiskUsageColumnUpgrade());
		patches.add(new ProjectLastUserStoryUserIdColumnUpgrade());
		patches.add(new UxReferenceTableUpgrade());
		patches.add(new UxDependentModelTableUpgrade());
		
		patches.add(new AddProjectModifiedAtPatch());
		patches.add(new AddUserStorySyncWithVppPatch());
		patches.add(new CreatePublishSharedModelTablePatch());

		patches.add(new AddReferencedDiagramBranchIdPatch());
		patches.add(new ChangeUserStoryNameToTextPatch());
		patches.add(new ChangeDescriptionToLongTextPatch());
		
		patches.add(new FixSprintMemberUserStoryPatch());
		
		patches.add(new AddOrganizationUpgradePendingPatch());
		patches.add(new AddMilestoneDefaultTaskDueDatePatch());

		patches.add(new AddProjectUseCaseStatementPatch());

		patches.add(new ChangeTaskRemindBeforePatch());
		patches.add(new AddReferencedDiagramNamePatch());

		patches.add(new MakeProjectIdNullable());
		patches.add(new PublishDiagramLayerMigration());

		patches.add(new UserStoryEstimationMigration());
		
		patches.add(new ValidPeriodMigration());
		
		patches.add(new DocTemplateSyncMigration());
		
		patches.add(new ConfirmationStepMigration());

		patches.add(new AddUserStoryLogContentId());
		
		patches.add(new AddTaskStageIndex());
		patches.add(new AddKanbanStatusListIndex());
		patches.add(new AddClientEvalExpiryDate());

		patches.add(new AddPaneVisibilityColumns());
		patches.add(new AddWatermark());

		patches.add(new CreateTaggedValueTable());
		patches.add(new UserStoryStatusSetup());
		patches.add(new ConfigUxStatusMigration());
		patches.add(new UserStoryLogContentIdMigration());
		patches.add(new OrganizationServerUrlMigration());

		patches.add(new TaggedValueEnumUpgrade());
		patches.add(new TermGlossaryUpgrade());

		patches.add(new MilestoneStatusTablePatch());
		patches.add(new ManageTaskPoolStatusPatch());
		patches.add(new UserStoryStatusIndexPatch());

		patches.add(new MatrixChartPatch());
		patches.add(new CreateUxUseCaseContext());
		patches.add(new UxFollowerSchemaPatch());
		patches.add(new TWTermNameClobPatch());
		
		patches.add(new TmTaskAssigneePatch());
		
		patches.add(new Saml2IdPSchemaPatch());

		patches.add(new UxTagInactivePatch());
		
		patches.add(new VPUserLastLoginPatch());
		
		patches.add(new AddUserProjectPermissionColumns());
		patches.add(new AddProjectFolderTable());
		patches.add(new ReplaceUserStoryStatusIndex());
		
		patches.add(new MigrateBranchNames());
		patches.add(new ReduceAdminUsers());
		patches.add(new AlterPublishDiagramDocumentation());
		
		patches.add(new TaskRoleMigration());
		patches.add(new TaskRoleStatusEnumMigration());
		patches.add(new MilestoneIndexMigration());
		patches.add(new StakeholderMigration());
		patches.add(new SubTaskListIndexDropMigration());
		patches.add(new TaskCompletePercentUpgrade());
		patches.add(new MilestoneTypeUpgrade());
		patches.add(new UserShowRoleUpgrade());
		
		patches.add(new LicenseColumnUpgrade());
		patches.add(new ModuleOrgUpgrade());

		patches.add(new UserStoryScCardUpgrade());
		patches.add(new StoryCardColumnsPatch());
		patches.add(new EstimationColumnsPatch());
		patches.add(new CardStatusPatch());
		patches.add(new ScrumColumnsPatch());
		
		patches.add(new ModelElementTablePatch());
		
		patches.add(new CreatePmTablesMigration());
		patches.add(new AddShowRowToPmMap());
		patches.add(new ChangePmCellActivityIdType());

		patches.add(new CreateWebDiagramTable());
		patches.add(new TmTaskRoleIdUpgrade());
		patches.add(new PmMapIdUpgrade());
		patches.add(new SubColumnUpgrade());
		patches.add(new CompletedColumnUpgrade());
		patches.add(new AllowCreateColumnsUpgrade());
		
		patches.add(new ConfirmationTokenUpgrade());
		
		patches.add(new GoogleIdUpgrade());
		patches.add(new SupportGoogleAccountUpgrade());
		patches.add(new AffinityColumnsUpgrade());
		patches.add(new SpikeColumnsUpgrade());
		
		patches.add(new ExposeUserStoryInMapUpgrade());
		patches.add(new CreatePmCellRole());
		patches.add(new AddTaskMapColumns());
		
		patches.add(new AddBacklogListIndex());
		patches.add(new AddTWProjectStatus());
		
		patches.add(new CreateWebDiagramRevision());
		
		patches.add(new CreateTWProjectWatcher());

		patches.add(new TopicStatusColumnUpgrade());
		
		patches.add(new PmCellItemSchemaUpgrade());
		
		patches.add(new PmCustomStyleColumnUpgrade());
		patches.add(new WebDiagramPaletteTableUpgrade());

		patches.add(new VpUserLicenseColumnUpgrade());
		patches.add(new ProjectExtendSubscriptionUpgrade());
		patches.add(new OrganizationPaneBacklogUpgrade());
		
		patches.add(new CustomerJourneyMappingPatch());

		patches.add(new RowVisibilityPatch());
		patches.add(new IconTablePatch());
		patches.add(new CellDataColumnsPatch());
		patches.add(new CellStakeholderTablePatch());

		patches.add(new OrgIdDefaultPatch());
		
		patches.add(new CellNameColumnPatch());
		patches.add(new AddPmRowBgUri());

		patches.add(new ProcessActionResultSchema());
		patches.add(new WebDiagramVpIdPatch());

		patches.add(new JitWorkItemsPatch());

		patches.add(new WebDiagramGalleryIdPatch());

		patches.add(new OnlineLicensePatch());

		patches.add(new WebDiagramStatusPatch());

		patches.add(new EvaluationExpiryPatch());
		
		patches.add(new ScModifiedAtPatch());
		
		patches.add(new AddVpIdColumns());
		patches.add(new AddBaggageIdColumns());
		
		patches.add(new AddUeXcelerVpIdColumn());
		
		patches.add(new AddVpDesktopOptionsColumn());
		patches.add(new RecreateMilestoneStatusIndex());
		patches.add(new AddWebDiagramPages());

		patches.add(new OrganizationTypeMigration());
		patches.add(new MergedRevisionBranchMigration());

		patches.add(new AutoMirrorModelMigration());
		patches.add(new WorkspaceIdMigration());
		patches.add(new SplitStoryIdMigration());
		patches.add(new UserStoryMapStructureMigration());
		patches.add(new PmActivityAvailableTypeMigration());
		
		patches.add(new PmActivityIndexMigration());
		patches.add(new TmTaskEffortMigration());
		patches.add(new SprintMilestoneIdMigration());
		patches.add(new AddUxSprintInitialEffort());
		patches.add(new AddVPUserCustomProcessCanvas());
		
		patches.add(new CreateWebDiagramPage());
		patches.add(new AssignVpIds());
		patches.add(new ChangeWebDiagramIdColumn());

		patches.add(new AddVPUserTWProjectAllowPostTaskComment());

		patches.add(new AddManageTaskTag());

		patches.add(new ChangeUserStoryMapStructureDefault());

		patches.add(new CreateWebTagTables());
		
		patches.add(new UpdateCustomProcessCanvas());

		patches.add(new AddSprintDurationSkipHoliday());

		patches.add(new UpdatePmActivityTimestamp());

		patches.add(new AddKeywordsColumns());
		patches.add(new AddGalleryIdToPmMap());

		patches.add(new ModifyKeywordsLongText());
		patches.add(new AddReferencePmCellItem());

		patches.add(new AddIsCellReferenceEnabled());

		patches.add(new AddUxReferenceId());

		patches.add(new FixEpicCardStatus());
		
		patches.add(new AddSaml2IdPServerBaseUrl());

		patches.add(new WebDiagramRevisionPurge());

		patches.add(new DefaultTeamPatch());

		patches.add(new VpProcessTablesUpgrade());
		patches.add(new ProcessAuthorPatch());
		patches.add(new MilestoneIdColumnUpgrade());

		patches.add(new BehaviorTypeColumnUpgrade());
		patches.add(new ActivateDateColumnUpgrade());

		patches.add(new FormsLicenseColumnUpgrade());
		patches.add(new InitialEffortMigration());
		patches.add(new ColumnWidthUpgrade());

		patches.add(new WebDiagramTemplateUpgrade());
		
		patches.add(new FormsDiskUsageColumnUpgrade());

		patches.add(new PatchPmMapTemplate());
		patches.add(new PatchTaskVpAndBaggage());
		patches.add(new PatchPaletteUuid());
		patches.add(new PatchPaletteKind());
		patches.add(new PatchPaletteCategory());
		patches.add(new PatchProcessActionResultEa());
		patches.add(new PatchCellCustomStyle());
		patches.add(new PatchMapCellStyle());

		patches.add(new PatchUserTabularLicense());
		
		patches.add(new PatchDiagramKind());
		patches.add(new PatchServerEnableTabular());

		patches.add(new PatchDiagramTypeNames());
		patches.add(new PatchSaml2IdpSpEntityId());
		
		patches.add(new PatchPmMapStatus());
		
		patches.add(new PatchWebDiagramPaletteTag());
		patches.add(new PatchVPUserGroupId());
		patches.add(new PatchManageProcessBlueprint());
		
		patches.add(new PatchInfoartLicense());
		
		patches.add(new PatchPaletteTagFilters());
		patches.add(new PatchPaletteTagInfoCharts());
		patches.add(new PatchPaletteTagFrames());
		
		patches.add(new WebDiagramCaptionPatch());
		patches.add(new SharedDocumentTablePatch());
		patches.add(new SharedDocumentDescriptionPatch());
		patches.add(new SharedDocumentIndexPatch());

		patches.add(new UserStoryStatusRemovedPatch());

		patches.add(new WebDiagramLangPatch());
		patches.add(new VPOrganizationLockEndDatePatch());
		patches.add(new WebAssetTablePatch());
		patches.add(new WebDiagramGalleryIndexPatch());
		patches.add(new WebAssetNamePatch());
		patches.add(new WebAssetContentTypePatch());
		patches.add(new VPUserMatrixPasswordPatch());
		patches.add(new VPUserMatrixUserIdPatch());

		patches.add(new WebAssetFileMetadataPatch());
		patches.add(new WebDiagramPaletteCollagePatch());
		patches.add(new WebAssetVisibilityPatch());

		patches.add(new WebDiagramPaletteAnimationPatch());

		patches.add(new AddDiagramContentIdColumn());
		patches.add(new AddAssetCreateAtColumn());

		patches.add(new AddDiagramDeletedAtColumn());
		patches.add(new AddOrganizationCsAccountEmailColumn());

		patches.add(new AddDiagramProjectMemberPermissionColumn());
		patches.add(new AddDiagramInno2sBoardModifiedAtColumn());

		patches.add(new AddDiagramSizeColumns());
		patches.add(new BookshelfMigration());

		patches.add(new CreateDocumentLogTable());

		patches.add(new AddPmMapCreateAtColumn());

		patches.add(new AddDocumentLogKindColumn());

		patches.add(new AddDocumentLogDocumentDeletedColumn());
		patches.add(new CreateDocumentLogOrgDeletedIndex());

		patches.add(new CreateTWEventTable());

		patches.add(new WebAssetDescriptionUpgrade());

		patches.add(new ManagePluginsPermissionUpgrade());

		patches.add(new ManageTemplateProjectsPermissionUpgrade());

		patches.add(new WebDiagramParentIdUpgrade());

		patches.add(new WebDiagramSizeUpgrade());

		patches.add(new OnlineStorageUsageUpgrade());
		
		patches.add(new WebDocumentLogModeRenameUpgrade());

		patches.add(new ProjectPublishSchemaUpgrade());
		patches.add(new PluginSourceIdMigration());

		patches.add(new OrganizationSettingSchemaUpgrade());
		patches.add(new AddBranchTwIdToProjectPublish());
		patches.add(new AddProjectTwIdToProjectPublish());
		patches.add(new AddNewUserDefaultsToUserGroup());
		patches.add(new AddManageProjectPublishToUsers());

		patches.add(new AddGroupPermissionsToUsers());
		patches.add(new CreateTwPermissionTable());
		patches.add(new AddGroupPermissionsToRoles());
		patches.add(new AddManageFolderToUsers());

		patches.add(new WebAssetMetaMigration());

		patches.add(new WebDiagramRefMigration());

		patches.add(new TtsHistoryMigration());

		patches.add(new ApiQuotaMigration());

		patches.add(new VpUserLicenseMigration());

		patches.add(new WebDiagramStorageMigration());

		patches.add(new DeletePendingMigration());
		
		patches.add(new CreatePublishContentTable());
		
		patches.add(new CreateMergeRequestTable());
		patches.add(new AddMergeRequestObjective());

		patches.add(new AlterPublisherAuthorIdNullable());
		patches.add(new AddPublisherAuthorNames());
		
		patches.add(new AddProjectPublishColumns());
		patches.add(new ProjectPublisherMigration());
		
		patches.add(new WebAssetTagSchema());
		patches.add(new WebAssetTagOrgPatch());
		
		patches.add(new WebAssetGroupIdColumn());

		patches.add(new JobHistoryTableSchema());
		
		patches.add(new TWProjectQueryColumn());

		patches.add(new VPOrganizationSpaceBaseUrlColumn());

		patches.add(new VPUserLicenseExpiryColumns());
		
		patches.add(new TWProjectQueryColumnReset());

		patches.add(new WebDiagramUrlColumn());

		patches.add(new VPUserEnableOtpColumn());
		patches.add(new TrustedDeviceTableSchema());

		patches.add(new WebNamespaceColumns());

		patches.add(new VPOrganizationSpaceStorageUsageColumn());
		
		patches.add(new VPOrganizationProjectExplorerColumn());
		
		patches.add(new QueryBaseMemberSchemaUpgrade());
		patches.add(new OrganizationQueryBaseLicenseUpgrade());
		
		// Clears the static flag for every instance, so isBgPatchEnabled reads false until a
		// patchDatabase run that has patches to apply reloads it.
		resetBgPatchFlag();
	}
	
	private void resetBgPatchFlag() {
		bgPatchEnabled = null;
	}
	
	/**
	 * Refresh background patch enable flag.
	 */
	private void refreshBgPatchSetting() {
		// DbPatch.getStep() holds the database type code that patchDatabase stores through
		// DbPatch.setStep just before calling this. Only code 2 loads the setting; every other
		// type leaves the flag as it was, which is null right after construction.
		switch (DbPatch.getStep()) {
		case 2: // MySQL
			loadBgPatchSetting();
			break;
			
		default:
			break;			
		}		
	}
	
	/**
	 * An empty list falls back to "1". Otherwise the version of the last registered patch is
	 * returned, which the list order makes the newest.
	 */
	public String getLatestVersion() {
		int len = patches.size();
		if (len == 0) {
			return "1";
		} else {
			return patches.get(len - 1).getVersion();
		}
	}
	
	public boolean patchDatabase(AdDatabaseSettingDTO conSet) throws PersistentException {
		// first of all, phrase out the database type
		String sDbType = "Unknown";
		String dbDescription = "";
		switch(conSet.getDbType())
		{
		case 1:
			sDbType = "Oracle";
			break;
		case 2:
			sDbType = "MySQL";
			break;
		case 3:
			sDbType = "SQL Server";
			break;
		case 4:
			sDbType = "Postgresql";
			break;
		case 5:
			sDbType = "Embedded";
			break;
		default:
			break;
		}
		
		// Embedded databases are described by name. Others use the connection URL when one is
		// configured, else host and port, e.g. host h with port 3306 gives "h: 3306".
		if (conSet.getDbType() == 5)
		{
			dbDescription = conSet.getDbName();
		}
		else if (conSet.getIsDbConnectionUrl())
		{
			dbDescription = conSet.getDbConnectionUrl();
		}
		else
		{
			dbDescription = conSet.getDbHost() + ": " + conSet.getDbPort();
		}
		AppLog.ErrorLogger.info("Server DB: " + sDbType + " (" + dbDescription + ")");
		
		// look up current db version
		String currentVer = getDbVersion(true);

		// Without a readable stored version no patch can be selected, so the run stops with false
		// before anything is changed.
		if (currentVer == null || currentVer.trim().length() == 0) {
			AppLog.ErrorLogger.error("Unable to identify your database version.");
			return false;
		}
		AppLog.ErrorLogger.info("Your current DB version is: " + currentVer);

		// Add server version columns on 20120903
		if (DbPatcher.MAX_VERSION.compareToIgnoreCase(currentVer) > 0) {
			// Reached only when the stored version sorts below MAX_VERSION, e.g. "20120323". A
			// false result is only logged as a warning, and the run goes on to read the detailed
			// versions.
			if (ServerVersionColumns.addVersionColumns(conSet.getDbType()) == false) {
				AppLog.ErrorLogger.warn("Unable to patch database " + DbPatcher.MAX_VERSION + ".");
			}
		}
		
		// The detailed versions record how far each of the three phases has got. If they cannot be
		// read, the run stops with false.
		VersionInfo verInfo = getDbVersionInfo();
		if (verInfo == null) {
			AppLog.ErrorLogger.error("Unable to identify your detailed database version.");
			return false;
		}

		// When the stored version equals MAX_VERSION, each phase version still missing is set to
		// that same version, both in memory and in the database. This gives the selection loop
		// below a value to compare each phase against.
		if (DbPatcher.MAX_VERSION.compareToIgnoreCase(currentVer) == 0) {
			if (verInfo.schemaVersion == null) {
				verInfo.schemaVersion = currentVer;
				saveVersionProperty(VPServerDesignPersistentManager.instance().getSession(), "schemaVersion", currentVer);
			}

			if (verInfo.dataVersion == null) {
				verInfo.dataVersion = currentVer;
				saveVersionProperty(VPServerDesignPersistentManager.instance().getSession(), "dataVersion", currentVer);
			}

			if (verInfo.ormVersion == null) {
				verInfo.ormVersion = currentVer;
				saveVersionProperty(VPServerDesignPersistentManager.instance().getSession(), "ormVersion", currentVer);
			}
		}

		// split patches to three groups: schema update, SQL data update and ORM data update
		boolean startPatch = false;
		List<DbPatch> schemaPatches = new ArrayList<DbPatch>();
		List<DbPatch> dataPatches = new ArrayList<DbPatch>();
		List<DbPatch> ormPatches = new ArrayList<DbPatch>();
		// Tracks the last patch placed in any group. Its version is stamped on the server record
		// after success, and it is non-null whenever at least one group is non-empty.
		DbPatch newestPatch = null;
		// startPatch turns on at the first patch newer than the stored version and stays on. From
		// then on, each patch joins every phase whose recorded version it is newer than. E.g. with
		// stored, data and ORM versions A, schema version B, and patches A<B<C: B joins only the
		// data and ORM lists, C joins all three, and newestPatch ends as C.
		for (DbPatch patch : patches) {
			if (!startPatch) {
				if (patch.getVersion().compareToIgnoreCase(currentVer) > 0) {
					startPatch = true;
				}
			}

			if (startPatch) {
				boolean addToPatchList = false;
				if (patch.getVersion().compareToIgnoreCase(verInfo.schemaVersion) > 0) {
					schemaPatches.add(patch);
					addToPatchList = true;
				}

				if (patch.getVersion().compareToIgnoreCase(verInfo.dataVersion) > 0) {
					dataPatches.add(patch);
					addToPatchList = true;
				}

				if (patch.getVersion().compareToIgnoreCase(verInfo.ormVersion) > 0) {
					ormPatches.add(patch);
					addToPatchList = true;
				}

				if (addToPatchList) {
					newestPatch = patch;
				}
			}
		}

		// if no patches are needed
		if (schemaPatches.isEmpty() && dataPatches.isEmpty() && ormPatches.isEmpty()) {
			// Nothing is newer in any phase, so true is returned without touching the step or the
			// background flag.
			AppLog.ErrorLogger.info("No any updates are available.");
			return true;
		}

		// The step must be set before refreshBgPatchSetting, which reads it to decide whether to
		// load the background setting.
		DbPatch.setStep(conSet.getDbType());
		refreshBgPatchSetting();

		// update schema
		boolean ok = true;
		// Schema phase: each patch runs runPreWork in its own session and transaction, committed
		// only when it returns true. schemaVersion is saved right after each success, so it
		// follows the last schema patch that finished. The loop stops at the first failure, and
		// the session is closed on every pass.
		Iterator<DbPatch> iSchemaPatch = schemaPatches.iterator();
		while (iSchemaPatch.hasNext() && ok) {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			DbPatch patch = iSchemaPatch.next();
			try {
				AppLog.ErrorLogger.info("Start update schema of " + patch.getVersion() + "...");
				PersistentTransaction transaction = session.beginTransaction();
				try {
					ok = patch.runPreWork(session);
					if (ok) {
						transaction.commit();
					} else {
						transaction.rollback();
					}
				} catch (PersistentException e) {
					AppLog.ErrorLogger.info(e);
					transaction.rollback();
					ok = false;
				}

				if (ok) {
					saveVersionProperty(session, "schemaVersion", patch.getVersion());
				}
				AppLog.ErrorLogger.info("Finish update schema of " + patch.getVersion() + ": " + ok);
			} catch (Throwable e) {
				// Any other error, such as one thrown while opening the transaction, also marks
				// the run failed instead of escaping the method.
				AppLog.ErrorLogger.info(e);
				ok = false;
			}
			session.close();
		}

		// update data using SQL statements
		if (ok) {
			// Runs only if every schema patch succeeded. It follows the same per-patch session and
			// transaction pattern with runPostWork, saving dataVersion after each success.
			Iterator<DbPatch> iDataPatch = dataPatches.iterator();
			while (iDataPatch.hasNext() && ok) {
				PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
				DbPatch patch = iDataPatch.next();
				try {
					AppLog.ErrorLogger.info("Start update data(SQL) of " + patch.getVersion() + "...");
					PersistentTransaction transaction = session.beginTransaction();
					try {
						ok = patch.runPostWork(session);
						if (ok) {
							transaction.commit();
						} else {
							transaction.rollback();
						}
					} catch (PersistentException e) {
						AppLog.ErrorLogger.info(e);
						transaction.rollback();
						ok = false;
					}

					if (ok) {
						saveVersionProperty(session, "dataVersion", patch.getVersion());
					}
					AppLog.ErrorLogger.info("Finish update data of " + patch.getVersion() + ": " + ok);
				} catch (Throwable e) {
					AppLog.ErrorLogger.info(e);
					ok = false;
				}
				session.close();
			}
		} else {
			AppLog.ErrorLogger.debug("skip update data(SQL)...");
		}

		// update data using ORM objects
		if (ok) {
			// Opens no transaction here: runInTransaction receives the bare session. ormVersion is
			// saved only when it returns true, and a thrown error counts as failure.
			Iterator<DbPatch> iOrmPatch = ormPatches.iterator();
			while (iOrmPatch.hasNext() && ok) {
				PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
				DbPatch patch = iOrmPatch.next();
				try {
					AppLog.ErrorLogger.info("Start update data(ORM) of " + patch.getVersion() + "...");
					ok = patch.runInTransaction(session);
				} catch (Throwable e) {
					AppLog.ErrorLogger.info(e);
					ok = false;
				}

				if (ok) {
					saveVersionProperty(session, "ormVersion", patch.getVersion());
				}
				AppLog.ErrorLogger.info("Finish update data(ORM) of " + patch.getVersion() + ": " + ok);
				session.close();
			}
		} else {
			AppLog.ErrorLogger.info("skip update data(ORM)...");
		}

		if (ok) {
			// Reached only when all three phases succeeded. The single server record is loaded,
			// all four of its version fields are set to the newest selected patch's version, and
			// the outcome of the save becomes the method's result.
			VPServer server = VPServerDAO.loadVPServerByQuery(null, null);
			String latestVer = newestPatch.getVersion();
			server.setVersion(latestVer);
			server.setSchemaVersion(latestVer);
			server.setDataVersion(latestVer);
			server.setORMVersion(latestVer);
			ok = VPServerDAO.save(server);
			AppLog.ErrorLogger.info("Database patched to " + latestVer + ": " + (ok ? "success" : "fail"));
		} else {
			AppLog.ErrorLogger.info("Fail to patch database.");
		}

		return ok;
	}
	
	public void startBackgroundPatches() {
		// Same as runBackgroundPatches(false): the patches run on a new thread and this call
		// returns at once.
		runBackgroundPatches(false); // async
	}
	
	public void runBackgroundPatches(boolean synchronous) {
		try {
			// A null background version means none has been recorded, and every background patch
			// is then selected.
			String bgDataVersion = VPServerManager.getServer().getBgDataVersion();

			AppLog.ErrorLogger.info("Your current background patch version is: " + bgDataVersion);
			List<BackgroundPatch> bgPatches = new ArrayList<BackgroundPatch>();
			// Walks from the newest entry backwards, skipping patches that are not BackgroundPatch
			// instances, and stops at the first background patch that is not newer than the
			// recorded version. Inserting at index 0 restores ascending order, e.g. background
			// patches X<Y<Z with Y recorded yields [Z].
			for (int i = patches.size() - 1; i >= 0; i--) {
				DbPatch currPatch = patches.get(i);
				if (currPatch instanceof BackgroundPatch) {
					AppLog.ErrorLogger.debug("Background patch " + currPatch.getVersion() + ", "
							+ (bgDataVersion == null
									|| currPatch.getVersion().compareToIgnoreCase(bgDataVersion) > 0));
					if (bgDataVersion == null || currPatch.getVersion().compareToIgnoreCase(bgDataVersion) > 0) {
						bgPatches.add(0, (BackgroundPatch) currPatch);
					} else {
						break;
					}
				}
			}

			if (!bgPatches.isEmpty()) {
				BackgroundPatchThread bpt = new BackgroundPatchThread(
						bgPatches.toArray(new BackgroundPatch[bgPatches.size()]));
				// Synchronous runs call runPatches on the caller's thread. Otherwise the thread is
				// started and the caller does not wait for it.
				if (synchronous) {
					bpt.runPatches();
				} else {
					bpt.start();
				}
			} else {
				AppLog.ErrorLogger.info("No background patch data available.");
			}
		} catch (Exception e) {
			AppLog.ErrorLogger.debug(e);
		}
	}
	
	/**
	 * Writes one version property through UpdateVersionWork in its own transaction on the caller's
	 * session, which stays open for the caller to close. A failed write is rolled back and logged
	 * at debug level, and the caller gets no result to tell it apart from success.
	 */
	private void saveVersionProperty(PersistentSession session, String key, String value) {
		try {
			PersistentTransaction transaction = session.beginTransaction();
			try {
				session.doWork(new UpdateVersionWork(this, key, value));
				transaction.commit();
			} catch (Exception e) {
				AppLog.ErrorLogger.debug(e);
				transaction.rollback();
			}
		} catch (PersistentException e1) {
			AppLog.ErrorLogger.debug(e1);
		}
	}
	
	/**
	 * Returns the stored version string, or null when the session or query fails with a
	 * PersistentException. isDebug only decides whether that failure is logged.
	 */
	public static String getDbVersion(boolean isDebug) {
		String version = null;
		try {
			// resolve the dialect from the persistent manager's properties before opening a session
			Dialect.getDialect(VPServerDesignPersistentManager.instance().getProperties());

			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			try {
				version = session.doReturningWork(new ReadVersionWork());
				// version 20120323 is read again with a second query
				if ("20120323".equals(version)) {
					// The value from ReadUmlColumnWork replaces "20120323" outright, including
					// when it is null.
					version = session.doReturningWork(new ReadUmlColumnWork());
				}
			} finally {
				// Closing in finally releases the session whether or not either read succeeded.
				session.close();
			}
		} catch (PersistentException e) {
			if (isDebug) {
				AppLog.ErrorLogger.info(e);
			}
		}
		return version;
	}
	
	/**
	 * Reads the per-phase versions in one session that is closed in any case. Returns null if the
	 * read fails with a PersistentException, which patchDatabase treats as fatal.
	 */
	public static VersionInfo getDbVersionInfo() {
		VersionInfo info = null;

		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			try {
				info = session.doReturningWork(new ReadVersionsWork());
			} finally {
				session.close();
			}
		} catch (PersistentException e) {
			AppLog.ErrorLogger.info(e);
		}

		return info;
	}
	
	/**
	 * Reports false both when the setting is off and when it has not been loaded yet.
	 */
	public static boolean isBgPatchEnabled() {
		return bgPatchEnabled != null ? bgPatchEnabled : false;		
	}
	
	/**
	 * Background patching is enabled only when ReadInnoDbSupportWork returns "yes" or "default",
	 * in any letter case. A null value, a failed read or any other value disables it.
	 */
	private void loadBgPatchSetting() {
		String mode = null;
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			try {
				mode = session.doReturningWork(new ReadInnoDbSupportWork(this));
			} finally {
				session.close();
			}
		} catch (PersistentException e) {
			AppLog.ErrorLogger.info(e);
		}
		bgPatchEnabled = mode != null
				&& ("yes".equalsIgnoreCase(mode) || "default".equalsIgnoreCase(mode));
	}
	
	/**
	 * Upgrade the data of a given organization from a given data version to the latest one.
	 * @param organizationId The ID of the organization to upgrade.
	 * @param currentVersion The data version to upgrade from.
	 * @return true if successful.
	 * @throws PersistentException 
	 */
	public boolean patchDataSince(int organizationId, String currentVersion) throws PersistentException {
		boolean ok = true;
		// The caller's default organization is saved here and restored in the outer finally, so
		// the switch below lasts only for this call, even when an exception escapes.
		int previousOrganizationId = InstanceConfig.getDefaultOrganizationId();
		
		try {
			// Set the default organization to patch
			InstanceConfig.setDefaultOrganizationId(Integer.valueOf(organizationId));
			
			List<OrganizationPatch> patchList = new ArrayList<OrganizationPatch>();
			// Selects OrganizationPatch entries newer than currentVersion, in list order. Unlike
			// patchDatabase there is no start marker, so each entry is tested on its own. If
			// nothing is selected, no session is opened and true is returned.
			for (DbPatch dbPatch : patches) {
				if (dbPatch instanceof OrganizationPatch) {
					OrganizationPatch organizationPatch = (OrganizationPatch) dbPatch;
					if (dbPatch.getVersion().compareToIgnoreCase(currentVersion) > 0) {
						patchList.add(organizationPatch);
					}
				}
			}
			
			if (!patchList.isEmpty()) {
				// All selected patches share this one session and transaction, so the SQL and ORM
				// work done through it commits or rolls back as one unit.
				PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
				// beginTransaction sits outside the try, so a failure here propagates as the
				// declared PersistentException. The outer finally still restores the organization
				// id.
				PersistentTransaction transaction = session.beginTransaction();
				
				try {
					// Execute all SQL statements to upgrade
					for (OrganizationPatch patch : patchList) {
						// Three passes over the same list: all SQL statements first, then all ORM
						// steps, then all background work. A patch implementing more than one of
						// these interfaces takes part in each matching pass.
						if (patch instanceof StatementProvider) {
							StatementProvider statementProvider = (StatementProvider) patch;
							// Statements are built for the given organization id and run through
							// ExecuteStatementsWork on the shared session, inside the open
							// transaction.
							String[] statements = statementProvider.getStatementsForOrganization(organizationId);
							
							AppLog.ErrorLogger.info("Start update data(SQL) of " + patch.getVersion() + "...");
							session.doWork(new ExecuteStatementsWork(this, statements));
							AppLog.ErrorLogger.info("Finish update data of " + patch.getVersion() + ": " + ok);
						}
					}
					
					// Run all ORM steps to upgrade
					for (OrganizationPatch patch : patchList) {
						if (patch instanceof OrganizationStep) {
							OrganizationStep organizationStep = (OrganizationStep) patch;

							AppLog.ErrorLogger.info("Start update data(ORM) of " + patch.getVersion() + "...");
							// Receives the shared session, so its changes made through it fall
							// inside the transaction committed below.
							organizationStep.applyToOrganization(organizationId, session);
							AppLog.ErrorLogger.info("Finish update data(ORM) of " + patch.getVersion() + ": " + ok);
						}
					}
					
					// Run all background steps to upgrade
					for (OrganizationPatch patch : patchList) {
						if (patch instanceof OrganizationBackgroundPatch) {
							OrganizationBackgroundPatch organizationBackground = (OrganizationBackgroundPatch) patch;
							
							AppLog.ErrorLogger.info("Start update data(Background) of " + patch.getVersion() + "...");
							// Receives only the organization id and no session, so its work is not
							// tied to this transaction by anything shown here.
							organizationBackground.patchOrganization(organizationId);
							AppLog.ErrorLogger.info("Finish update data(Background) of " + patch.getVersion() + ": " + ok);
						}
					}

					// ok is never cleared inside the try block, so this commits unless a
					// PersistentException was thrown. Runtime exceptions are rolled back and
					// propagate.
					if (ok) {
						transaction.commit();
					} else {
						transaction.rollback();
					}
				} catch (PersistentException e) {
					// A PersistentException from any pass skips the remaining passes, rolls back
					// what was done in this session, and makes the method return false.
					AppLog.ErrorLogger.info(e);
					transaction.rollback();
					ok = false;
				} catch (RuntimeException e) {
					// Runtime exceptions are rolled back too, but then rethrown. The finally
					// blocks still close the session and restore the organization id.
					transaction.rollback();
					throw e;
				} finally {
					session.close();
				}
			}
		} finally {
			// Restore the default organization in any case
			InstanceConfig.setDefaultOrganizationId(Integer.valueOf(previousOrganizationId));
		}
		
		return ok;
	}

}
