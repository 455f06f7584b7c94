package app.checkin;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.orm.PersistentException;

import com.vp.vpserver.server.model.TWEvent;
import com.vp.vpserver.server.model.TWEventCriteria;
import com.vp.vpserver.server.model.TWFileRevision;
import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.TWProjectRevisionCriteria;

import app.config.ServerController;
import app.org.FileBatch;
import app.ldap.ServerConfigKeys;
import app.ldap.ServerConfigWriter;
import app.org.FileUtils2;
import app.org.InstanceConfig;
import app.project.MergeSource;
import app.project.ProjectLookup;
import app.purge.FileLookupListener;
import app.purge.FileRegistry;
import app.purge.ProjectComposer;
import app.purge.PurgeInfo;
import app.purge.PurgeRequest;
import app.purge.PurgeService;
import app.servercomm.AuthProvider;
import app.servercomm.ServerCommWorker;
import app.branch.BranchOperations;
import core.comm.FolderList;
import core.comm.SyncPattern;
import core.dto.BranchCheckRequest;
import core.dto.BranchCheckResponse;
import core.dto.BranchCreateRequest;
import core.dto.BranchCreateResult;
import core.dto.CheckinStatus;
import core.dto.DiffResult;
import core.dto.ExportOptions;
import core.dto.MergeRequest;
import core.dto.MergeResult;
import core.dto.OperationResponse;
import core.pattern.PatternData;
import core.project.RevisionItem;
import shared.model.DiagramShapeData;
import shared.model.ReportData;
import shared.model.ReportParams;
import v.AppLog.ErrorLogger;

/**
 * The stored revisions of the team server's projects. Each project or branch has its folder
 * (its project dir, relative to the organization's repository folder), holding one file per
 * revision and kind at yyyyMM/name.vN.ext, the month being that of the check-in: the project file
 * (vpp), the client's diff (dif), the reverse diffs (xdif, rdif) and merge files (mmh). A purged
 * vpp is rebuilt from the reverse diffs of the newer revisions.
 */
public class ProjectServiceImpl implements ServerCommWorker {
	/** Runs the server's background work of logins and commits (licence upkeep). */
	public static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "ProjectService");
		t.setDaemon(true);
		return t;
	});

	private final ProjectService projects = new ProjectService(this);

	/** The revision purge of the repository (while it runs, the desktop protocol is refused). */
	private final PurgeService purge = new PurgeService(this);

	/** The sessions the desktop client logs in to (ServerLauncher sets the facade's). */
	AuthProvider sessions;

	/** The checkin session of each project (by its id): one client at a time updates and commits it. */
	private final Map<String, CheckinSessionManager> checkins = new ConcurrentHashMap<String, CheckinSessionManager>();

	/** The project files composed for a request (rebuilt from reverse diffs): the temporary files deleteTempFiles may delete. */
	private final FileRegistry tempFiles = new FileRegistry();

	/** The design-pattern repository's sync (one user at a time), in the repository folder. */
	private PatternSync patterns;

	/** The server's settings (projects folder, administrator, mode, LDAP servers). */
	final ServerController serverContext = new ServerController();

	/** Writes the server's settings to the repository's config/serverConfig.xml (ModelChangeListener). */
	void writeServerConfig() {
		new ServerConfigWriter().writeConfig(serverContext.getSettings(),
				new File(getProjectsDir(), ServerConfigKeys.CONFIG_PATH).getPath(), getProjectsDir());
	}

	/** The path as is when absolute, else resolved against the base folder. */
	public static String joinPath(String path, String base) {
		if (path == null) {
			return base;
		}
		File f = new File(path);
		if (f.isAbsolute() || base == null) {
			return f.getPath();
		}
		return new File(base, path).getPath();
	}

	/** The organization's repository folder, which project dirs are relative to. */
	public String getProjectsDir() {
		return InstanceConfig.getOrganization().getRepositoryFolder();
	}

	/** The bytes the organization's repository folder holds (the size a purge starts from). */
	public long getDataSize() {
		return FileUtils2.totalSize(new File(getProjectsDir()));
	}

	public String resolvePath(String path) {
		return joinPath(path, getProjectsDir());
	}

	public ProjectService getProjectLookup() {
		return projects;
	}

	/** The project or branch the session may access; null with the reason in errors[0] when none. */
	public MergeSource findProject(app.servercomm.UserSession user, String projectId, String[] errors) {
		if (!(user instanceof UserSession)) {
			errors[0] = "Invalid session.";
			return null;
		}
		return projects.findAccessibleProject((UserSession) user, projectId, errors);
	}

	/** The check-in time of the source's first revision, which names the folder its files start in. */
	public long getSmallestDateTime(MergeSource source) {
		return readSmallestDateTime(source, getProjectsDir());
	}

	/**
	 * The check-in time of the source's first revision; without revision rows, the start of the
	 * earliest month folder (yyyyMM) in the source's folder under the repository folder; else the
	 * source's own time.
	 */
	public static long readSmallestDateTime(MergeSource source, String repositoryFolder) {
		try {
			TWProjectRevisionCriteria criteria = revisionsOf(source);
			criteria.CheckInTime.order(true);
			criteria.setMaxResults(1);
			TWProjectRevision[] first = criteria.listTWProjectRevision();
			if (first.length > 0 && first[0].getCheckInTime() != null) {
				return first[0].getCheckInTime().getTime();
			}
		} catch (PersistentException ex) {
			ErrorLogger.log(ex);
		}
		String[] months = new File(source.resolvePath(repositoryFolder)).list((dir, name) -> name.matches("\\d{6}"));
		if (months != null && months.length > 0) {
			java.util.Arrays.sort(months);
			try {
				return new SimpleDateFormat("yyyyMM").parse(months[0]).getTime();
			} catch (java.text.ParseException ex) {
				ErrorLogger.log(ex);
			}
		}
		return source.getTimestamp();
	}

	private static TWProjectRevisionCriteria revisionsOf(MergeSource source) throws PersistentException {
		TWProjectRevisionCriteria criteria = new TWProjectRevisionCriteria();
		if (source.getBranch() != null) {
			criteria.createTWBranchCriteria().Id.eq(source.getBranch().getId());
		} else {
			criteria.createTWProjectCriteria().Id.eq(source.getProject().getId());
		}
		return criteria;
	}

	/**
	 * The revisions of a project or branch (by its twId) as the history shows them, ascending by
	 * revision: the page pageNo (from 0, the first when null) of pageSize revisions when a size is
	 * given, else all. Null when no project or branch has the id.
	 */
	public DiagramShapeData getProjectRevisions(app.servercomm.UserSession session, String twId, Integer pageNo, Integer pageSize) {
		try {
			MergeSource source = ProjectLookup.findTarget(twId, false);
			if (source == null) {
				return null;
			}
			TWProjectRevisionCriteria criteria = revisionsOf(source);
			criteria.Revision.order(true);
			if (pageSize != null) {
				criteria.setFirstResult((pageNo == null ? 0 : pageNo) * pageSize);
				criteria.setMaxResults(pageSize);
			}
			TWProjectRevision[] revisions = criteria.listTWProjectRevision();
			RevisionItem[] items = new RevisionItem[revisions.length];
			for (int i = 0; i < items.length; i++) {
				items[i] = new RevisionItem();
				items[i].setRevision(revisions[i].getRevision());
				items[i].setUserName(revisions[i].getCheckInUserName());
				items[i].setCheckInTime(revisions[i].getCheckInTime() == null ? 0 : revisions[i].getCheckInTime().getTime());
				items[i].setDescription(revisions[i].getCheckInDescription());
			}
			DiagramShapeData data = new DiagramShapeData();
			data.setItems(items);
			return data;
		} catch (PersistentException ex) {
			ErrorLogger.log(ex);
			return null;
		}
	}

	/** The events of the given type (0: deleted, ProjectDeleter) recorded on a project, oldest first. */
	public TWEvent[] listEvents(int projectId, short type) throws PersistentException {
		TWEventCriteria criteria = new TWEventCriteria();
		criteria.targetId.eq(projectId);
		criteria.eventType.eq(type);
		criteria.eventTime.order(true);
		return criteria.listTWEvent();
	}

	/** The server's members with their rights (the report's member list). */
	public UserManager getSessionRuntime() {
		return new UserManager();
	}

	/** The stored vpp revisions of the source above the given one, ascending. */
	public int[] listVersionNumbers(MergeSource source, int after) {
		TreeSet<Integer> revisions = new TreeSet<Integer>();
		try {
			for (TWProjectRevision revision : revisionsOf(source).listTWProjectRevision()) {
				if (revision.getVppRevision() > after) {
					revisions.add(revision.getVppRevision());
				}
			}
		} catch (PersistentException ex) {
			ErrorLogger.log(ex);
		}
		int[] result = new int[revisions.size()];
		int i = 0;
		for (int revision : revisions) {
			result[i++] = revision;
		}
		return result;
	}

	public int[] getRevisionsAfter(MergeSource source, int revision) {
		return listVersionNumbers(source, revision);
	}

	private String folderOf(MergeSource source) {
		return source.resolvePath(getProjectsDir());
	}

	/**
	 * The source's file of that revision and kind, looked for from the month of timeOrigin on;
	 * when there is none, where it would be in that month.
	 */
	public File getVersionFile(MergeSource source, long timeOrigin, int revision, String ext) {
		File[] found = new File[1];
		ProjectComposer.locateVersionFile(folderOf(source), source.getName(), timeOrigin, revision, ext, new FileLookupListener() {
			@Override
			public void found(File entry, long monthTs) {
				found[0] = entry;
			}

			@Override
			public void notFound() {
			}
		});
		if (found[0] != null) {
			return found[0];
		}
		return new File(folderOf(source) + "/" + new SimpleDateFormat("yyyyMM").format(new Date(timeOrigin)) + "/"
				+ source.getName() + ".v" + revision + "." + ext);
	}

	public File getVersionFileByExt(MergeSource source, int revision, String ext) {
		return getVersionFile(source, getSmallestDateTime(source), revision, ext);
	}

	public File getFileForExtension(app.servercomm.UserSession user, String projectId, String ext, long timeOrigin, int revision, String[] errors) {
		MergeSource source = findProject(user, projectId, errors);
		return source == null ? null : getVersionFile(source, timeOrigin, revision, ext);
	}

	/** The model archive (.mmh) of that vpp revision. */
	public File getMmhFile(app.servercomm.UserSession user, String projectId, long timeOrigin, int revision, String[] errors) throws PersistentException {
		return getFileForExtension(user, projectId, "mmh", timeOrigin, revision, errors);
	}

	/** The project file of that vpp revision, rebuilt from reverse diffs when it was purged; null if it cannot be had. */
	public File getRevisionFile(app.servercomm.UserSession user, String projectId, long timeOrigin, int revision, String[] errors) {
		MergeSource source = findProject(user, projectId, errors);
		if (source == null) {
			return null;
		}
		File vpp = getVersionFile(source, timeOrigin, revision, "vpp");
		if (vpp.exists()) {
			return vpp;
		}
		PurgeInfo info = new PurgeInfo();
		info.setName(folderOf(source));
		info.setPath(source.getName());
		info.setSize(timeOrigin);
		info.setIds(listVersionNumbers(source, 0));
		File composed = new ProjectComposer().composeProjectVpp(getProjectsDir(), new PurgeRequest(info, revision), tempFiles);
		if (composed == null) {
			errors[0] = "The project revision " + revision + " cannot be found on the server.";
		}
		return composed;
	}

	public File getVersionFileAtTime(app.servercomm.UserSession user, String projectId, long timeOrigin, int revision, String[] errors) {
		return getRevisionFile(user, projectId, timeOrigin, revision, errors);
	}

	/** The project file of the latest vpp revision; null (with the reason in errors[0]) if it cannot be had. */
	public File getProjectFile(app.servercomm.UserSession user, String projectId, String[] errors) {
		MergeSource source = findProject(user, projectId, errors);
		if (source == null) {
			return null;
		}
		int vppRevision;
		try {
			vppRevision = ProjectLookup.currentRevision(source);
		} catch (PersistentException ex) {
			ErrorLogger.log(ex);
			errors[0] = "" + ex;
			return null;
		}
		return getRevisionFile(user, projectId, getSmallestDateTime(source), vppRevision, errors);
	}

	/** The project file of a project revision (its vpp revision's file). */
	public File getTargetProjectFile(app.servercomm.UserSession user, String projectId, int revision, String[] errors) {
		MergeSource source = findProject(user, projectId, errors);
		if (source == null) {
			return null;
		}
		int vppRevision = revision;
		try {
			vppRevision = ProjectLookup.currentRevision(source, revision);
		} catch (PersistentException ex) {
			ErrorLogger.log(ex);
		}
		return getRevisionFile(user, projectId, getSmallestDateTime(source), vppRevision, errors);
	}

	/** The twId of the branch the source is, or null for a project's trunk. */
	public String getBranchId(MergeSource source) {
		return source.getBranch() == null ? null : source.getTwId();
	}

	/** The project file of a project revision of the branch (when given) or of the project. */
	public File getProjectFileAtRevision(app.servercomm.UserSession user, String projectId, String branchId, int revision, String[] errors) {
		return getTargetProjectFile(user, branchId != null ? branchId : projectId, revision, errors);
	}

	/**
	 * Creates the folder of a new project or branch at the path relative to the repository folder:
	 * its absolute path goes to dir[0], or the reason it could not be made to errors[0].
	 */
	public void createProjectDirectory(String relativePath, String projectName, String[] errors, String[] dir) {
		File folder = new File(resolvePath(relativePath));
		if (!folder.isDirectory() && !folder.mkdirs()) {
			errors[0] = "Cannot create the folder of project \"" + projectName + "\": " + folder;
			return;
		}
		dir[0] = folder.getAbsolutePath();
	}

	/**
	 * The numbers and file of the revision a commit makes: the next project version, and for a
	 * commit that brings a new project file the next vpp revision with the file's place in the
	 * check-in month (else the current vpp revision); its time and the committing user.
	 */
	public SyncInfo initNewVersion(app.servercomm.UserSession user, MergeSource target, boolean newProjectFile, String[] errors, Date date) {
		SyncInfo info = new SyncInfo(this);
		int version = target.getVersion() + 1;
		int vppRevision = target.getVersion();
		try {
			vppRevision = ProjectLookup.currentRevision(target);
		} catch (PersistentException ex) {
			ErrorLogger.log(ex);
			errors[0] = "" + ex;
		}
		if (newProjectFile) {
			vppRevision++;
			info.setFile(new File(folderOf(target) + "/" + new SimpleDateFormat("yyyyMM").format(date) + "/" + target.getName()
					+ ".v" + vppRevision + ".vpp"));
		}
		info.setVersion(version);
		info.setRevision(vppRevision);
		info.setStart(version);
		info.setEnd(version);
		info.setTimestamp(date.getTime());
		info.setLabel(user.getUserName());
		return info;
	}

	@Override
	public boolean validateSession(app.servercomm.UserSession session) {
		return sessions != null && sessions.isSessionValid(session);
	}

	/** The project file of the latest revision of the project or branch; the reason it has none in errors[0]. */
	@Override
	public File getExportFile(app.servercomm.UserSession session, String projectId, String[] errors) {
		return getProjectFile(session, projectId, errors);
	}

	/**
	 * The project file of the latest revision of the project or branch (of the default
	 * organization; the repository keeps one copy, whether asked cached or not); the reason it has
	 * none in errors[0].
	 */
	@Override
	public File getFile(app.servercomm.UserSession session, String projectId, Integer orgId, String[] errors, boolean cached) {
		return getProjectFile(session, projectId, errors);
	}

	@Override
	public DiagramShapeData getPagedList(app.servercomm.UserSession session, String twId, Integer pageNo, Integer pageSize) {
		return getProjectRevisions(session, twId, pageNo, pageSize);
	}

	/** The server report (text or workbook) the params ask for. */
	@Override
	public ReportData getFolderContent(app.servercomm.UserSession session, ReportParams params) {
		return new ReportFactory().generate(params, this, session);
	}

	/** The synchronized document template of the folder id at the version, from the repository's template store. */
	@Override
	public File getTempFile(app.servercomm.UserSession session, String templateId, long version) {
		return new TemplateSync(getProjectsDir()).findTemplateFile(session, templateId, version);
	}

	@Override
	public boolean isServerRunning() {
		return purge.isRunning();
	}

	@Override
	public core.repository.PurgeResult getServerInfo() {
		return purge.startPurge();
	}

	@Override
	public core.repository.PurgeProgress getServerStatus() {
		return purge.getGenerateRdifProcess();
	}

	@Override
	public core.repository.PurgeConfirmation getServerStats() {
		return purge.confirmPurge();
	}

	@Override
	public long getServerTime(boolean dirty) {
		return purge.getLastPurgeTime(dirty);
	}

	private CheckinSessionManager checkinOf(String projectId) {
		return checkins.computeIfAbsent(String.valueOf(projectId), id -> new CheckinSessionManager());
	}

	private synchronized PatternSync patterns() {
		if (patterns == null) {
			patterns = new PatternSync(getProjectsDir());
		}
		return patterns;
	}

	/** At shutdown: the logged-in sessions go to their file cache, which the next start loads. */
	@Override
	public void flushCache() {
		if (sessions instanceof AuthenticationService) {
			((AuthenticationService) sessions).getSessionManager().persist();
		}
	}

	/** Update of a project to the latest revision, which takes the project's checkin session. */
	@Override
	public DiffResult getSearchResult(app.servercomm.UserSession session, ExportOptions options) {
		return checkinOf(options.getProjectId()).acquireForUpdate(session, this, options);
	}

	/** The commit of the checkin session's holder (the project id is the settings' label). */
	@Override
	public OperationResponse getRecord(app.servercomm.UserSession session, ConnectionSettings settings) {
		return checkinOf(settings.getLabel()).commitFromSession(session, this, settings);
	}

	/** Cancels the session's update of the project: gives back or stops waiting for its checkin. */
	@Override
	public void deleteItem(app.servercomm.UserSession session, String projectId) {
		checkinOf(projectId).releaseSession(session, false);
	}

	/** The client still commits: the checkin session's inactivity timer starts over. */
	@Override
	public void unlockItem(app.servercomm.UserSession session, String projectId) {
		checkinOf(projectId).restartTimer();
	}

	/**
	 * The client confirms it applied the update (to that version) and commits next: the checkin
	 * session now ends after the short timeout unless the client's alive messages restart it.
	 */
	@Override
	public void setRight(app.servercomm.UserSession session, String projectId, int version) {
		checkinOf(projectId).extendTimeout();
	}

	/** Who holds the project's checkin session and for how long it has been idle. */
	@Override
	public CheckinStatus getItemByName(app.servercomm.UserSession session, String projectId) {
		return checkinOf(projectId).getStatus();
	}

	/** Merges a project or branch into another (at the target project's checkin). */
	@Override
	public MergeResult getTaskResult(app.servercomm.UserSession session, MergeRequest request) {
		return checkinOf(request.getToProjectId()).prepareMerge(session, this, request);
	}

	@Override
	public BranchCreateResult getGroupInfo(app.servercomm.UserSession session, BranchCreateRequest request) {
		String[] errors = new String[1];
		MergeSource source = findProject(session, request.getProjectTwId(), errors);
		if (source == null) {
			BranchCreateResult result = new BranchCreateResult();
			result.setError(errors[0]);
			return result;
		}
		return new BranchOperations().createBranch(this, session, request, source);
	}

	@Override
	public BranchCheckResponse getUserInfo(app.servercomm.UserSession session, BranchCheckRequest request) {
		String[] errors = new String[1];
		MergeSource source = findProject(session, request.getProjectId(), errors);
		if (source == null) {
			BranchCheckResponse result = new BranchCheckResponse();
			result.setError(errors[0]);
			return result;
		}
		return new BranchOperations().deleteBranch(this, session, request, source);
	}

	/** Starts the session's sync of the design-pattern repository: its pattern files. */
	@Override
	public PatternData getSessionFiles(app.servercomm.UserSession session) {
		return patterns().syncPatterns(session);
	}

	/** Ends the sync: the uploaded patterns are stored, the deleted ones removed. */
	@Override
	public FolderList getFolderList(app.servercomm.UserSession session, SyncPattern request) {
		return patterns().uploadPatterns(request);
	}

	@Override
	public void clearSession(app.servercomm.UserSession session) {
		patterns().cancelSync();
	}

	@Override
	public void resetSession(app.servercomm.UserSession session) {
		patterns().restartTimer();
	}

	/** Starts the purge's generation of reverse diffs in the background (progress: getServerStatus). */
	@Override
	public lib.result.GenerateRdifResult getServerConfig() {
		return purge.generateRdifAsync();
	}

	@Override
	public lib.result.PurgeCancelResult getServerSettings() {
		return purge.cancelPurge();
	}

	/** Of the files a request was served, deletes the temporary ones (composed revisions), never the repository's. */
	@Override
	public void deleteTempFiles(File[] files) {
		new ProjectComposer().deleteStaleFiles(tempFiles, files);
	}

	/** The check-in log of a project revision: who checked it in and when (the parts the flags choose). */
	@Override
	public core.dto.ProjectLogSink searchItems(app.servercomm.UserSession session, String projectId, int revision, boolean hashCode,
			boolean modelElements, boolean diagrams, boolean diagramElements, boolean checkinInfo, boolean conflicts) {
		String[] errors = new String[1];
		MergeSource source = findProject(session, projectId, errors);
		if (source == null) {
			return null;
		}
		File log = getVersionFile(source, getSmallestDateTime(source), revision, "log");
		return new ProjectLogFile(null).readProjectLog(null, log.getPath(), revision, hashCode, modelElements, diagrams,
				diagramElements, checkinInfo, conflicts);
	}

	/** The project file as the client downloads it (its stream open); null when there is none. */
	private static core.project.ProjectFileResult download(File file) {
		if (file == null || !file.exists()) {
			return null;
		}
		core.project.ProjectFileResult result = new core.project.ProjectFileResult();
		result.setFile(file);
		result.setTempFile(file);
		try {
			result.setInputStream(new java.io.FileInputStream(file));
		} catch (java.io.IOException ex) {
			ErrorLogger.log(ex);
			return null;
		}
		return result;
	}

	/** Checkout: the latest project file of the project or branch. */
	@Override
	public core.project.ProjectFileResult getAccessRight(app.servercomm.UserSession session, core.comm.DiffRequest request) {
		return download(getProjectFile(session, request.getProjectId(), new String[1]));
	}

	/** The project file of a revision of the project or branch. */
	@Override
	public core.project.ProjectFileResult getFolderPermission(app.servercomm.UserSession session, String projectId, int revision) {
		return download(getTargetProjectFile(session, projectId, revision, new String[1]));
	}

	/**
	 * Records the project revision the session's user checked out last (its member row of the
	 * project or branch), and in the project's checkout log when the client asks to.
	 */
	@Override
	public void setDocumentState(app.servercomm.UserSession session, int version, core.comm.DiffRequest request, boolean logCheckout) {
		try {
			MergeSource source = findProject(session, request.getProjectId(), new String[1]);
			if (source == null) {
				return;
			}
			com.vp.vpserver.server.model.VPUser_TWProject member = source.getBranch() == null
					? ProjectLookup.findUserProjectLink(session.getRole(), source.getTwId())
					: ProjectLookup.findUserBranchLink(session.getRole(), source.getTwId());
			if (member != null) {
				member.setLatestCheckoutVersion(version);
				com.vp.vpserver.server.model.VPUser_TWProjectDAO.save(member);
				if (logCheckout) {
					new CheckoutLogService().recordCheckout(member, version);
				}
			}
		} catch (PersistentException ex) {
			ErrorLogger.log(ex);
		}
	}

	/** The file of that kind (vpp, mmh, dif, ...) of the latest revision of the project or branch, its stream open. */
	@Override
	public core.transfer.FileData getDocumentVersion(app.servercomm.UserSession session, core.comm.DiffRequest request, String extension) {
		String[] errors = new String[1];
		MergeSource source = findProject(session, request.getProjectId(), errors);
		if (source == null) {
			return null;
		}
		File file;
		try {
			file = "vpp".equals(extension) ? getProjectFile(session, request.getProjectId(), errors)
					: getVersionFile(source, getSmallestDateTime(source), ProjectLookup.currentRevision(source), extension);
			if (file == null || !file.exists()) {
				return null;
			}
			core.transfer.FileData data = new core.transfer.FileData();
			data.setFile(file);
			data.setStream(new java.io.FileInputStream(file));
			return data;
		} catch (PersistentException | java.io.IOException ex) {
			ErrorLogger.log(ex);
			return null;
		}
	}

	/** A team file's content at a revision of its project or branch: the newest kept at or before it in the vault. */
	@Override
	public core.dto.FileRevisionResult getTaskList(app.servercomm.UserSession session, core.dto.FileRevisionRequest request) {
		core.dto.FileRevisionResult result = new core.dto.FileRevisionResult();
		try {
			MergeSource source = ProjectLookup.findTarget(request.getProjectId(), false);
			com.vp.vpserver.server.model.TWFileInfo info = source == null ? null : ProjectLookup.findFileById(request.getFileId(), source);
			String path = info == null ? null : app.conditions.FileSyncService.findExistingPath(folderOf(source), info.getPathInServer(), request.getRevision());
			if (path == null) {
				result.setErrorMessage("The file cannot be found on the server.");
				return result;
			}
			result.setFile(new File(path));
			result.setSuccess(true);
		} catch (PersistentException ex) {
			ErrorLogger.log(ex);
			result.setErrorMessage("" + ex);
		}
		return result;
	}

	/** The projects of a folder (null: the top level) the session's user is a member of, by a part of their name; null for an inactive user. */
	@Override
	public core.project.ProjectFolderListing getRepositoryItem(app.servercomm.UserSession session, Integer folderId, String nameFilter) {
		core.project.ProjectFolderListing listing = new core.project.ProjectFolderListing();
		try {
			com.vp.vpserver.server.model.TWProject[] found = projects.listProjectsForUser(ProjectLookup.findUserByTwId(session.getRole()), folderId, nameFilter);
			if (found == null) {
				return null;
			}
			core.comm.DiffRequest[] items = new core.comm.DiffRequest[found.length];
			for (int i = 0; i < items.length; i++) {
				items[i] = new core.comm.DiffRequest(found[i].getTwId(), found[i].getDisplayName(), found[i].getName());
			}
			listing.setItems(items);
		} catch (PersistentException ex) {
			ErrorLogger.log(ex);
			listing.setErrorMessage("" + ex);
		}
		return listing;
	}

	/**
	 * Creates a project in its own folder of the repository (the request's project dir, else its
	 * name) with its first revision and members; or the reason it could not.
	 */
	@Override
	public core.repository.FileCommitResult getItemInfo(app.servercomm.UserSession session, core.repository.ProjectSaveRequest request) {
		return createProject(session, request, null, null, null);
	}

	/** Creates a project from an uploaded project file (and the two further files the upload may carry). */
	@Override
	public core.repository.FileCommitResult createItem(app.servercomm.UserSession session, core.repository.ProjectSaveRequest request, File projectFile,
			File extraFile1, File extraFile2) {
		return createProject(session, request, projectFile, extraFile1, extraFile2);
	}

	private core.repository.FileCommitResult createProject(app.servercomm.UserSession session, core.repository.ProjectSaveRequest request, File projectFile,
			File vuxFile, File helpFolder) {
		core.repository.FileCommitResult result = new core.repository.FileCommitResult();
		if (!(session instanceof UserSession)) {
			return result.setMessage("Invalid session.");
		}
		String name = request.getName();
		String[] errors = new String[1];
		String[] dir = new String[1];
		try {
			if (projects.projectExists(name)) {
				return result.setMessage("Project \"" + name + "\" already exist.");
			}
		} catch (PersistentException ex) {
			ErrorLogger.log(ex);
			return result.setMessage("" + ex);
		}
		createProjectDirectory(request.getProjectDir() != null ? request.getProjectDir() : name, name, errors, dir);
		if (errors[0] != null) {
			return result.setMessage(errors[0]);
		}
		ProjectImporter importer = new ProjectImporter();
		boolean created = projectFile == null
				? importer.addProject(name, request.getFolderId(), request.getUserGrants(), null, request.getGroupGrants(), dir[0],
						session.getUserName(), session.getRole(), 0, request.getTwId(), request.getDescription(), getProjectsDir(),
						request.isSelriTia(), request.isIxrevan(), request.isScrum(), request.isQuery(), false, request.isUeXceler(), (UserSession) session)
				: importer.importProject(name, request.getUserGrants(), null, request.getGroupGrants(), dir[0], session.getUserName(),
						session.getRole(), 0, null, projectFile, vuxFile, helpFolder, request.getTwId(), request.getDescription(), getProjectsDir(),
						request.isSelriTia(), request.isIxrevan(), request.isScrum(), request.isQuery(), false, request.isUeXceler(), request.getFolderId(),
						null, (UserSession) session);
		return created ? result.setSuccess(true) : result.setMessage("Cannot create project \"" + name + "\".");
	}

	/**
	 * A team file by its path (names from the top folder, "/" between) at a revision of the
	 * project or branch: the newest content kept at or before it, under the path asked for.
	 */
	@Override
	public core.content.TwFileContentResult getReport(app.servercomm.UserSession session, String projectId, int revision, String path) {
		core.content.TwFileContentResult result = new core.content.TwFileContentResult();
		MergeSource source = findProject(session, projectId, new String[1]);
		if (source == null || path == null) {
			return result;
		}
		try {
			com.vp.vpserver.server.model.TWFileInfo[] chain = ProjectLookup.findFilePath(source, path.split("/"));
			String content = chain == null ? null
					: app.conditions.FileSyncService.findExistingPath(folderOf(source), chain[chain.length - 1].getPathInServer(), revision);
			if (content != null) {
				result.setFiles(java.util.Collections.singletonMap(path, new File(content)));
				result.setSuccess(true);
			}
		} catch (PersistentException ex) {
			ErrorLogger.log(ex);
		}
		return result;
	}

	/**
	 * The project hash the client compares its copy with: the checksum of the latest project file
	 * of the project or branch, as the commit's history archive records it (vppMD5.txt); null
	 * when there is none.
	 */
	@Override
	public String getDocumentPath(app.servercomm.UserSession session, core.comm.DiffRequest request) {
		File file = getProjectFile(session, request.getProjectId(), new String[1]);
		if (file == null || !file.exists()) {
			return null;
		}
		core.archive.DependencyIndex index = core.archive.DependencyIndex.open(file, true, false);
		try {
			return index.hash();
		} catch (java.sql.SQLException ex) {
			ErrorLogger.log(ex);
			return null;
		} finally {
			index.dispose();
		}
	}

	/** The users committing to a project now (CheckinSessionManager records each commit while it runs). */
	private final CommitRecorder commits = new CommitRecorder();

	public CommitRecorder getCommitRecorder() {
		return commits;
	}

	/** The users at work on a project (committing to it); null when none. */
	@Override
	public app.activity.ActiveUser[] getServerEvents() {
		synchronized (commits) {
			return commits.getCommits();
		}
	}

	/**
	 * The process action results recorded with the commits of the project or branch for one
	 * element: its EA id type (such as "Lane Id") and EA id. Each is the item the commit stored
	 * (CheckinSessionManager.fillActionResult), its key the revision; null when the session may not
	 * access the project.
	 */
	@Override
	public shared.dto.ItemDto[] getFileVersions(app.servercomm.UserSession session, String projectId, String eaIdType, String eaId) {
		MergeSource source = findProject(session, projectId, new String[1]);
		if (source == null) {
			return null;
		}
		try {
			com.vp.vpserver.server.model.TWProcessActionResultCriteria criteria = new com.vp.vpserver.server.model.TWProcessActionResultCriteria();
			criteria.eaIdType.eq(eaIdType);
			criteria.eaId.eq(eaId);
			TWProjectRevisionCriteria revisions = criteria.createRevisionCriteria();
			if (source.getBranch() != null) {
				revisions.createTWBranchCriteria().TwId.eq(source.getBranch().getTwId());
			} else {
				revisions.createTWProjectCriteria().TwId.eq(source.getProject().getTwId());
			}
			com.vp.vpserver.server.model.TWProcessActionResult[] found = criteria.listTWProcessActionResult();
			shared.dto.ItemDto[] items = new shared.dto.ItemDto[found.length];
			com.google.gson.Gson gson = new com.google.gson.Gson();
			for (int i = 0; i < found.length; i++) {
				shared.dto.ItemDto item = found[i].getData() == null ? null : gson.fromJson(found[i].getData(), shared.dto.ItemDto.class);
				if (item == null) {
					item = new shared.dto.ItemDto();
				}
				if (item.getKey() == null && found[i].getRevision() != null) {
					item.setKey(found[i].getRevision().getRevision());
				}
				item.setActionType(found[i].getActionType());
				item.setEaIdType(found[i].getEaIdType());
				item.setEaId(found[i].getEaId());
				items[i] = item;
			}
			return items;
		} catch (PersistentException ex) {
			ErrorLogger.log(ex);
			return null;
		}
	}

	// team files (conflicts, contents, values at a revision), tags, branches, project permissions

	/**
	 * The conflicts of the team files a client is about to commit to a project or branch: each
	 * file's local actions against the server's changes since its revision (FileSyncService).
	 */
	@Override
	public core.comm.ConflictCheckResult getNotifications(app.servercomm.UserSession session, core.comm.ConflictCheckRequest request) {
		String[] errors = new String[1];
		MergeSource source = request == null ? null : findProject(session, request.getProjectId(), errors);
		if (source == null) {
			core.comm.ConflictCheckResult result = new core.comm.ConflictCheckResult();
			result.setMessage(errors[0]);
			return result;
		}
		return new app.conditions.FileSyncService(this).findConflicts(source, request.getFiles());
	}

	/** The team files of the project or branch as they stood at a project revision (the current files rolled back). */
	private app.conditions.FileTree fileTreeAt(MergeSource source, int revision) throws PersistentException {
		app.conditions.FileTree tree = app.conditions.FileTree.build(ProjectLookup.listFiles(source), source);
		tree.rollbackTo(revision);
		return tree;
	}

	private static core.project.TwFileValue valueOf(app.conditions.FileNode node) {
		core.project.TwFileValue value = new core.project.TwFileValue();
		value.setTwId(node.getTwId());
		value.setName(node.getCurrentName());
		value.setParentTwId(node.getParentTwId());
		value.setRevision(node.getRevision());
		value.setDirectory(node.isMarked());
		value.setChecksum(node.getCurrentChecksum());
		value.setSize(node.getSize());
		return value;
	}

	/**
	 * The contents of team files of the project or branch, each asked by its id (the field's key)
	 * at a project revision (its depth): the newest content kept at or before it, under its id.
	 * Success only when every file asked for has content.
	 */
	@Override
	public core.content.TwFileContentResult getReportWithFilters(app.servercomm.UserSession session, String projectId,
			core.xml.TwFieldRequest[] fields) {
		core.content.TwFileContentResult result = new core.content.TwFileContentResult();
		MergeSource source = findProject(session, projectId, new String[1]);
		if (source == null || fields == null) {
			return result;
		}
		Map<String, File> files = new java.util.LinkedHashMap<String, File>();
		try {
			for (core.xml.TwFieldRequest field : fields) {
				com.vp.vpserver.server.model.TWFileInfo info = ProjectLookup.findFileById(field.getKey(), source);
				String content = info == null || info.getDirectory() ? null
						: app.conditions.FileSyncService.findExistingPath(folderOf(source), info.getPathInServer(), field.getDepth());
				if (content == null) {
					return result;
				}
				files.put(field.getKey(), new File(content));
			}
			result.setFiles(files);
			result.setSuccess(true);
		} catch (PersistentException ex) {
			ErrorLogger.log(ex);
		}
		return result;
	}

	/** The team files and folders of the project or branch (its name) at a project revision (its count). */
	@Override
	public shared.data.TWFileValuesResult getPolicy(app.servercomm.UserSession session, app.checkin.NameCount projectRevision) {
		shared.data.TWFileValuesResult result = new shared.data.TWFileValuesResult();
		String[] errors = new String[1];
		MergeSource source = findProject(session, projectRevision.getName(), errors);
		if (source == null) {
			result.setMessage(errors[0]);
			return result;
		}
		try {
			app.conditions.FileNode[] nodes = fileTreeAt(source, projectRevision.getCount()).getAllNodes(false);
			core.project.TwFileValue[] values = new core.project.TwFileValue[nodes.length];
			for (int i = 0; i < nodes.length; i++) {
				values[i] = valueOf(nodes[i]);
			}
			result.setValues(values);
		} catch (PersistentException ex) {
			ErrorLogger.log(ex);
			result.setMessage("" + ex);
		}
		return result;
	}

	/**
	 * One team file of the project or branch (the item's title) by its id (its key) as it stood
	 * at a project revision (its depth); no success when it did not exist then.
	 */
	@Override
	public core.project.TwFileValueResult getMetaInfo(app.servercomm.UserSession session, TreeItem item) {
		core.project.TwFileValueResult result = new core.project.TwFileValueResult();
		MergeSource source = findProject(session, item.getTitle(), new String[1]);
		if (source == null) {
			return result;
		}
		try {
			app.conditions.FileNode node = fileTreeAt(source, item.getDepth()).getNode(item.getKey());
			if (node != null && !node.isDeleted()) {
				result.setValue(valueOf(node));
				result.setSuccess(true);
			}
		} catch (PersistentException ex) {
			ErrorLogger.log(ex);
		}
		return result;
	}

	/**
	 * The branches (tags: branch type 1) of the project of the project or branch that the
	 * session's user may access, not deleted, by name; null when the session may not access it.
	 */
	private com.vp.vpserver.server.model.TWBranch[] branchesOf(app.servercomm.UserSession session, String projectId, boolean tags) {
		MergeSource source = findProject(session, projectId, new String[1]);
		if (source == null) {
			return null;
		}
		try {
			java.util.List<com.vp.vpserver.server.model.TWBranch> found = new java.util.ArrayList<com.vp.vpserver.server.model.TWBranch>();
			for (com.vp.vpserver.server.model.TWBranch branch : ProjectLookup.accessibleBranches(source.getParentProject(),
					ProjectLookup.findUserByTwId(session.getRole()), null, null)) {
				if (!branch.getDelete() && (branch.getBranchType() == 1) == tags) {
					found.add(branch);
				}
			}
			return found.toArray(new com.vp.vpserver.server.model.TWBranch[found.size()]);
		} catch (PersistentException ex) {
			ErrorLogger.log(ex);
			return null;
		}
	}

	/** The tags of the project the session's user may access; null when the session may not access the project. */
	@Override
	public core.model.TagInfo getItemByPath(app.servercomm.UserSession session, String projectId) {
		com.vp.vpserver.server.model.TWBranch[] found = branchesOf(session, projectId, true);
		if (found == null) {
			return null;
		}
		core.model.TagInfo info = new core.model.TagInfo();
		core.model.TagInfo.Tag[] tags = new core.model.TagInfo.Tag[found.length];
		for (int i = 0; i < found.length; i++) {
			tags[i] = new core.model.TagInfo.Tag();
			tags[i].setTwId(found[i].getTwId());
			tags[i].setName(found[i].getBranchName());
			tags[i].setRevision(found[i].getCopyFromRevision());
			tags[i].setDateTime(found[i].getDateTime() == null ? 0 : found[i].getDateTime().getTime());
		}
		info.setTags(tags);
		return info;
	}

	/** The branches of the project the session's user may access; null when the session may not access the project. */
	@Override
	public core.protocol.BranchInfo getItemChildren(app.servercomm.UserSession session, String projectId) {
		com.vp.vpserver.server.model.TWBranch[] found = branchesOf(session, projectId, false);
		if (found == null) {
			return null;
		}
		core.protocol.BranchInfo info = new core.protocol.BranchInfo();
		core.protocol.BranchInfo.Branch[] branches = new core.protocol.BranchInfo.Branch[found.length];
		for (int i = 0; i < found.length; i++) {
			branches[i] = new core.protocol.BranchInfo.Branch();
			branches[i].setTwId(found[i].getTwId());
			branches[i].setName(found[i].getBranchName());
			branches[i].setRevision(found[i].getCopyFromRevision());
			branches[i].setDateTime(found[i].getDateTime() == null ? 0 : found[i].getDateTime().getTime());
		}
		info.setBranches(branches);
		return info;
	}

	/** The permissions a member holds in a project or branch (ProjectAccess: own, group and folder grants). */
	private static final app.task.ProjectPermission[] PROJECT_PERMISSIONS = {
			app.task.ProjectPermission.updateProject, app.task.ProjectPermission.manageProjectMember,
			app.task.ProjectPermission.allowPostTaskComment, app.task.ProjectPermission.allowAccessLockedContent,
			app.task.ProjectPermission.changeProjectOptions, app.task.ProjectPermission.manageRefProject,
			app.task.ProjectPermission.configProjectStereotype, app.task.ProjectPermission.projectManagementLookups,
			app.task.ProjectPermission.configDefaultTaggedValues, app.task.ProjectPermission.businessRuleKeywords,
			app.task.ProjectPermission.configRequirements, app.task.ProjectPermission.configDesignPattern,
			app.task.ProjectPermission.configViewpoints, app.task.ProjectPermission.configUxStatus,
			app.task.ProjectPermission.changeDocTemplate, app.task.ProjectPermission.manageProjectPublish,
			app.task.ProjectPermission.autoMirrorModel, app.task.ProjectPermission.customProcessCanvas,
			app.task.ProjectPermission.twCreateTag, app.task.ProjectPermission.twCreateBranch,
			app.task.ProjectPermission.twMergeBranch, app.task.ProjectPermission.twDeleteBranch,
			app.task.ProjectPermission.isReviewer };

	/** What the session's user may do in the project or branch: the permissions it holds there (none when it may not access it). */
	@Override
	public core.permission.ProjectPermission getFileStatus(app.servercomm.UserSession session, String projectId) {
		core.permission.ProjectPermission permission = new core.permission.ProjectPermission();
		java.util.List<String> granted = new java.util.ArrayList<String>();
		MergeSource source = findProject(session, projectId, new String[1]);
		if (source != null) {
			try {
				app.task.PermissionSet set = app.task.ProjectAccess.getAccessForTwId(PROJECT_PERMISSIONS, session.getRole(),
						app.task.ProjectRef.forTwId(source.getTwId(), source.getBranch() != null));
				for (app.task.ProjectPermission p : PROJECT_PERMISSIONS) {
					if (set.isAllowed(p)) {
						granted.add(p.name());
					}
				}
			} catch (PersistentException ex) {
				ErrorLogger.log(ex);
			}
		}
		permission.setPermissions(granted.toArray(new String[granted.size()]));
		return permission;
	}

	/** Keeps a value the client sends in its session, under the key; false for a session that is not logged in (or no key). */
	@Override
	public boolean setSessionData(app.servercomm.UserSession session, String key, String value) {
		if (!(session instanceof UserSession) || key == null || !validateSession(session)) {
			return false;
		}
		((UserSession) session).setData(key, value);
		return true;
	}

	// the desktop client's document requests (8 template sync, 16 check for update, 50 revision export, 130 revision history, 133 checkin holder)

	/** The document-template repository's sync (one user at a time), in the repository folder. */
	private TemplateSync templates;

	private synchronized TemplateSync templates() {
		if (templates == null) {
			templates = new TemplateSync(getProjectsDir());
		}
		return templates;
	}

	/**
	 * Synchronizes the document templates (TemplateSync.syncTemplates): the client's changed templates,
	 * folders, styles, table styles, Word templates (their docx files in docxFolder) and settings since
	 * the repository version it last synchronized are stored; the answer carries a copy of the template
	 * database and the Word template files changed since that version that the client did not send.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public core.project.ProjectPackage createPackage(app.servercomm.UserSession session, int lastSyncVersion, boolean incremental,
			String minVersion, core.model.ContentItem[] contents, core.model.FolderItem[] folders, core.model.StyleItem[] styles,
			core.model.TableStyleItem[] tableStyles, core.model.DocItem[] docs, core.model.DocNumbering settings, File docxFolder) {
		core.docmodel.Template[] t = convert(contents, core.docmodel.Template[]::new,
				c -> new core.docmodel.Template(c.getId(), c.getName(), c.getContent(), c.isDeleted()));
		core.docmodel.TemplateFolder[] f = convert(folders, core.docmodel.TemplateFolder[]::new,
				c -> new core.docmodel.TemplateFolder(c.getId(), c.getName(), c.isDeleted()));
		core.docmodel.TemplateStyle[] s = convert(styles, core.docmodel.TemplateStyle[]::new,
				c -> new core.docmodel.TemplateStyle(c.getId(), c.getName(), c.getContent(), c.isDeleted()));
		core.docmodel.TableStyle[] ts = convert(tableStyles, core.docmodel.TableStyle[]::new,
				c -> new core.docmodel.TableStyle(c.getId(), c.getName(), c.getContent(), c.isDeleted()));
		core.docmodel.DocTemplate[] d = convert(docs, core.docmodel.DocTemplate[]::new,
				c -> new core.docmodel.DocTemplate(c.getId(), c.getName(), c.getPath(), c.getChecksum(), c.getOldChecksum(),
						c.getNewChecksum(), c.isDeleted()));
		core.docsync.TemplateSyncResult synced = templates().syncTemplates(session, lastSyncVersion, incremental, minVersion, t, f, s, ts, d,
				settings == null ? null : new core.docmodel.TemplateSettings(), docxFolder);
		core.project.ProjectPackage result = new core.project.ProjectPackage();
		result.setSuccess(synced.isSuccess());
		result.setErrorMessage(synced.getErrorMessage());
		result.setDbFile(synced.getDatabaseFile());
		result.setDocxFiles(synced.getTemplateFiles());
		return result;
	}

	/** Each item converted, in order; null for null. */
	private static <A, B> B[] convert(A[] items, java.util.function.IntFunction<B[]> array, java.util.function.Function<A, B> converter) {
		if (items == null)
			return null;
		B[] result = array.apply(items.length);
		for (int i = 0; i < items.length; i++)
			result[i] = converter.apply(items[i]);
		return result;
	}

	/**
	 * Exports revisions of a project or branch (request 50): for each asked-for project revision its
	 * check-in comment, user and time, with its project file (rebuilt from reverse diffs when purged:
	 * a temporary file the handler deletes after sending); the reason when the session may not access
	 * the project or a revision is not on the server.
	 */
	@Override
	public core.transfer.RevisionExportData getCommentList(app.servercomm.UserSession session, core.transfer.RevisionExportRequest request) {
		core.transfer.RevisionExportData data = new core.transfer.RevisionExportData();
		String[] errors = new String[1];
		MergeSource source = request == null ? null : findProject(session, request.getProjectId(), errors);
		if (source == null) {
			data.setErrorMessage(errors[0] != null ? errors[0] : "The project cannot be found on the server.");
			return data;
		}
		int[] revisions = request.getRevisions() == null ? new int[0] : request.getRevisions();
		java.util.List<RevisionItem> items = new java.util.ArrayList<RevisionItem>();
		java.util.List<File> files = new java.util.ArrayList<File>();
		try {
			for (int revision : revisions) {
				TWProjectRevisionCriteria criteria = revisionsOf(source);
				criteria.Revision.eq(revision);
				TWProjectRevision row = criteria.uniqueTWProjectRevision();
				File file = row == null ? null : getTargetProjectFile(session, request.getProjectId(), revision, errors);
				if (file == null) {
					data.setErrorMessage("The project revision " + revision + " cannot be found on the server.");
					break;
				}
				RevisionItem item = new RevisionItem();
				item.setRevision(revision);
				item.setUserName(row.getCheckInUserName());
				item.setCheckInTime(row.getCheckInTime() == null ? 0 : row.getCheckInTime().getTime());
				item.setDescription(row.getCheckInDescription());
				items.add(item);
				files.add(file);
			}
		} catch (PersistentException ex) {
			ErrorLogger.log(ex);
			data.setErrorMessage("" + ex);
		}
		data.setItems(items.toArray(new RevisionItem[items.size()]));
		data.setFiles(files.toArray(new File[files.size()]));
		return data;
	}

	/**
	 * Check for update (request 16): the latest version and project-file revision of the project or
	 * branch, as the update (CheckinSessionManager.prepareUpdate) compares them, without taking its
	 * checkin session; null when the session may not access it.
	 */
	@Override
	public core.comm.DocumentStatus getDocumentStatus(app.servercomm.UserSession session, core.comm.DiffRequest request) {
		MergeSource source = findProject(session, request.getProjectId(), new String[1]);
		if (source == null) {
			return null;
		}
		try {
			source.refresh();
			core.comm.DocumentStatus status = new core.comm.DocumentStatus();
			status.setVersion(source.getVersion());
			status.setRevision(ProjectLookup.currentRevision(source));
			return status;
		} catch (PersistentException ex) {
			ErrorLogger.log(ex);
			return null;
		}
	}

	/**
	 * Before the client uploads its changes (request 133): who holds the checkin session of the
	 * project or branch and for how long it has been idle (what request 46 tells); null when the
	 * session may not access it.
	 */
	@Override
	public core.comm.LockInfo getDocumentLock(app.servercomm.UserSession session, core.comm.DiffRequest request) {
		if (findProject(session, request.getProjectId(), new String[1]) == null) {
			return null;
		}
		CheckinStatus status = checkinOf(request.getProjectId()).getStatus();
		core.comm.LockInfo lock = new core.comm.LockInfo();
		lock.setOwner(status.getOwner());
		lock.setIdleTime(status.getIdleTime());
		return lock;
	}

	/**
	 * The revision history of the project or branch (request 130): each revision's number, user,
	 * time and comment, oldest first (as request 100 lists them); null when the session may not
	 * access it.
	 */
	@Override
	public core.comm.DocumentHistory getDocumentHistory(app.servercomm.UserSession session, core.comm.DiffRequest request) {
		if (findProject(session, request.getProjectId(), new String[1]) == null) {
			return null;
		}
		DiagramShapeData revisions = getProjectRevisions(session, request.getProjectId(), null, null);
		if (revisions == null) {
			return null;
		}
		core.comm.DocumentHistory history = new core.comm.DocumentHistory();
		history.setItems(revisions.getItems());
		return history;
	}

	// the administration's calls (server shutdown, revision deletion)

	/**
	 * The administrator's server shutdown (UserManagerServiceImpl.shutdownServer, /rest/admin/admin/shutdown,
	 * with the teamwork module configured): the state kept beside the users at work that the shutdown then lists
	 * (getServerEvents), the first commit's CommitRecorder flag. Nothing else reads it.
	 */
	@Override
	public void setServerEnabled(boolean ena) {
		synchronized (commits) {
			commits.setCommitted(ena);
		}
	}

	/**
	 * Deleting the revisions of a project (or branch) up to and including the given one (ProjectRevisionDeleter):
	 * what it frees as the usage tracker counts it (DiskUsageAccumulator), both as changes (negative). The
	 * total is the bytes of the revision files (yyyyMM/name.vN.*) of the vpp revisions only deleted revisions
	 * use; the transferred part is, of each file revision of the deleted revisions no later one keeps as its
	 * old parent, its size and 2 KB more when it was created (the deleter takes the 2 KB of each entry
	 * itself). The batch removes those revision files from the project folder once the deletion is committed.
	 * Null (nothing deleted) when no project or branch has the id or no revision follows the given one.
	 */
	@Override
	public FileBatch getItemCount(app.servercomm.UserSession session, String projectTwId, int revision) {
		try {
			MergeSource source = ProjectLookup.findTarget(projectTwId, false);
			if (source == null) {
				return null;
			}
			int firstKeptVpp = Integer.MAX_VALUE;
			java.util.Set<Integer> deletedVpps = new TreeSet<Integer>();
			java.util.Set<Integer> keptParents = new java.util.HashSet<Integer>();
			java.util.List<TWProjectRevision> deleted = new java.util.ArrayList<TWProjectRevision>();
			for (TWProjectRevision r : revisionsOf(source).listTWProjectRevision()) {
				if (r.getRevision() <= revision) {
					deleted.add(r);
					deletedVpps.add(r.getVppRevision());
					continue;
				}
				firstKeptVpp = Math.min(firstKeptVpp, r.getVppRevision());
				if (r.getRevision() > revision + 1) {
					for (TWFileRevision f : r.tWFileRevision.toArray()) {
						if (f.getOldParent() != null) {
							keptParents.add(f.getOldParent().getId());
						}
					}
				}
			}
			if (firstKeptVpp == Integer.MAX_VALUE) {
				return null;
			}
			long transferred = 0;
			for (TWProjectRevision r : deleted) {
				for (TWFileRevision f : r.tWFileRevision.toArray()) {
					if (keptParents.contains(f.getId())) {
						continue;
					}
					long size = f.gettWFileInfo() != null && f.gettWFileInfo().getDirectory() ? 0 : f.getSize();
					if ("C".equals(f.getAction())) {
						transferred += 2 * 1024 + size;
					} else if ("U".equals(f.getAction())) {
						transferred += size;
					}
				}
			}
			java.util.List<File> files = new java.util.ArrayList<File>();
			long total = 0;
			File[] months = new File(folderOf(source)).listFiles(f -> f.isDirectory() && f.getName().matches("\\d{6}"));
			for (File month : months == null ? new File[0] : months) {
				for (File file : month.listFiles(File::isFile)) {
					for (int vpp : deletedVpps) {
						if (vpp < firstKeptVpp && file.getName().startsWith(source.getName() + ".v" + vpp + ".")) {
							files.add(file);
							total += file.length();
						}
					}
				}
			}
			FileBatch batch = new FileBatch(-total, -transferred);
			for (File file : files) {
				batch.add(() -> {
					if (!file.delete()) {
						ErrorLogger.log("Cannot delete the revision file " + file);
					}
				});
			}
			return batch;
		} catch (PersistentException ex) {
			ErrorLogger.log(ex);
			return null;
		}
	}
}
