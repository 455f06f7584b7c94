package app.checkin;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.orm.PersistentException;

import com.vp.vpserver.server.model.TWEvent;
import com.vp.vpserver.server.model.TWEventCriteria;
import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.TWProjectRevisionCriteria;

import app.config.ServerController;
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
	 * revision: the page pageNo (from 0) of pageSize revisions when both are given, else all. Null
	 * when no project or branch has the id.
	 */
	public DiagramShapeData getProjectRevisions(app.servercomm.UserSession session, String twId, Integer pageNo, Integer pageSize) {
		try {
			MergeSource source = ProjectLookup.findTarget(twId, false);
			if (source == null) {
				return null;
			}
			TWProjectRevisionCriteria criteria = revisionsOf(source);
			criteria.Revision.order(true);
			if (pageNo != null && pageSize != null) {
				criteria.setFirstResult(pageNo * pageSize);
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
		File composed = new ProjectComposer().composeProjectVpp(getProjectsDir(), new PurgeRequest(info, revision), new FileRegistry());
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
}
