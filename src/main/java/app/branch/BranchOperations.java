/*
 * Creates and deletes a project's branches and tags, keeping folders on disk in step with the
 * persistent branch, revision and file records. createBranch checks the name, any clash, the
 * deleted state and the commit quota, then picks a free folder. It fetches the source project file
 * at the requested revision or the current one, checks free space and imports the copy. It then
 * writes revision 1, a copy of the source file tree and, if asked, a merge request. deleteBranch
 * first has moveBranchToDeleted move the folder under DeletedBranches with a unique name, then
 * flags the record, removes its model data in a transaction and lowers disk usage.
 */
package app.branch;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchCriteria;
import com.vp.vpserver.server.model.TWBranchDAO;
import com.vp.vpserver.server.model.TWFileInfo;
import com.vp.vpserver.server.model.TWFileInfoDAO;
import com.vp.vpserver.server.model.TWFileRevision;
import com.vp.vpserver.server.model.TWFileRevisionDAO;
import com.vp.vpserver.server.model.TWMergeRequest;
import com.vp.vpserver.server.model.TWMergeRequestDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.TWProjectRevisionDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.uexceler.rest.ProjectResource;

import java.io.File;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.PersistentTransaction;

import app.checkin.CommitQuota;
import app.checkin.ProjectImporter;
import app.checkin.ProjectServiceImpl;
import app.conditions.FileNode;
import app.conditions.FileSyncService;
import app.conditions.FileTree;
import app.file.ModelSyncService;
import app.diskusage.DiskUsageManager;
import app.org.InstanceConfig;
import app.pelviria.PublisherHelper;
import app.project.MergeSource;
import app.project.ProjectLookup;
import app.servercomm.UserSession;

import core.dto.BranchCheckRequest;
import core.dto.BranchCheckResponse;
import core.dto.BranchCreateRequest;
import core.dto.BranchCreateResult;
import core.i18n.Messages;
import core.io.FileCopier;
import common.merge.MergeStatus;
import core.paths.ProjectPaths;
import util.size.SizeFormatter;
import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;

public class BranchOperations {
	
	/**
	 * Folder name for branches, used both under the project folder and under DeletedBranches.
	 */
	private static final String BRANCH_FOLDER = "branch";
	private static final String TAG_FOLDER = "tag";
	
	/**
	 * Failures are reported by setting an error on the returned result and stopping. Once the
	 * import has succeeded, a later database failure reports only the exception class, and the
	 * created folder and imported project are left in place.
	 */
	public BranchCreateResult createBranch(ProjectServiceImpl projectService,
			UserSession userSession, BranchCreateRequest bbuiRequest,
			MergeSource source) {
		ErrorLogger.debug("createBranch");
		
		BranchCreateResult result = new BranchCreateResult();
		
		//create the new branch or tag
		TWProject project = source.getProject();
		String branchName = bbuiRequest.getBranchName().trim();
		int vpcode = bbuiRequest.getBranchType();
		int branchedVppr = bbuiRequest.getBranchedRevision();
		boolean createMergeRequest = bbuiRequest.isCreateMergeRequest();
		String reqObjective = bbuiRequest.getRequestObjective();
		String reqDescription = bbuiRequest.getRequestDescription();
		String branchOrTag = "Branch";
		// Type code 1 means tag; any other value is handled as a branch, and this choice decides
		// both the message wording and the folder used below.
		if(vpcode==1){
			branchOrTag = "Tag";
		}
		
		// With several bad characters, each is appended after a space, e.g. '*' and '?' give "...
		// invalid characters - * ?"; a null array falls back to the generic message with the full
		// name.
		if (!ProjectPaths.isValidName(branchName, true)) {
			char[] invalidChars = ProjectPaths.findInvalidChars(branchName,true);
			String str = "";
			if (invalidChars == null){
				str = Messages.getInstance().translate("Invalid branch name") + " - " + branchName;
			}else {
				if (invalidChars.length == 1) {
					str = Messages.getInstance().translate("The branch name contains invalid character") + " - " + invalidChars[0];
				}else {
					str = Messages.getInstance().translate("The branch name contains invalid characters") + " -";
					for (int i = 0; i < invalidChars.length; i++) {
						str += " "+invalidChars[i];
					}
				}
			}
			
			result.setError(str);
			return result;
		}
		
		// The message depends on whether the source is a branch or the project itself.
		if (source.isDeleted()) {
			if (source.getBranch() != null) {
				result.setError("The working branch was deleted.");
			}else {
				result.setError("The project has been deleted.");
			}
			return result;
		}
		
		try {
			// Any record with this name blocks creation, whether or not it is flagged deleted;
			// only the message differs.
			TWBranch branch = findBranchByName(project, branchName);
			if (branch != null) {
				if (branch.getDelete()) {
					result.setError("The branch name is already used by a deleted branch, " +
							"which is reserved for keeping history. " +
							"Please provide another name.");
				} else {
					result.setError(branchOrTag + " \"" + branchName + "\" already exist.");
				}
				return result;
			}
		}catch (Exception e) {
			ErrorLogger.error(e);
			result.setError("" + e);
			return result;
		}
		
		// A non-null message means the quota is used up, and it is checked before any folder or
		// file work starts.
		String usageError = CommitQuota.getCommitLimitMessage(userSession);
		if (usageError != null) {
			result.setError(usageError);
			return result;
		}
		
		String checkInUser = userSession.getUserName();
		String projectTwId = bbuiRequest.getProjectTwId();
		
		String projectName = project.getName();
		// Single-element array used as an out parameter by the projectService calls below; it
		// stays null when they succeed.
		String[] error = new String[1];
		error[0] = null;
		
		//create dir 
		String folder = BRANCH_FOLDER;
		if (vpcode == 1) {
			folder = TAG_FOLDER;
		}
		
		// For project "Demo" and branch "dev" this is Demo/branch/dev; if that exists, dev2, dev3
		// and so on are tried, with the number appended with no separator. A failed probe is only
		// logged and the path computed so far is kept.
		String relativePath = projectName+File.separator+folder+File.separator+branchName;
		try {
			String rootPath = projectService.getProjectsDir();
			if (new File(rootPath, relativePath).exists()) {
				// append a number to the folder name until it is free
				String basePath = relativePath;
				int i = 2;
				do {
					relativePath = basePath + i++;
				} while (new File(rootPath, relativePath).exists());
			}
		} catch (Exception e2) {
			ErrorLogger.error(e2);
		}
		
		String[] branchDir = new String[1];
		branchDir[0] = null;
		// Fills either error[0] or branchDir[0] with the created directory, so both are checked
		// before going on.
		projectService.createProjectDirectory(relativePath, projectName, error, branchDir);
		if (error[0] != null) {
			result.setError(error[0]);
			return result;
		}else {
			if (branchDir[0] == null || branchDir[0].trim().equals("")) {
				result.setError("Project directory error.");
				return result;
			}else {
				File sourceDir = null;
				//get source project file
				try {
					// Only a positive revision selects a historic copy; zero or less falls through
					// to the current project file below.
					if (branchedVppr > 0) {
						sourceDir = projectService.getProjectFileAtRevision(userSession, projectTwId, 
								projectService.getBranchId(source), branchedVppr, error);
						if (sourceDir == null || !sourceDir.exists()) {
							result.setError("Copy from revision fail.\nFile \"" + sourceDir + "\" does not exist.");
							return result;
						}
					}
				} catch (Exception e) {
					ErrorLogger.error(e);
					result.setError("" + e);
					return result;
				}
				
				if (sourceDir == null || !sourceDir.exists()) {
					// The current version replaces the requested revision so that the file tree
					// later rolled back in saveBranchFiles matches the copied file.
					branchedVppr = source.getVersion();
					try {
						sourceDir = projectService.getProjectFile(userSession, projectTwId, error);
					} catch (Exception e) {
						ErrorLogger.error(e);
						result.setError("" + e);
						return result;
					}
				}
				
				// error[0] may have been set by either fetch without an exception being thrown.
				if (error[0] != null) {
					result.setError(error[0]);
					return result;
				}
				
				// Required space is the larger of 50 MiB and twice the source size: a 40 MiB
				// source needs 80 MiB, a 10 MiB source still needs 50 MiB.
				long leastFreeSpace = 50*1024*1024; // 50M
				if (sourceDir.length() * 2 > leastFreeSpace) {
					leastFreeSpace = sourceDir.length() * 2;
				}
				//get free space
				File diskFile = new File(branchDir[0]);
				// Free space is measured on the volume holding the new branch directory.
				if (diskFile.getFreeSpace() < leastFreeSpace) {
					result.setError("Not enough disk space in server, action abort.");
					return result;
				}
				//copy project file from main branch
				String twId = IdGenerator.generateId();
				if (sourceDir != null && sourceDir.exists()) {
					ProjectImporter importer = new ProjectImporter();
					if (!importer.importBranchProject(project, source,
							branchDir[0], checkInUser, sourceDir, twId,
							branchName, vpcode, branchedVppr, 
							source.getProjectDir(), userSession)) {
						result.setError("Create project file error, copy from path: "+sourceDir);
						return result;
					}
					Calendar.getInstance().getTime().getTime();
					
					try {
						//load the new branch
						TWBranch newBranch = ProjectLookup.loadBranch(twId, false);
						
						//create revision obj
						TWProjectRevision projectRevision = TWProjectRevisionDAO.createTWProjectRevision();
						// The new branch's history starts at revision 1, both as project revision
						// and as stored project file revision.
						projectRevision.settWBranch(newBranch);
						projectRevision.setRevision(1);
						projectRevision.setCheckInUserName(checkInUser);
						projectRevision.setCheckInTime(new Timestamp(System.currentTimeMillis()));
						projectRevision.setVppRevision(1);
						TWProjectRevisionDAO.save(projectRevision);
						
						//create file info and file revision
						saveBranchFiles(source, newBranch, projectRevision, branchedVppr, projectService);
						
						// Disk usage is tracked only in cloud or embedded mode: a recount is
						// scheduled and an estimate for the database rows is added.
						if(InstanceConfig.isCloudOrEmbedded()) {
							DiskUsageManager mgr = InstanceConfig.getInstance().getServerContext();
							mgr.scheduleBranchDiskUsageUpdate(newBranch, newBranch.getVersion(), false);
							
							// Estimate is 1024 bytes plus 512 per user link plus 1024 per group
							// link, e.g. 3 users and 2 groups give 1024 + 1536 + 2048 = 4608.
							long filesizeDB = 1024L + 512L * newBranch.vPUser_TWProjects.size() + 1024L * newBranch.vPUserGroup_TWProjects.size();
							mgr.accumulateBranchDiskUsage(newBranch, SizeFormatter.estimateSize(filesizeDB), 'p', false);
						}
						
						// Called only after all records for the new branch have been saved.
						ProjectResource.branchChanged(project.getTwId());
						
						//add merge request if createMergeRequest = true
						if (createMergeRequest) {
							// The request refers to the branch by its id and starts with PENDING
							// status.
							String requestBranch = newBranch.getTwId();
							TWMergeRequest mergeRequest = TWMergeRequestDAO.createTWMergeRequest();
							mergeRequest.setBranchTwId(requestBranch);
							mergeRequest.setReportId(IdGenerator.generateReportId());
							mergeRequest.setRequestObjective(reqObjective);
							mergeRequest.setRequestDescription(reqDescription);
							mergeRequest.setRequestStatus(MergeStatus.PENDING.value);
							
							TWMergeRequestDAO.save(mergeRequest);
						}
					} catch (Exception e) {
						ErrorLogger.error(e);
						// Records saved before the failure are not removed here.
						result.setError(""+e.getClass());
					}
				}else{
					result.setError("Get project file error, path: "+sourceDir);
				}
			}
		}
		return result;
	}
	
	/**
	 * check whether branch or tag exist
	 */
	private TWBranch findBranchByName(TWProject project, String branchName) throws PersistentException {
		TWBranchCriteria criteria = new TWBranchCriteria();
		criteria.createTWProjectCriteria().TwId.eq(project.getTwId());
		criteria.BranchName.eq(branchName);
		TWBranch[] branchArray = criteria.listTWBranch();
		if (branchArray != null && branchArray.length > 0) {
			return branchArray[0];
		}else {
			return null;
		}
	}
	
	/**
	 * save fileInfo and fileRevison
	 */
	private void saveBranchFiles(MergeSource source, TWBranch branch, 
			TWProjectRevision projectRevision, int branchedVppr, 
			ProjectServiceImpl projectService) throws PersistentException {
		
		// Builds the source's file tree and rolls it back to the branched revision, so the copied
		// file records match the project file that was imported.
		FileTree tree = FileTree.build(ProjectLookup.listFiles(source), source);
		tree.rollbackTo(branchedVppr);
		
		FileNode[] files = tree.getAllNodes(false);
		
		if (files != null && files.length > 0) {
			// Parents are linked in a second pass, because a parent's record may not exist yet
			// when its child is processed.
			Map<TWFileInfo, String> parentTWIds = new HashMap<TWFileInfo, String>();
			Map<String, TWFileInfo> idFileMap = new HashMap<String, TWFileInfo>();
			
			for (FileNode fn : files) {
				// Deleted nodes get no records; a child whose parent was skipped is reported in
				// the second pass as having a missing parent.
				if (!fn.isDeleted()) {
					String parentId = null;
					FileNode parent = fn.getParent();
					if (parent != null) {
						parentId = parent.getTwId();
					}
					String twFileId = fn.getTwId();
					//insert fileinfo
					TWFileInfo fileInfo = TWFileInfoDAO.createTWFileInfo();
					fileInfo.setTwId(twFileId);
					// The record belongs to the branch, not to the project.
					fileInfo.settWProject(null);
					fileInfo.settWBranch(branch);
					fileInfo.setRevision(1);
					// Marked nodes are stored as directories and have no file content to copy.
					fileInfo.setDirectory(fn.isMarked());
					fileInfo.setCurrentName(fn.getCurrentName());
					fileInfo.setCurrentChecksum(fn.getCurrentChecksum());
					fileInfo.setCurrentSize(fn.getSize());
					
					TWFileInfoDAO.save(fileInfo);
					
					if (!fn.isMarked()) {
						// The record is saved first so that its generated database id can serve as
						// the stored path; the stored file at the node's revision is then copied
						// to revision 1 of that path in the branch, and the record is saved again
						// with the path.
						String fileId = fileInfo.getId()+"";
						
						//copy the stored file into the new branch
						File sourcePVPFile = new File(FileSyncService.findExistingPath(
								projectService.resolvePath(source.getProjectDir()),
								fn.getPathInServer(), fn.getRevision()));
						File destFile = new File(FileSyncService.buildRevisionPath(
								projectService.resolvePath(branch.getProjectDir()), 
								fileId, 1));
						destFile.getParentFile().mkdirs();
						
						FileCopier.copyFile(sourcePVPFile, destFile);
							
						fileInfo.setPathInServer(fileId);
						TWFileInfoDAO.save(fileInfo);
					}
					
					idFileMap.put(twFileId, fileInfo);
					
					//insert fileRevision
					TWFileRevision fileRevision = TWFileRevisionDAO.createTWFileRevision();
					fileRevision.settWFileInfo(fileInfo);
					fileRevision.settWProjectRevision(projectRevision);
					fileRevision.setRevision(1);
					// Each copied node gets revision 1 with action "C" and its current checksum
					// and size, all tied to the branch's first project revision.
					fileRevision.setAction(Character.toString('C'));
					fileRevision.setChecksum(fn.getCurrentChecksum());
					fileRevision.setSize(fn.getSize());
					
					TWFileRevisionDAO.save(fileRevision);
					
					//remember the parent to link it once all files exist
					if (parentId != null) {
						parentTWIds.put(fileInfo, parentId);
					}
				}
			}
			
			// Second pass: parent ids are looked up among the records created above; a parent that
			// was not copied is only logged.
			for (Map.Entry<TWFileInfo, String> entry : parentTWIds.entrySet()) {
				TWFileInfo file = entry.getKey();
				String pId = entry.getValue();
				TWFileInfo pFile = idFileMap.get(pId);
				if (pFile != null) {
					file.setCurrentParent(pFile);
					TWFileInfoDAO.save(file);
				}else {
					ErrorLogger.warn("create branch, parent id not found: " + pId);
				}
			}
		}
	}
	

	/**
	 * The folder is moved first; the flags are set, the record saved, its data removed and disk
	 * usage lowered only when that move reports no error. Any exception ends up as the response
	 * error.
	 */
	public BranchCheckResponse deleteBranch(ProjectServiceImpl projectService,
			UserSession userSession, BranchCheckRequest bcrRequest,
			MergeSource source) {
		ErrorLogger.debug("deleteBranch");

		BranchCheckResponse bcrResponse = new BranchCheckResponse();
	
		TWProject project = source.getProject();
		try {
			String twId = bcrRequest.getBranchTwId();
			TWBranch branch = findBranchByTwId(project, twId);
		
			if (branch != null) {
				String branchOrTag = "Branch";
				if (branch.getBranchType() == 1) {
					branchOrTag = "Tag";
				}
				if (!branch.getDelete()) {
					String errorMsg = moveBranchToDeleted(branch);
					if (errorMsg == null) {
						branch.setDelete(true);
						branch.setPublisher(false);
						PublisherHelper.syncPublishedDiagramsFromRepository(userSession, null, branch);
						// Captured before the data removal so that the organization total can be
						// lowered by the branch's full usage.
						long diskUsage = branch.getProjectDiskUsage()+branch.getFileDiskUsage();
						try {
							// A failed save sets the error, but the data removal below still runs.
							TWBranchDAO.save(branch);
						} catch (PersistentException e2) {
							ErrorLogger.error(e2);
							bcrResponse.setError(""+e2);
						}
						
						// Both removals commit together; on PersistentException the transaction is
						// rolled back and the exception rethrown to the outer handler, which turns
						// it into the response error.
						PersistentTransaction transaction = null;
						try {
							PersistentManager manager = VPServerDesignPersistentManager.instance();
							transaction = manager.getSession().beginTransaction();
							
							ModelSyncService.removeBranchUseCases(project, branch.getTwId(), ProjectLookup.findUserByTwId(userSession.getUserTwId()).getId());
							ModelSyncService.removeBranchData(project, new String[]{branch.getTwId()});
							
							transaction.commit();
						}catch (PersistentException e1) {
							if (transaction != null) {
								transaction.rollback();
							}
							throw e1;
						}
						
						if (InstanceConfig.isCloudOrEmbedded()) {
							// A negative amount lowers the organization's recorded usage.
							InstanceConfig.getInstance().getServerContext().accumulateOrganizationDiskUsage(-diskUsage, false);
						}

						ProjectResource.branchChanged(project.getTwId());
						
						
					}else {
						bcrResponse.setError(errorMsg);
					}
				}else {
					bcrResponse.setError(branchOrTag + " \"" + branch.getBranchName() + "\" already deleted.");
				}
			}else {
				bcrResponse.setError("Branch or Tag \"" + bcrRequest.getBranchTwId() + "\" does not exist.");
			}
		} catch (Exception e) {
			ErrorLogger.error(e);
			bcrResponse.setError(""+e);
		}
		
		return bcrResponse;
	}
	
	/**
	 * rename delete branch/tag and move to DeletedBranches/branch or DeletedBranches/tag
	 * @param branch
	 * @return null if succeed
	 */
	private String moveBranchToDeleted(TWBranch branch) {
		// The folder is renamed in place to a free "_2", "_3"… name, then moved to
		// DeletedBranches/tag or DeletedBranches/branch under a unique "<name>_deleted" name,
		// which also becomes the branch name.
		String baseFolder = InstanceConfig.getOrganization().getRepositoryFolder();
		//delete branch/tag folder
		File toDel = new File(ProjectPaths.toAbsolutePath(branch.getProjectDir(),
				baseFolder, false));
		String projectName = branch.gettWProject().getProjectDir();
		String path = ProjectPaths.toAbsolutePath(projectName,
				baseFolder, false);
		File toDel2 = new File(path, "DeletedBranches");
		if (!toDel2.exists()){
			toDel2.mkdir();
		}
		File toDel3;
		if (branch.getBranchType() == 1) {
			toDel3 = new File(toDel2, TAG_FOLDER);
		}else {
			toDel3 = new File(toDel2, BRANCH_FOLDER);
		}
		if (!toDel3.exists()) {
			toDel3.mkdir();
		}
		
		// Candidates are "<name>_deleted", then "<name>_deleted2", "<name>_deleted3" and so on;
		// index starts at 1 and is raised before first use, so suffix 1 is never produced.
		String toDel3Name = branch.getBranchName() + "_deleted";
		String toDel3NewName = toDel3Name;
		int index = 1;
		try {
			TWBranchCriteria tBranchCriteria = new TWBranchCriteria();
			tBranchCriteria.createTWProjectCriteria().Id.eq(branch.gettWProject().getId());
			// A case-insensitive prefix query fetches the possible clashes once; the loop then
			// compares exact names in memory and also skips names whose folder already exists. A
			// query failure is logged and leaves the first candidate.
			tBranchCriteria.BranchName.ilike(toDel3NewName+"%");
			tBranchCriteria.BranchName.order(true);
			TWBranch[] matchedBranchArray = tBranchCriteria.listTWBranch();
			boolean flag;
			do{
				flag = false;
				for(TWBranch br: matchedBranchArray){
					if (toDel3NewName.equals(br.getBranchName())) {
						flag = true;
						break;
					}
				}
				if (!flag){
					File file3 = new File(toDel3, toDel3NewName);
					if (file3.exists()) {
						flag = true;
					}
				}

				if(flag){
					index++;
					toDel3NewName = toDel3Name + String.valueOf(index);
				}
				
			}while(flag);
		} catch (PersistentException e) {
			ErrorLogger.error(e);
		}
		
		// For folder "dev" this tries "dev_2", then "dev_3", "dev_4"… until a name is free.
		File newFolderToMove = new File(toDel.getParentFile(), toDel.getName() + "_2");
		if (newFolderToMove.exists()) {
			index = 3;
			while(newFolderToMove.exists()){
				newFolderToMove = new File(toDel.getParentFile(), toDel.getName() + "_" + index);
				index++;
			}
		}
		
		ErrorLogger.info("Delete branch: try to move " + toDel.getAbsolutePath() + " to " + newFolderToMove.getAbsolutePath());
		// This rename is the only step whose failure is returned; nothing on the branch has been
		// changed yet.
		if(!toDel.renameTo(newFolderToMove)){
			ErrorLogger.warn("Move failed");
			return "Folder "+ toDel.getAbsolutePath()
					+ " is locked, please restart the VP Server and try to delete again.";
		}
		
		// The name is changed even if the final move fails; projectDir is updated only when the
		// rename, or the copy followed by deletion, succeeds, otherwise it keeps its old value and
		// null is still returned.
		branch.setBranchName(toDel3NewName);
		File newFolderToMove3 = new File(toDel3, toDel3NewName);
		boolean succeed = newFolderToMove.renameTo(newFolderToMove3);
		if (!succeed){
			succeed = FileCopier.copyDirectory(newFolderToMove, newFolderToMove3);
			if (succeed) {
				FileCopier.deleteDirectory(newFolderToMove);
			}
		}
		if(succeed) {
			branch.setProjectDir(ProjectPaths.toRelativePath(newFolderToMove3.getAbsolutePath(), baseFolder, true) );
		}

		return null;
	}
	
	/**
	 * find branch or tag by twid
	 */
	private TWBranch findBranchByTwId(TWProject project, String branchId) throws PersistentException {
		// Matches the id within the given project and returns the first hit, or null when none
		// exists.
		TWBranchCriteria criteria = new TWBranchCriteria();
		criteria.TwId.eq(branchId);
		criteria.createTWProjectCriteria().TwId.eq(project.getTwId());
		TWBranch[] branchArray = criteria.listTWBranch();
		if (branchArray != null && branchArray.length > 0) {
			return branchArray[0];
		}else {
			return null;
		}
	}
	
}
