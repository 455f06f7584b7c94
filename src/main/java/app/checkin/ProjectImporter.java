/*
 * Creates server project and branch records, each with a first stored revision. addProject and
 * importProject open a persistence transaction and call createProject to insert the project row
 * and its user, invitee and group membership rows. saveProjectArchive then writes the document as
 * a version-1 .vpp file and a .log file under a year-month folder of the given path, and
 * createProjectRevision records revision 1. importBranchProject does the same for a branch row
 * through createBranch, which copies the source's member and viewer rows with the static copy
 * helpers. The three public import methods log errors and return false instead of throwing. The
 * single-element holder arrays carry the version and timestamp from the row-creating method into
 * saveProjectArchive, so they are filled before the archive is saved.
 */
package app.checkin;

import com.vp.vpserver.server.diagram.rest.WDProjectResource;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchDAO;
import com.vp.vpserver.server.model.TWFileInfo;
import com.vp.vpserver.server.model.TWFileInfoDAO;
import com.vp.vpserver.server.model.TWFileRevision;
import com.vp.vpserver.server.model.TWFileRevisionDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWProjectFolderDAO;
import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.TWProjectRevisionDAO;
import com.vp.vpserver.server.model.TWPublisherGroupViewer;
import com.vp.vpserver.server.model.TWPublisherGroupViewerDAO;
import com.vp.vpserver.server.model.TWPublisherViewer;
import com.vp.vpserver.server.model.TWPublisherViewerDAO;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserGroup_TWProject;
import com.vp.vpserver.server.model.VPUserGroup_TWProjectDAO;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectDAO;
import com.vp.vpserver.server.scrum.rest.ProcessMapResource;
import com.vp.vpserver.server.scrum.rest.ScProjectResource;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import app.conditions.FileSyncService;
import app.diagram.render.ProjectDataHelper;
import app.diskusage.OrganizationIdSequencer;
import app.diskusage.OrganizationManager;
import app.export.UeXcelerImporter;
import app.org.InstanceConfig;
import app.org.ProcessImporter;
import app.org.RateLimits;
import app.pelviria.PublisherHelper;
import app.project.MergeSource;
import app.project.ProjectLookup;
import app.servercomm.UserSession;
import app.task.TaskManagementService;
import app.teamwork.KeyDiagramThumbnailUpdater;

import core.project.ImportTask;
import core.project.ProjectDocument;
import core.document.ProjectMetadata;
import core.io.FileCopier;
import core.importer.ImportFlags;
import core.importer.ImportOptions;
import core.loading.ImportScope;
import core.paths.ProjectPaths;
import core.permission.ActionItem;
import core.permission.BranchSaveRequest;
import core.permission.GroupGrant;
import core.permission.MemberGrant;
import core.permission.PermissionGroup;
import core.store.ProjectStoreInit;
import util.size.SizeFormatter;
import v.AppLog.ErrorLogger;
import core.util.PasswordHasher;
import v.AppLog.IdGenerator;

/**
 * Creates server projects and branches: creates the {@link TWProject}
 * or {@link TWBranch} row, saves the project document into the
 * repository, seeds the first revision and, on import, optionally
 * pulls in a .vux file or an attachment folder. The top-level entry
 * points are {@link #addProject} (create a fresh project) and
 * {@link #importProject} (bring in an existing project file).
 */
public class ProjectImporter {

	/**
	 * Returns false before touching the database when both dns and dms are null, so at least one
	 * of the two lists must be non-null. The project row, its file and its revision are created in
	 * one transaction; on-disk accounting and the optional publisher, task and scrum steps run
	 * only after the commit.
	 */
	public boolean addProject(String name, Integer projectFolderId, BranchSaveRequest[] dns, 
			MemberGrant[] cbs, GroupGrant[] dms,
			String path, String user, String userPin, int status, String licenseId, String desc, String baseDir, 
			boolean isPublisher, boolean isIxrevan, boolean isScrum, boolean isQuery,
			boolean isUxUseCaseStatement, boolean isUeXceler, UserSession userSession) {
		if (dns == null && dms == null) {
			return false;
		}
		
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			PersistentTransaction t = session.beginTransaction();

			try {
				// Out-parameters: createProject stores version 1 and the creation instant here,
				// and saveProjectArchive reuses them for the folder name, the file name and the
				// check-in metadata, so the file matches the row's timestamp.
				long[] modTimeHolder = new long[] { 0 };
				Date[] modDateHolder = new Date[1];
				int[] projectVersionHolder = new int[] { 0 };
				
				// Create project
				TWProject p = createProject(userPin, modTimeHolder, projectVersionHolder, modDateHolder, 
						name, projectFolderId, dns, cbs, dms, path, licenseId, 
						desc, baseDir, isPublisher, isIxrevan, isScrum, isQuery,
						isUxUseCaseStatement, isUeXceler, userSession);
				
				
				// Save project file
				ProjectDocument doc = new ImportLoader(this, true, false);
				// The finally block releases the document on every path out of this block,
				// including the early return after a failed save.
				try {
					// Projects the "info.name" property of the user whose TwId equals userPin; any
					// result that is not a String, such as null, falls back to the plain user
					// name.
					VPUserCriteria ucrit = new VPUserCriteria();
					ucrit.TwId.eq(userPin);
					ucrit.createAlias("info", "info");
					ucrit.setProjection(Projections.property("info.name"));
					Object o = ucrit.uniqueResult();
					String orgName = null;
					if (o instanceof String) {
						orgName = (String) o;
					}
					else {
						orgName = user;
					}
					doc.setProjectName(name);
					// orgName is passed in the userPin slot, so it becomes the document author;
					// importProject passes null there and leaves the author unchanged.
					File projectWithStats = saveProjectArchive(doc, name, user, modTimeHolder[0],
									p.getTwId(), projectVersionHolder[0], path, modDateHolder[0], p.getDescription(), orgName);
					
					// A null file means the containment check, directory creation or write failed;
					// rolling back removes the project and membership rows created earlier in this
					// transaction.
					if (projectWithStats == null) {
						t.rollback();
						return false;
					}
					
					// The revision row is created only after the archive was written, inside the
					// same transaction as the project row.
					createProjectRevision(p, user);

					t.commit();
					
					if (InstanceConfig.isCloudOrEmbedded()) {
						InstanceConfig.getInstance().getServerContext().scheduleProjectDiskUsageUpdate(p, 1, false);
						// Estimated usage: fixed base size plus an allowance per member, group and invitee
						long sz = 303104 + 512L * p.vPUser_TWProject.size() + 1024L * p.vPUserGroup_TWProject.size() + 2048L * (cbs != null ? cbs.length : 0);
						
						// Worked example: 2 member rows, 1 group row and 3 invitees give 303104 +
						// 1024 + 1024 + 6144 = 311296 bytes before SizeFormatter.round is applied.
						sz = SizeFormatter.round(sz);
						// A failure to record usage is only logged as a warning; the committed
						// project stays in place.
						try {
							InstanceConfig.getInstance().getServerContext().accumulateProjectDiskUsage(p, sz, 'p', false);
						}
						catch (Throwable e) {
							ErrorLogger.warn("cannot schedule to update trunk project (" + p.getTwId() + ") usage: " + sz);
						}
					}
					
					if (isPublisher) {
						// The publisher sync reads from the archive file that was just written,
						// not from the in-memory document.
						PublisherHelper.syncPublishedDiagramsFromFile(projectWithStats, p, null);
					}
					
					if (isIxrevan) {
						// The refresh hashes are keyed by the project id, the organization id and
						// the creation timestamp set in createProject.
						TaskManagementService.updateRefreshHashes(p.getProjectId(), p.getOrgId(), p.getDateTime().getTime());
					}

					if (isScrum) {
						ProjectDataHelper.initializeProject(p);
					}
					
					return true;
				}
				finally {
					// Released here rather than later because the document is not needed after the
					// archive and revision exist.
					ProjectDocument.release(doc);
				}
			}
			catch (PersistentException e) {
				// Exceptions inside the transaction roll it back; PersistentException goes to log,
				// anything else to error, and both return false.
				t.rollback();
				ErrorLogger.log(e);
				return false;
			}
			catch (Throwable e) {
				t.rollback();
				ErrorLogger.error(e);
				return false;
			}
		}
		catch (PersistentException e) {
			// These outer handlers cover failures while getting the session or beginning the
			// transaction, where there is nothing to roll back.
			ErrorLogger.log(e);
			return false;
		}
		catch (Throwable e) {
			ErrorLogger.error(e);
			return false;
		}
	}
	
	/**
	 * Invites each MemberGrant by email and name on behalf of the owner and links each invited
	 * user to the project. Null or empty input returns before the limit check, so an empty list
	 * never counts against the invitation limit. The limit is checked once for the whole batch
	 * before any invite is sent. Invites that return null are skipped without a membership row.
	 */
	private void saveUserMembers(String ownerPin, MemberGrant[] cbs, 
			TWProject proj, UserSession userSession) throws Exception {
		
		if (cbs == null || cbs.length <= 0) {
			return;
		}
		
		int n = cbs.length;
		
		// Check invitation limit
		RateLimits.checkInvitationLimit(n, LicenseLimits.defaultLimits());
		
		VPUser owner = ProjectLookup.findUserByTwId(ownerPin);
		for (int i = 0; i < n; ++i) {
			VPUser invitedUser = UserManager.inviteUser(null, owner, cbs[i].getEmail(), cbs[i].getName(), null);
			if (invitedUser != null) {
				VPUser_TWProject vputp = VPUser_TWProjectDAO.createVPUser_TWProject();
				vputp.settWProject(proj);
				vputp.setvPUser(invitedUser);
				// The update flag comes from the grant's "Update project" action, as resolved by
				// hasUpdatePermission.
				vputp.setUpdateProject(hasUpdatePermission(cbs[i]));
				VPUser_TWProjectDAO.save(vputp);
				// The invited user is saved after its link row, in the same transaction as the
				// project.
				VPUserDAO.save(invitedUser);
			}
		}
	}

	/**
	 * Links existing users, looked up by TwId, to the project. Ids with no matching user are
	 * skipped. Only the entry whose TwId equals ownerPin gets the manage-member flag, and a null
	 * ownerPin gives it to no one.
	 */
	private void saveUserPermissions(BranchSaveRequest[] dns, TWProject proj, String ownerPin) throws PersistentException {
		if (dns == null) {
			return;
		}

		int n = dns.length;
		if (n <= 0) {
			return;
		}

		for (int i = 0; i < n; ++i) {
			BranchSaveRequest dn = dns[i];
			VPUser user = ProjectLookup.findUserByTwId(dn.getUser().getId());
			if (user != null) {
				VPUser_TWProject vputp = VPUser_TWProjectDAO.createVPUser_TWProject();
				vputp.settWProject(proj);
				vputp.setvPUser(user);
				vputp.setUpdateProject(hasUpdatePermission(dn));
				vputp.setManageMember(user.getTwId().equals(ownerPin));
				VPUser_TWProjectDAO.save(vputp);
			}
		}
	}

	/**
	 * Scans the actions for the first one named exactly "Update project" and returns its granted
	 * flag. Later duplicates are ignored. Example: [Update project: not granted, Update project:
	 * granted] gives false. With no actions or no such item the result is false.
	 */
	private boolean hasUpdatePermission(final PermissionGroup grant) {
		boolean ret = false;
		ActionItem[] items = grant.getActions();
		if (items != null) {
			for (ActionItem item : items) {
				if ("Update project".equals(item.getName())) {
					ret = item.isGranted();
					break;
				}
			}
		}
		return ret;
		
	}
	
	/**
	 * Links existing groups, looked up by TwId, to the project. Unknown groups are skipped, and
	 * the update flag is copied straight from the grant.
	 */
	private void saveGroupPermissions(GroupGrant[] dms, TWProject proj) throws PersistentException {
		if (dms == null) {
			return;
		}
		
		int n = dms.length;
		if (n <= 0) {
			return;
		}
		
		for (int i = 0; i < n; ++i) {
			GroupGrant dm = dms[i];
			
			VPUserGroup group = ProjectLookup.findGroupByTwId(dm.getGroup().getId());
			if (group != null) {
				VPUserGroup_TWProject vpugtp = VPUserGroup_TWProjectDAO.createVPUserGroup_TWProject();
				vpugtp.settWProject(proj);
				vpugtp.setvPUserGroup(group);
				vpugtp.setUpdateProject(dm.isUpdateProject());
				VPUserGroup_TWProjectDAO.save(vpugtp);
			}
		}
	}
	
	/**
	 * Builds, fills and saves a new project row, then adds its membership rows. Any exception
	 * propagates to the caller, whose transaction rolls it back.
	 */
	private TWProject createProject(String ownerPin, long[] modTimeHolder, int[] projectVersionHolder, Date[] modDateHolder,
			String name, Integer projectFolderId,
			BranchSaveRequest[] dns, MemberGrant[] cbs, GroupGrant[] dms,
			String path, String licenseId, String desc, String baseDir, boolean isPublisher, boolean isIxrevan, boolean isScrum, boolean isQuery, 
			boolean isUxUseCaseStatement, boolean isUeXceler, UserSession userSession) throws Exception {
		
		TWProject p = TWProjectDAO.createTWProject();
		
		// Subscription extension is set only on cloud or embedded instances for an active session
		// whose access type is not 1; on those instances userSession must be non-null.
		if (InstanceConfig.isCloudOrEmbedded()) {
			if (userSession.isActive() && userSession.getAccessType() != 1) {
				p.setExtendSubscription(true);
			}
		}
		
		// The project id comes from the organization's sequencer, the UeXceler id is freshly
		// generated, and the TwId is the caller's licenseId.
		p.setProjectId(OrganizationIdSequencer.getCurrent().nextProjectId());
		p.setUeXcelerVpId(IdGenerator.newId());
		p.setTwId(licenseId);
		p.setName(name);
		if (projectFolderId != null) {
			p.setProjectFolder(TWProjectFolderDAO.loadTWProjectFolderByORMID(projectFolderId.intValue()));
		}
		p.setDisplayName(name);
		p.setDescription(desc);
		// The version is fixed at 1. The same instant is stored in the row and in the holders, so
		// the archive's year-month folder and check-in time agree with the row's timestamp.
		final int version = 1;
		projectVersionHolder[0] = version;
		final Calendar cal = Calendar.getInstance();
		modDateHolder[0] = cal.getTime();
		modTimeHolder[0] = modDateHolder[0].getTime();
		p.setVersion(version);
		p.setDateTime(new java.sql.Timestamp(modTimeHolder[0]));
		
		File f = new File(path);
		String resolvedPath;
		// The canonical path is preferred; if it cannot be resolved, the absolute path is used
		// instead. ProjectPaths.relativize then stores it relative to baseDir.
		try {
			resolvedPath = f.getCanonicalPath();
		}
		catch (Throwable x) {
			resolvedPath = f.getAbsolutePath();
		}
		p.setProjectDir(ProjectPaths.relativize(resolvedPath, baseDir, true));
		p.setPublisher(isPublisher);
		p.setIxrevan(isIxrevan);
		p.setUeXceler(isUeXceler);
		p.setScrum(isScrum);
		p.setQuery(isQuery);
		p.setUxUseCaseStatement(isUxUseCaseStatement);
		
		// Saved before the membership rows that reference it are created, and saved again at the
		// end with those rows attached.
		TWProjectDAO.save(p);
		
		saveUserPermissions(dns, p, ownerPin);
		saveUserMembers(ownerPin, cbs, p, userSession);
		saveGroupPermissions(dms, p);
		TWProjectDAO.save(p);
		return p;
	}

	/**
	 * Creates and saves a branch row under the source's project. The publisher flag and the member
	 * and viewer rows are inherited from the source branch when one exists, otherwise from the
	 * source project.
	 */
	private TWBranch createBranch(MergeSource proj, long[] modTimeHolder, int[] projectVersionHolder, Date[] modDateHolder,
			String dir, String licenseId, String name, int branchType, int copyFromRevision, String copyFromPath) 
					throws PersistentException {
		
		TWBranch b = TWBranchDAO.createTWBranch();
		b.settWProject(proj.getProject());
		b.setTwId(licenseId);
		b.setBranchName(name);
		b.setBranchType(branchType);
		b.setCopyFromRevision(copyFromRevision);
		b.setCopyFromPath(copyFromPath);
		if (proj.getSourceBranch() != null) {
			b.setPublisher(proj.getSourceBranch().getPublisher());
		}
		else {
			b.setPublisher(proj.getSourceProject().getPublisher());
		}
		
		final int version = 1;
		projectVersionHolder[0] = version;
		final Calendar cal = Calendar.getInstance();
		modDateHolder[0] = cal.getTime();
		modTimeHolder[0] = modDateHolder[0].getTime();
		b.setVersion(version);
		b.setDateTime(new java.sql.Timestamp(modTimeHolder[0]));
		
		File f = new File(dir);
		String resolvedPath;
		try {
			resolvedPath = f.getCanonicalPath();
		}
		catch (Throwable x) {
			resolvedPath = f.getAbsolutePath();
		}
		// Branch directories are stored relative to the organization's repository folder, unlike
		// projects, which use the caller's baseDir.
		b.setProjectDir(ProjectPaths.relativize(resolvedPath, InstanceConfig.getOrganization().getRepositoryFolder(), true));
		
		// The branch is saved before the copied rows that point to it are created.
		TWBranchDAO.save(b);

		// Copy members and viewers from the source branch or project
		if (proj.getSourceBranch() != null) {
			copyBranchMembers(proj.getSourceBranch(), b);
		}
		else {
			copyMembersToBranch(proj.getSourceProject(), b);
		}
		
		return b;
	}
	
	/**
	 * Imports a project file from local disk into the server: creates
	 * the TWProject row, stores the project in the repository, imports
	 * an optional .vux file and attachment folder, and moves the content
	 * of a temporary project into the new one when one is given.
	 */
	public boolean importProject(
			String name,
			BranchSaveRequest[] dns,
			MemberGrant[] cbs,
			GroupGrant[] dms,
			String path, 
			String checkInUser, 
			String ownerPin, 
			int status, 
			Component gui, 
			File vpFile,
			File vuxFile,
			File helpFolder,
			String licenseId,
			String desc,
			String baseDir,
			boolean isPublisher,
			boolean isIxrevan,
			boolean isScrum,
			boolean isQuery,
			boolean isUxUseCaseStatement, boolean isUeXceler,
			Integer projectFolderId,
			Integer tempProjectId,
			UserSession userSession) {
		
		// The same precondition as addProject: at least one of dns or dms must be non-null.
		if (dns == null && dms == null) {
			return false;
		}
		
		long[] modTimeHolder = new long[] { 0 };
		Date[] modDateHolder = new Date[1];
		int[] projectVersionHolder = new int[] { 0 };
		
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			PersistentTransaction t = session.beginTransaction();
			try {
				// Load project file
				ProjectDocument doc = new PrimaryCounter(false, true);
				ImportOptions impOpts = new ImportOptions(doc, null);
				// The load runs without prompts, without interaction, and with validation and
				// format upgrade turned off.
				impOpts.setPromptOptions(false, false);
				impOpts.setInteractive(false);
				ImportFlags flags = new ImportFlags();
				flags.setValidate(false);
				flags.setUpgrade(false);
				impOpts.setFlags(flags);
				ImportTask vpTask = doc.createOpenTask(vpFile, impOpts, false, null);
				ImportScope scope = ImportScope.getInstance();
				// The importing flag is set only while the open task runs and is cleared in
				// finally even if the task throws.
				scope.setImporting(true);
				try {
					vpTask.run();
				}
				finally {
					scope.setImporting(false);
				}
				
				TWProject p;
				boolean saved;
				File localFile;
				try {
					// A null or blank desc falls back to the description stored in the loaded
					// file; for example, desc "   " uses the file's description.
					String desc2 = desc != null && !desc.trim().equals("") ? desc : doc.getProjectInfo().getDescription();

					ErrorLogger.log(">>> Import project: " + vpFile + ", " + desc2);
					
					// Create project
					p = createProject(ownerPin, modTimeHolder, projectVersionHolder, modDateHolder, 
							name, projectFolderId, dns, cbs, dms, path, licenseId, desc2, baseDir, isPublisher, isIxrevan, isScrum, isQuery,
							isUxUseCaseStatement, isUeXceler, userSession);
					
					// Save project file
					doc.setProjectName(name);
					File projectWithStats = saveProjectArchive(doc, 
							name, 
							checkInUser, 
							modTimeHolder[0], 
							p.getTwId(), 
							projectVersionHolder[0], 
							path, 
							modDateHolder[0],
							desc2, 
							null);
					// The outcome is recorded before the finally releases the document, so the
					// rollback decision below no longer needs the document.
					saved = projectWithStats != null;
					
					// Kept past the release because the vux import, the disk-usage estimate, the
					// publisher sync and the process import all read this file.
					localFile = doc.getProjectFile();
				}
				finally {
					ProjectDocument.release(doc);
				}
				
				if (!saved) {
					t.rollback();
					return false;
				}
				
				// The revision is kept so that the help-folder file revisions below attach to it.
				TWProjectRevision rev = createProjectRevision(p, checkInUser);
				
				// Resets the key-diagram outdated priority to 0 and saves the project again within
				// the transaction.
				p.setKeyDiagramOutdatedPriority(0L);
				TWProjectDAO.save(p);
				
				boolean uxIsImported = false;
				if (vuxFile != null) {
					// Import vux
					UeXcelerImporter vuxImporter = new UeXcelerImporter();
					// Three outcomes: null means the vux step reported neither success nor failure
					// and the import continues, false rolls back the whole import, and true marks
					// the vux content as imported, which later suppresses scrum initialization.
					Boolean vuxOk = vuxImporter.importProject(licenseId, vuxFile, localFile, true, p);
					
					if (vuxOk != null) {
						if (!vuxOk) {
							ErrorLogger.warn("Import vux failed.");
							t.rollback();
							return false;
						}
						uxIsImported = true;
					}
				}
				
				// The attachment folder is stored only when it exists and lists at least one
				// entry.
				if (helpFolder != null && helpFolder.exists() && helpFolder.list().length > 0) {
					saveProjectFiles(p, rev, path, helpFolder, null);
				}
				
				// For organization type 1 that is not the current cloud organization: an already
				// expired organization only gets an error logged, without throwing. An unconfirmed
				// one has its expiry moved to 90 days from now, but it is never shortened.
				// Example: an expiry 30 days away becomes 90 days away, while one 200 days away
				// stays unchanged.
				if (OrganizationManager.getType() == 1) {
					if (InstanceConfig.isCurrentOrganizationCloud()) {
						// Do nothing
					}
					else {
						Calendar today = Calendar.getInstance();
						VPOrganization org = InstanceConfig.getOrganization();
						if (org.getExpiryDate().getTime() < today.getTimeInMillis()) {
							ErrorLogger.log(new RuntimeException("Organization (" + org.getDomain() + ") is suspended. Why accumulate disk usage?"));
						}
						else if (org.getConfirmationToken() == null) {
							// Extend the expiry date to at least 90 days from now
							today.add(Calendar.DAY_OF_MONTH, 90);
							if (today.getTimeInMillis() > org.getExpiryDate().getTime()) {
								org.setExpiryDate(new Timestamp(today.getTimeInMillis()));
							}
						}
					}
				}
				
				// Everything from here on runs after the commit; later failures return false but
				// the project rows are already stored.
				t.commit();
				
				if (InstanceConfig.isCloudOrEmbedded()) {
					InstanceConfig.getInstance().getServerContext().scheduleProjectDiskUsageUpdate(p, 1, false);
					// Worked example: a 100000-byte file, 1 member row, no groups and no invitees
					// give 1024 + 8192 + 100000 + 512 = 109728 bytes before rounding.
					long sz = 1024 + 8192 + localFile.length() + 512L * p.vPUser_TWProject.size() + 1024L * p.vPUserGroup_TWProject.size() + 2048L * (cbs != null ? cbs.length : 0);
					sz = SizeFormatter.round(sz);
					try {
						InstanceConfig.getInstance().getServerContext().accumulateProjectDiskUsage(p, sz, 'p', false);
					}
					catch (Throwable e) {
						ErrorLogger.warn("cannot schedule to update trunk project (" + p.getTwId() + ") usage: " + sz);
					}
				}
				
				KeyDiagramThumbnailUpdater.requestUpdate(true);
				
				if (isPublisher) {
					PublisherHelper.syncPublishedDiagramsFromFile(localFile, p, null);
				}
				
				if (isIxrevan) {
					TaskManagementService.updateRefreshHashes(p.getProjectId(), p.getOrgId(), p.getDateTime().getTime());
				}
				
				// Imports process content from the local project file for every type that
				// ProcessImporter lists.
				ProcessImporter.importProcesses(p, localFile, ProcessImporter.listProcessTypes());
				
				// A temporary project is used only if it exists and has status 1. A missing one
				// logs a warning, and any other status is ignored silently.
				TWProject temp = null;
				if (tempProjectId != null) {
					temp = TWProjectDAO.loadByProjectId(tempProjectId.intValue());
					if (temp == null) {
						ErrorLogger.warn("[AddProjectController] temp project #" + tempProjectId + " not found.");
					}
					else if (temp.getStatus() != 1) {
						temp = null;
					}
				}
				
				if (temp != null) {
					// Move the temporary project's content into the new project
					session = VPServerDesignPersistentManager.instance().getSession();
					t = session.beginTransaction();
					
					// The content is copied and the process-map and diagram references are
					// remapped to the new project before the temporary project is deleted.
					ProjectDataHelper.copyProjectContents(temp, p);
					ProcessMapResource.remapProject(temp, p, null);
					WDProjectResource.remapProject(temp, p);
					ScProjectResource.deleteTempProjectImpl(temp);
					if (InstanceConfig.isCloudOrEmbedded()) {
						// Any positive UeXceler usage recorded on the temporary project is added
						// to the new project's accounting; a failure to record it is only logged.
						long ux = temp.getUeXcelerDiskUsage();
						if (ux > 0) {
							try {
								InstanceConfig.getInstance().getServerContext().accumulateProjectDiskUsage(p, ux, 'x', true);
							}
							catch (Throwable e) {
								ErrorLogger.warn("cannot schedule to update trunk project (" + p.getTwId() + ") uexceler usage: " + ux);
							}
						}
					}
					t.commit();
				}
				else if (isScrum && !uxIsImported) {
					// Scrum data is initialized only when no temporary project was merged and no
					// vux content was imported, since either of those already brings project data.
					ProjectDataHelper.initializeProject(p);
				}
			}
			catch (PersistentException e) {
				t.rollback();
				ErrorLogger.log(e);
				return false;
			}
			catch (Throwable e) {
				t.rollback();
				ErrorLogger.error(e);
				return false;
			}
		}
		catch (PersistentException e) {
			ErrorLogger.log(e);
			return false;
		}
		catch (Throwable e) {
			ErrorLogger.error(e);
			return false;
		}
		
		// Reached only after every step above has finished without an exception.
		return true;
	}

	/**
	 * Recursively mirrors a local folder into file-info rows at revision 1, each linked to its
	 * parent's row (null at the top level), with one 'C' file revision per entry on the given
	 * project revision. A null or empty listing ends that level.
	 */
	private void saveProjectFiles(TWProject p, TWProjectRevision rev, String globalPath, 
			File folder, TWFileInfo parentInfo) throws PersistentException {
		
		File[] fs = folder.listFiles();
		if (fs == null || fs.length <= 0) {
			return;
		}
		
		TWFileInfo fi;
		for (File f : fs) {
			
			fi = TWFileInfoDAO.createTWFileInfo();
			fi.setTwId(IdGenerator.newId());
			fi.settWProject(p);
			fi.settWBranch(null);
			fi.setRevision(1);
			fi.setDeleted(false);
			fi.setCurrentName(f.getName());
			// Directories store size 0 and an empty checksum. A file whose hash fails keeps its
			// row, but with no checksum and only the error logged.
			if (f.isDirectory()) {
				fi.setDirectory(true);
				fi.setCurrentSize(0L);
				fi.setCurrentChecksum("");
			}
			else {
				fi.setDirectory(false);
				fi.setCurrentSize(f.length());
				try {
					fi.setCurrentChecksum(PasswordHasher.hashFile(f));
				}
				catch (IOException e) {
					ErrorLogger.log(e);
				}
			}
			fi.setCurrentParent(parentInfo);
			
			TWFileInfoDAO.save(fi);
			
			if (!f.isDirectory()) {
				// Save file
				String twProjectId = String.valueOf(fi.getId());
				String pathInSystem = FileSyncService.buildRevisionPath(globalPath, twProjectId, 1);
				File out = new File(pathInSystem);
				// The result of mkdirs is not checked; a missing directory surfaces as a copy
				// failure, which is turned into a PersistentException and aborts the caller's
				// transaction.
				out.getParentFile().mkdirs();
				try {
					FileCopier.copy(f, out);
				}
				catch (IOException e) {
					ErrorLogger.log(e);
					throw new PersistentException(e);
				}
				
				fi.setPathInServer(twProjectId);
				TWFileInfoDAO.save(fi);
			}
			
			TWFileRevision rev2 = TWFileRevisionDAO.createTWFileRevision();
			rev2.settWFileInfo(fi);
			rev2.settWProjectRevision(rev);
			rev2.setRevision(1);
			rev2.setAction(Character.toString('C'));
			rev2.setSize(fi.getCurrentSize());
			TWFileRevisionDAO.save(rev2);
			
			if (f.isDirectory()) {
				// Recursion happens after the directory's own row is saved, so its children can
				// reference it as their parent.
				saveProjectFiles(p, rev, globalPath, f, fi);
			}
		}
	}

	/**
	 * Loads a project file and stores it as the first revision of a new branch or tag. The archive
	 * is named after the parent project and stamped with the branch's TwId, and the branch
	 * directory serves as the archive path. The publisher sync runs before the commit, so its
	 * failure is part of this transaction.
	 */
	public boolean importBranchProject(
			TWProject p, 
			MergeSource parentBranch, 
			String dir, 
			String checkInUser, 
			File vpFile,
			String licenseId,
			String name,
			int branchType,
			int copyFromRevision,
			String copyFromPath,
			UserSession userSession) {
		
		long[] modTimeHolder = new long[] { 0 };
		Date[] modDateHolder = new Date[1];
		int[] projectVersionHolder = new int[] { 0 };
		// Created outside the try so the outer finally can release it when an exception occurs
		// before the explicit release below.
		ProjectDocument projectDoc = new SecondaryCounter(false, true);
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			PersistentTransaction t = session.beginTransaction();
			try {
				ImportOptions impOpts = new ImportOptions(projectDoc, null);
				impOpts.setPromptOptions(false, false);
				impOpts.setInteractive(false);
				ImportFlags flags = new ImportFlags();
				flags.setValidate(false);
				flags.setUpgrade(false);
				impOpts.setFlags(flags);
				ImportTask projectTask = projectDoc.createOpenTask(vpFile, impOpts, false, null);
				projectTask.run();
				ErrorLogger.log(">>> Import branch project: " + vpFile);
			
				// Create branch or tag node
				TWBranch b = createBranch(parentBranch, modTimeHolder, projectVersionHolder, modDateHolder, 
						dir, licenseId, name, branchType, copyFromRevision, copyFromPath);
				
				// Save project file
				File projectWithStats = saveProjectArchive(projectDoc, 
						p.getName(), 
						checkInUser, 
						modTimeHolder[0], 
						b.getTwId(), 
						projectVersionHolder[0], 
						dir, 
						modDateHolder[0],
						p.getDescription(), 
						null);
				
				// Released and cleared as soon as the archive exists, so the finally block does
				// not release it a second time.
				ProjectDocument.release(projectDoc);
				projectDoc = null;
				
				if (projectWithStats == null) {
					t.rollback();
					return false;
				}
				
				if (b.getPublisher()) {
					PublisherHelper.syncPublishedDiagramsFromRepository(userSession, null, b);
				}
				
				t.commit();
				return true;
			}
			catch (PersistentException e) {
				t.rollback();
				ErrorLogger.log(e);
				return false;
			}
		}
		catch (PersistentException e) {
			ErrorLogger.log(e);
			return false;
		}
		catch (Throwable e) {
			ErrorLogger.error(e);
			return false;
		}
		finally {
			if (projectDoc != null) {
				ProjectDocument.release(projectDoc);
			}
		}
	}
	
	/**
	 * Saves the loaded project document as a versioned .vpp file under the
	 * project path, stamps the check-in metadata and writes a .log entry
	 * beside it. When {@code userPin} is non-null it is stored in the
	 * document's project info. Returns {@code null} on failure.
	 */
	private File saveProjectArchive(ProjectDocument doc, String name, String checkInUser, long modTime, 
			String licenseId, int projectVersion, String projectPath, Date modDate, String projectDesc, String userPin) {

		// Prepares the document's store before any project info or metadata is written.
		new ProjectStoreInit().prepare(doc);
		if (userPin != null) {
			doc.getProjectInfo().setAuthor(userPin);
		}
		
		// 1. Set the project description
		doc.getProjectInfo().setDescription(projectDesc);

		// 2. Version-stamp vpp file 
		ProjectMetadata prj = doc.getMetadata();
		prj.setCheckInUser(checkInUser);
		prj.setCheckInTime(modTime);
		prj.setTwId(licenseId);
		prj.setProjectName(name);
		prj.setVersion(projectVersion);
		
		// 3. Build the target path: <projectPath>/<yyyyMM>/<name>.v<version>
		StringBuffer sb = new StringBuffer(64);
		// Example: name Shop with version 1 gives <projectPath>/<yyyyMM of modDate>/Shop.v1.vpp
		// and Shop.v1.log.
		sb.append(projectPath).append('/');
		sb.append(new SimpleDateFormat("yyyyMM").format(modDate)).append('/');
		File monthFolder = new File(sb.toString());
		sb.append(name).append(".v").append(projectVersion);
		String projectOnly = sb.toString();
		
		String fileToSave = projectOnly + ".vpp";

		File f = new File(fileToSave);
		// Both target files are checked against the month folder by canonical path; a name such as
		// "../x" resolves outside that folder and the save is refused with null.
		if (!isInsideFolder(monthFolder, f) || !isInsideFolder(monthFolder, new File(projectOnly + ".log"))) {
			ErrorLogger.warn("Project file is outside the project directory: " + f);
			return null;
		}
		File parent = f.getParentFile();
		try {
			boolean ok = false;
			int attempt = 0;
			// mkdirs also returns false when the directory already exists, so up to 4 attempts are
			// made, with 3 sleeps of 0.5 s between them (1.5 s at most). The exists check
			// afterwards decides whether to go on.
			while (!ok && attempt < 4) {
				ok = parent.mkdirs();
				if (!ok) {
					ErrorLogger.warn("Create directory failed: " + parent);
					++attempt;
					if (attempt < 4) {
						ErrorLogger.warn("Retry after 0.5 second");
						Thread.sleep(500);
					}
				}
			}
		}
		catch (Exception e) {
			// An interrupted sleep also ends up here; it is logged and the exists check still
			// decides the outcome.
			ErrorLogger.log(e);
		}
		if (!parent.exists()) {
			ErrorLogger.warn("Project parent directory does not exist: " + parent);
			return null;
		}
		
		// Save file to target location
		doc.saveAs(f, null, false, false, false);
		
		// The save is marked complete before the model edits are committed and the diagram cache
		// is refreshed.
		doc.setSaved(true);
		
		// 4. Finish model editing and refresh diagrams
		doc.getWorkspace().getModelEditor().commitEdits();
		doc.getWorkspace().getDiagramCache().refresh();
		
		// 5. Save again after the refresh
		doc.saveAs(f, null, false, false, false);

		// 6. Add log entry
		try {
			FileOutputStream out = new FileOutputStream(projectOnly + ".log");
			try {
				// The header is written only when createCheckinHeader returns non-null; otherwise
				// the log file is left empty. getBytes uses the platform default charset.
				String s = ProjectLogFile.createCheckinHeader(checkInUser, modTime);
				if (s != null) {
					out.write(s.getBytes());
				}
			}
			finally {
				out.close();
			}
			
			return f;
		}
		catch (Throwable x) {
			// A failure while writing the log returns null, so the caller rolls back even though
			// the .vpp file was already written.
			ErrorLogger.error(x);
			return null;
		}
	}
	
	/**
	 * Compares canonical paths and requires the base plus a trailing separator as a prefix, so
	 * "/p/abc" is not treated as inside "/p/ab", and the base folder itself is not inside.
	 * Resolution errors count as outside.
	 */
	private static boolean isInsideFolder(File base, File target) {
		try {
			String b = base.getCanonicalPath();
			String t = target.getCanonicalPath();
			return t.startsWith(b.endsWith(File.separator) ? b : b + File.separator);
		}
		catch (IOException e) {
			return false;
		}
	}
	
	private TWProjectRevision createProjectRevision(TWProject p, String checkInUser) throws PersistentException {
		// Trunk revisions carry a null branch.
		return createProjectRevision(p, null, checkInUser);
	}
	
	/**
	 * Records revision 1 with vpp revision 1. The check-in time is the current clock, not the
	 * modification time stored on the project.
	 */
	private TWProjectRevision createProjectRevision(TWProject p, TWBranch b, String checkInUser) throws PersistentException {
		TWProjectRevision rev;
		
		// Create revision info
		TWProjectRevisionDAO.createTWProjectRevision();
		rev = TWProjectRevisionDAO.createTWProjectRevision();
		rev.settWProject(p);
		rev.settWBranch(b);
		rev.setRevision(1);
		rev.setCheckInTime(new Timestamp(System.currentTimeMillis()));
		rev.setCheckInUserName(checkInUser);
		rev.setVppRevision(1);
		TWProjectRevisionDAO.save(rev);

		return rev;
	}
	
	/**
	 * Gives a new branch copies of the project's user and group membership rows with their
	 * permission flags, plus its publisher viewer and group viewer rows. The new rows reference
	 * only the branch. The collections are read through toArray snapshots before any rows are
	 * created.
	 */
	public static void copyMembersToBranch(TWProject proj, TWBranch b) throws PersistentException {
		
		VPUser_TWProject[] utps = proj.vPUser_TWProject.toArray();
		VPUser_TWProject ub;
		for (VPUser_TWProject ut : utps) {
			ub = VPUser_TWProjectDAO.createVPUser_TWProject();
			
			ub.settWBranch(b);
			ub.setvPUser(ut.getvPUser());
			
			copyUserProjectSettings(ut, ub);
			
			VPUser_TWProjectDAO.save(ub);
		}
		
		VPUserGroup_TWProject[] gtps = proj.vPUserGroup_TWProject.toArray();
		VPUserGroup_TWProject gb;
		for (VPUserGroup_TWProject gt : gtps) {
			gb = VPUserGroup_TWProjectDAO.createVPUserGroup_TWProject();
			
			gb.settWBranch(b);
			gb.setvPUserGroup(gt.getvPUserGroup());
			
			copyGroupProjectSettings(gt, gb);
			
			VPUserGroup_TWProjectDAO.save(gb);
		}
		
		for (TWPublisherViewer u : proj.publisherViewers.toArray()) {
			TWPublisherViewer nu = TWPublisherViewerDAO.createTWPublisherViewer();
			nu.setBranch(b);
			nu.setUser(u.getUser());
			TWPublisherViewerDAO.save(nu);
		}
		for (TWPublisherGroupViewer g : proj.publisherGroupViewers.toArray()) {
			TWPublisherGroupViewer ng = TWPublisherGroupViewerDAO.createTWPublisherGroupViewer();
			ng.setBranch(b);
			ng.setUserGroup(g.getUserGroup());
			TWPublisherGroupViewerDAO.save(ng);
		}
	}
	
	/**
	 * Same copy as copyMembersToBranch, but reads the rows from a source branch and attaches the
	 * copies to the destination branch.
	 */
	public static void copyBranchMembers(TWBranch src, TWBranch dest) throws PersistentException {
		VPUser_TWProject[] utps = src.vPUser_TWProjects.toArray();
		VPUser_TWProject ub;
		for (VPUser_TWProject ut : utps) {
			ub = VPUser_TWProjectDAO.createVPUser_TWProject();
			
			ub.settWBranch(dest);
			ub.setvPUser(ut.getvPUser());
			
			copyUserProjectSettings(ut, ub);
			
			VPUser_TWProjectDAO.save(ub);
		}
		
		VPUserGroup_TWProject[] gtps = src.vPUserGroup_TWProjects.toArray();
		VPUserGroup_TWProject gb;
		for (VPUserGroup_TWProject gt : gtps) {
			gb = VPUserGroup_TWProjectDAO.createVPUserGroup_TWProject();
			gb.settWBranch(dest);
			gb.setvPUserGroup(gt.getvPUserGroup());
			
			copyGroupProjectSettings(gt, gb);
			
			VPUserGroup_TWProjectDAO.save(gb);
		}
		
		for (TWPublisherViewer u : src.publisherViewers.toArray()) {
			TWPublisherViewer nu = TWPublisherViewerDAO.createTWPublisherViewer();
			nu.setBranch(dest);
			nu.setUser(u.getUser());
			TWPublisherViewerDAO.save(nu);
		}
		for (TWPublisherGroupViewer g : src.publisherGroupViewers.toArray()) {
			TWPublisherGroupViewer ng = TWPublisherGroupViewerDAO.createTWPublisherGroupViewer();
			ng.setBranch(dest);
			ng.setUserGroup(g.getUserGroup());
			TWPublisherGroupViewerDAO.save(ng);
		}
	}
	/**
	 * Copies each of the 21 permission flags listed below one to one from the source row to the
	 * destination row.
	 */
	public static void copyUserProjectSettings(VPUser_TWProject src, VPUser_TWProject dest) {
		dest.setUpdateProject(src.getUpdateProject());
		dest.setAllowAccessLockedContent(src.getAllowAccessLockedContent());
		dest.setManageReferenceProject(src.getManageReferenceProject());
		dest.setChangeProjectOptions(src.getChangeProjectOptions());
		dest.setConfigProjectStereotype(src.getConfigProjectStereotype());
		dest.setConfigDefaultTaggedValues(src.getConfigDefaultTaggedValues());
		dest.setConfigRequirements(src.getConfigRequirements());
		dest.setProjectManagementLookups(src.getProjectManagementLookups());
		dest.setConfigViewpoints(src.getConfigViewpoints());
		dest.setBusinessRuleKeywords(src.getBusinessRuleKeywords());
		dest.setConfigDesignPattern(src.getConfigDesignPattern());
		dest.setChangeDocTemplate(src.getChangeDocTemplate());
		dest.setManageProjectPublish(src.getManageProjectPublish());
		dest.setAutoMirrorModel(src.getAutoMirrorModel());
		dest.setCustomProcessCanvas(src.getCustomProcessCanvas());
		dest.setTwCreateTag(src.getTwCreateTag());
		dest.setTwCreateBranch(src.getTwCreateBranch());
		dest.setTwMergeBranch(src.getTwMergeBranch());
		dest.setTwDeleteBranch(src.getTwDeleteBranch());
		dest.setIsReviewer(src.getIsReviewer());
		dest.setAllowPostTaskComment(src.getAllowPostTaskComment());
	}
	/**
	 * Group rows carry only two flags: update project and reviewer.
	 */
	public static void copyGroupProjectSettings(VPUserGroup_TWProject src, VPUserGroup_TWProject dest) {
		dest.setUpdateProject(src.getUpdateProject());
		dest.setIsReviewer(src.getIsReviewer());
	}
}
