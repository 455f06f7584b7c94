package app.conditions;

import java.io.File;
import java.io.IOException;

import org.orm.PersistentException;

import com.vp.vpserver.server.model.TWFileInfo;
import com.vp.vpserver.server.model.TWFileInfoDAO;
import com.vp.vpserver.server.model.TWFileRevision;
import com.vp.vpserver.server.model.TWFileRevisionDAO;
import com.vp.vpserver.server.model.TWProjectRevision;

import app.checkin.ProjectServiceImpl;
import app.org.InstanceConfig;
import app.project.MergeSource;
import app.project.ProjectLookup;
import common.model.CommitFileInfo;
import core.comm.ConflictCheckResult;
import core.dto.TaskResult;
import core.files.ActionRecord;
import core.files.TWFile;
import core.io.FileCopier;
import core.util.PasswordHasher;
import v.AppLog.ErrorLogger;

/**
 * The team files of a project or branch as a commit changes them. Each stored file keeps one
 * content file per project revision in which its content was created or updated, at
 * vault/files/pathInServer/revision; the vault is the project's folder.
 */
public class FileSyncService {
	private final ProjectServiceImpl projectService;

	public FileSyncService(ProjectServiceImpl projectService) {
		this.projectService = projectService;
	}

	public ProjectServiceImpl getProjectService() {
		return projectService;
	}

	/** Where the content of the stored file at that revision is kept. */
	public static String buildRevisionPath(String vaultPath, String pathInServer, int revision) {
		return new File(new File(new File(vaultPath, "files"), pathInServer), String.valueOf(revision)).getPath();
	}

	/** The content the file had at that revision: the newest one kept at or before it; null if none. */
	public static String findExistingPath(String vaultPath, String pathInServer, int revision) {
		for (int rev = revision; rev >= 1; rev--) {
			String path = buildRevisionPath(vaultPath, pathInServer, rev);
			if (new File(path).exists()) {
				return path;
			}
		}
		return null;
	}

	private static boolean hasAction(TWFile file, char action) {
		for (ActionRecord record : file.getActionRecords()) {
			if (record.getAction() == action) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Fails on the first committed file that another commit changed after the revision the client
	 * based its change on, or that was deleted on the server meanwhile.
	 */
	public ConflictCheckResult checkFileConflict(MergeSource target, CommitFileInfo files) {
		ConflictCheckResult result = new ConflictCheckResult();
		try {
			if (files != null && files.getFiles() != null) {
				for (TWFile file : files.getFiles()) {
					if (!file.hasActionRecords() || hasAction(file, 'A')) {
						continue;
					}
					TWFileInfo info = ProjectLookup.findFileById(file.getTwId(), target);
					if (info == null || Boolean.TRUE.equals(info.getDeleted())) {
						result.setMessage("File " + file.getName() + " was deleted on the server. Please update first.");
						return result;
					}
					if (info.getRevision() > file.getRevision()) {
						result.setMessage("File " + file.getName() + " was changed on the server (revision " + info.getRevision()
								+ "). Please update first.");
						return result;
					}
				}
			}
			result.setSuccess(true);
		} catch (PersistentException ex) {
			ErrorLogger.log(ex);
			result.setMessage(ex.getMessage());
		}
		return result;
	}

	/**
	 * Stores the committed files as changed in the new project revision: added files get a file
	 * record, every changed file a revision record at that revision (its action letters, content
	 * 'C'reated or 'U'pdated first), and new content is copied from the upload's folder (one file
	 * named by the file's id) into the vault.
	 */
	public TaskResult readFileRevisions(MergeSource target, int revision, CommitFileInfo files, TWProjectRevision projectRevision) {
		TaskResult result = new TaskResult();
		try {
			String vault = target.resolvePath(InstanceConfig.getOrganization().getRepositoryFolder());
			if (files != null && files.getFiles() != null) {
				for (TWFile file : files.getFiles()) {
					if (file.hasActionRecords()) {
						storeFile(target, vault, revision, file, files.getFolder(), projectRevision);
					}
				}
			}
			result.setSuccess(true);
		} catch (PersistentException | IOException ex) {
			ErrorLogger.log(ex);
			result.setMessage(ex.getMessage());
		}
		return result;
	}

	private void storeFile(MergeSource target, String vault, int revision, TWFile file, File folder, TWProjectRevision projectRevision)
			throws PersistentException, IOException {
		TWFileInfo info = ProjectLookup.findFileById(file.getTwId(), target);
		boolean created = info == null;
		File content = folder == null ? null : new File(folder, file.getTwId());
		boolean hasContent = content != null && content.isFile();
		if (created) {
			info = TWFileInfoDAO.createTWFileInfo();
			info.setTwId(file.getTwId());
			info.settWProject(target.getProject());
			info.settWBranch(target.getBranch());
			info.setDirectory(!hasContent);
			info.setDeleted(false);
			info.setCurrentName(file.getName());
			info.setCurrentSize(0L);
			info.setCurrentChecksum("");
			TWFileInfoDAO.save(info);
			info.setPathInServer(String.valueOf(info.getId()));
		}
		TWFileRevision rev = TWFileRevisionDAO.createTWFileRevision();
		StringBuilder actions = new StringBuilder();
		if (hasContent && !info.getDirectory()) {
			actions.append(created ? 'C' : 'U');
			File stored = new File(buildRevisionPath(vault, info.getPathInServer(), revision));
			stored.getParentFile().mkdirs();
			FileCopier.copy(content, stored);
			info.setCurrentSize(stored.length());
			info.setCurrentChecksum(PasswordHasher.hashFile(stored));
			rev.setSize(stored.length());
			rev.setChecksum(info.getCurrentChecksum());
		} else if (created) {
			actions.append('C');
		}
		for (ActionRecord record : file.getActionRecords()) {
			char action = record.getAction();
			if (action == 'R' || action == 'M') {
				rev.setOldName(info.getCurrentName());
				info.setCurrentName(file.getName());
				TWFileInfo parent = file.getParentTwId() == null ? null : ProjectLookup.findFileById(file.getParentTwId(), target);
				info.setCurrentParent(parent);
			} else if (action == 'D') {
				info.setDeleted(true);
			}
			if (action != 'A' && action != 'U' && actions.indexOf(String.valueOf(action)) < 0) {
				actions.append(action);
			}
		}
		if (created && file.getParentTwId() != null) {
			info.setCurrentParent(ProjectLookup.findFileById(file.getParentTwId(), target));
		}
		info.setRevision(revision);
		TWFileInfoDAO.save(info);
		rev.settWFileInfo(info);
		rev.settWProjectRevision(projectRevision);
		rev.setRevision(revision);
		rev.setAction(actions.toString());
		TWFileRevisionDAO.save(rev);
	}

	/**
	 * The conflicts of the files a client is about to commit: each file's local actions against the
	 * server's changes to it since the revision the client has (ChangeAnalyzer); success when none
	 * conflicts.
	 */
	public ConflictCheckResult findConflicts(MergeSource target, TWFile[] files) {
		ConflictCheckResult result = new ConflictCheckResult();
		try {
			java.util.List<ConflictCheckResult.Conflict> conflicts = new java.util.ArrayList<ConflictCheckResult.Conflict>();
			if (files != null) {
				java.util.Map<String, Integer> currentRevisions = ProjectLookup.fileLatestRevisions(target);
				ChangeAnalyzer analyzer = new ChangeAnalyzer(target);
				for (TWFile file : files) {
					ChangeResult change = analyzer.detectChange(file, currentRevisions);
					if (change.getCode() != 0) {
						ConflictCheckResult.Conflict conflict = new ConflictCheckResult.Conflict();
						conflict.setTwId(file.getTwId());
						conflict.setCode(change.getCode());
						conflict.setRevision(change.getRevision());
						conflict.setActions(change.getActions() == null ? null : new String(change.getActions()));
						conflicts.add(conflict);
					}
				}
			}
			result.setConflicts(conflicts.toArray(new ConflictCheckResult.Conflict[conflicts.size()]));
			result.setSuccess(conflicts.isEmpty());
		} catch (PersistentException ex) {
			ErrorLogger.log(ex);
			result.setMessage(ex.getMessage());
		}
		return result;
	}
}
