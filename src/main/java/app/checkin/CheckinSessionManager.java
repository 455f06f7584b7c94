/*
 * Serializes checkin work so that at most one ServerUpdateTask is held in currentSession at a
 * time, and prepares the data for update, merge and commit requests. Callers go through
 * acquireSession, which registers the task in pendingSessions, waits on the shared LOCK until the
 * session is free, then runs the task outside the lock. releaseSession, endSession and onTimeout
 * clear the session and notifyAll so that waiters compete again. A Swing Timer, armed by
 * startTimer and stopped by resetTimer, together with lastActivityTime and sessionOwner, supplies
 * the idle data reported by getStatus. prepareUpdate and prepareMerge collect revision files, and
 * commitAfterUpdate writes a new version inside one persistence transaction.
 */
package app.checkin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProcessActionResult;
import com.vp.vpserver.server.model.TWProcessActionResultDAO;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.TWProjectRevisionCriteria;
import com.vp.vpserver.server.model.TWProjectRevisionDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Timer;

import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.teamwork.KeyDiagramDiffImporter;
import app.teamwork.KeyDiagramThumbnailUpdater;
import app.conditions.FileSyncService;
import diff.report.RevisionDiffs;
import app.license.LicenseManager2;
import app.file.ModelSyncService;
import app.org.InstanceConfig;
import app.project.MergeSource;
import app.project.ProjectLookup;
import app.diagram.render.ProjectDataHelper;
import app.pelviria.PublisherHelper;
import app.pelviria.PublisherThumbnailUpdater;

import app.servercomm.UserSession;

import common.compact.CompactProjectFile;
import core.dto.CheckinStatus;
import common.model.CommitFileInfo;
import core.comm.ConflictCheckResult;
import core.dto.DiffResult;
import core.dto.ExportOptions;
import core.dto.MergeRequest;
import core.dto.MergeResult;
import core.dto.OperationResponse;
import core.dto.TaskResult;
import core.i18n.Messages;
import core.io.FileCopier;
import v.AppLog.ErrorLogger;
import core.merge.MergeInfoBundle;
import shared.dto.ItemDto;
import core.files.NullPatchListener;
import common.result.SpaceCheckResult;
import core.dto.TimeoutSettings;
import core.files.ActionRecord;
import core.files.TWFile;
import core.files.CanonicalFiles;
import core.files.FileChecks;

/**
 * Lets only one client at a time hold the checkin session, guarded by a lock
 * and an inactivity timer.
 */
public class CheckinSessionManager {
	
	/**
	 * Default session timeout is 30 minutes.
	 */
	private static final int DEFAULT_TIMEOUT_MS = 1800000;
	/**
	 * Short session timeout of 2 minutes.
	 */
	private static final int SHORT_TIMEOUT_MS = 120000;

	/**
	 * Upper bound for each LOCK.wait in acquireSession, so a waiter rechecks currentSession and
	 * its pendingSessions entry at least every 30 seconds, even when no notifyAll arrives.
	 */
	private static final int WAIT_INTERVAL_MS = 30000;

    /**
     * Used by startTimer to turn TimeoutSettings extra minutes into milliseconds; for example, 15
     * extra minutes gives 1800000 + 15 * 60000 = 2700000 ms.
     */
    private static final int MINUTE_MS = 60000;

	/**
	 * The session currently holding the checkin.
	 */
	private ServerUpdateTask currentSession = null;
	/**
	 * Built once in the constructor and reused: startTimer sets its delays and starts it,
	 * restartTimer and extendTimeout restart it, and resetTimer stops it.
	 */
	private Timer timer = null;

	/**
	 * Zero means no timed session; startTimer sets it and resetTimer zeroes it. restartTimer
	 * leaves it alone, so getStatus measures idle time from the last startTimer call.
	 */
	private long lastActivityTime = 0;
	/**
	 * Reported by getStatus only while lastActivityTime is above zero; it is set and cleared
	 * together with that field.
	 */
	private String sessionOwner;

	/**
	 * Static, so every manager instance shares one monitor. It guards pendingSessions, the
	 * assignments to currentSession in acquireSession and clearSession, and it is the object
	 * waited on and notified.
	 */
	private static final Object LOCK = new Object();
	/**
	 * Keyed by task entity name, so it holds at most one task per name. A later task with the same
	 * name replaces the earlier entry, and acquireSession treats that replacement as the signal
	 * for the earlier waiter to stop waiting.
	 */
	private Map<String, SyncTask> pendingSessions = new HashMap<String, SyncTask>();

	public CheckinSessionManager() {
		// The timer is created with the 30 minute delay but is not started here. Its listener
		// receives this manager, and nothing fires until startTimer runs.
		timer = new Timer(DEFAULT_TIMEOUT_MS, new ManagerActionListener(this));
	}

	/**
	 * Called when a checkin session times out due to no activity.
	 */
	final void onTimeout() {
		// Stopping the timer and clearing the owner comes first, so status stops reporting an
		// owner. The held task then keeps its comment through saveComment before clearSession
		// drops it and wakes the waiters.
		resetTimer();
		ErrorLogger.info("TIMEOUT");
		if (currentSession != null) {
			currentSession.saveComment();
			clearSession();
		}
	}
	
	/**
	 * Acquires the checkin session and returns the task's DiffResult.
	 * Releases the session again when the task has no result.
	 * @param user the User
	 * @param projectService
	 * @param exportOptions
	 * @return DiffResult of the acquired task.
	 */
	public DiffResult acquireForUpdate(UserSession user, ProjectServiceImpl projectService, ExportOptions exportOptions) {
		// Blocks until this caller holds the session or has been marked for checkin, and the task
		// has already run when this returns.
		ServerUpdateTask task = acquireSession(user, projectService, exportOptions);
		// A task without a result that holds the session, such as a failed one, gives the session
		// back at once so waiting callers are not blocked until the timeout.
		if(!task.hasResult() && isCurrentSession(task)) {
			releaseSession(null,true);
		}
		return task.getResult();
	}
	
	/**
	 * Commits through the current checkin session.
	 * @param user the User
	 * @param projectService
	 * @param connSettings the ConnectionSettings of the commit
	 * @return OperationResponse
	 */
	public OperationResponse commitFromSession(UserSession user, 
			ProjectServiceImpl projectService, ConnectionSettings connSettings) {
		OperationResponse resp = null;
		// Reads the field once into a local, so a clearSession on another thread between the null
		// check and the calls below cannot turn them into a null dereference.
		ServerUpdateTask currentSession = this.currentSession;
		if(currentSession!=null && currentSession.tryCommitFor(this, user, projectService,
				connSettings)) {
			currentSession.execute();
			resp = currentSession.getError();
		} else {
			// Reached both when no session is held and when tryCommitFor declines this user for
			// the current session.
			resp = new OperationResponse();
			resp.setError(
				"Cannot commit due to checkin session timeout. Please re-checkin again.");
		}
		return resp;
	}
	
	/**
	 * Waits until the checkin session is free, then takes it and runs the task.
	 * @param user the User of current session
	 * @param projectService the ProjectService
	 * @param exportOptions the ExportOptions
	 * @return the executed task
	 */
	private ServerUpdateTask acquireSession(UserSession user, 
		ProjectServiceImpl projectService, ExportOptions exportOptions) {
		// The task is built before waiting, so its entity name is known for the pending map.
		ServerUpdateTask task = new ServerUpdateTask(this, user, projectService,
				exportOptions);
		
		// put checkout task into pending list
		synchronized (LOCK) {
			// put replaces any earlier pending task registered under the same entity name; that
			// earlier waiter notices at its next wake-up.
			pendingSessions.put(task.getEntityName(), task);
		}

		// Ensure that we have only one checkin session at a time
		synchronized (LOCK) {
			// Set when this task lost its pending entry while waiting; it then runs without ever
			// becoming currentSession.
			boolean markForCheckin = false;
			
			// If no session is held on entry, the loop is skipped and this task takes the session
			// at once.
			while (currentSession != null) {
				
				// The entry differs from this task after a newer task with the same name replaced
				// it, or after releaseSession removed it, in which case get returns null. Either
				// way the task stops waiting.
				if (pendingSessions.get(task.getEntityName()) != task) {
					markForCheckin = true;
					break;
				}
				try {
					// wait releases LOCK while sleeping. It returns on notifyAll from clearSession
					// or after 30 seconds, and an interrupt is only logged, so the loop simply
					// checks again.
					LOCK.wait(WAIT_INTERVAL_MS);
				} catch (Exception e) {
					ErrorLogger.info(e);
				}
			}
			
			// A marked task is not made current. It still reaches execute below, and
			// markForCheckin decides what that run does.
			if (markForCheckin) {
				task.markForCheckin();
			} else {
				// Only one waiter can get here after a release, because the first to reacquire
				// LOCK sets currentSession and the rest see it non-null and wait again.
				currentSession = task;
			}
			
			// Removes the entry only if it still points to this task, so a newer task registered
			// under the same name is not dropped.
			if (task == pendingSessions.get(task.getEntityName())) {
				pendingSessions.remove(task.getEntityName());
			}
		}
		
		// Runs outside LOCK, so a long update does not stop other threads from registering,
		// releasing or reading state.
		task.execute();
		return task;
	}

	/**
	 * atServer releases unconditionally. Otherwise the session is released when none is held,
	 * which only resets the timer, or when the user's session id equals the held task's entity
	 * name. For any other user, the user's pending wait is cancelled instead, and a null user with
	 * a held session changes nothing.
	 */
	public void releaseSession(UserSession user,boolean atServer) {
		boolean shouldRelease = false;
		if (atServer) {
			shouldRelease = true;
		} else {
			if (currentSession == null) {
				shouldRelease = true;
			} else if(user!=null) {
				String sessionId = user.getSessionId();
				// Here the user's session id and a task's entity name are compared as one key, the
				// same key pendingSessions uses.
				if(currentSession.getEntityName().equals(sessionId)) {
					shouldRelease = true;
				}
				else {
					Object pendingSession;
					synchronized (LOCK) {
						// Removing the entry makes that waiter's check in acquireSession fail on
						// its next wake-up, so it stops waiting and is marked for checkin. The
						// held session is untouched.
						pendingSession = pendingSessions.remove(sessionId);
					}
					if (pendingSession != null) {
						shouldRelease = false;
						ErrorLogger.info("cancel waiting , user : " + user.getUserName() + " " + user.getRole());
					}
				}
			}
		}
		
		if (shouldRelease) {
			// The timer is reset even when no session is held, which clears any stale owner and
			// idle time.
			resetTimer();
			if (currentSession != null) {
				clearSession();
			}
		}
	}

	private void clearSession() {
		synchronized (LOCK) {
			// Cleared under LOCK so that the write is seen by waiters in acquireSession, which
			// read currentSession while holding the same lock.
			currentSession = null;
			// wake every one up for grabbing job
			try {
				// notifyAll rather than notify, because waiters whose pending entry was replaced
				// also need to wake up and leave the loop.
				LOCK.notifyAll();
			} catch (Exception e) {
				ErrorLogger.info(e);
			}
		}
	}

	/**
	 * Starts the session's inactivity timer.
	 * @param result the DiffResult for timeout settings.
	 */
	public void startTimer(DiffResult result, String userName) {
	      // Base 30 minutes plus any extra minutes from the result; with no TimeoutSettings the
	      // timeout stays at 1800000 ms.
	      int timeout = DEFAULT_TIMEOUT_MS;
	      TimeoutSettings ts = result.getTimeoutSettings();
	      if(ts!=null) {
	            timeout += ts.getExtraMinutes() * MINUTE_MS;
	      }
		// Both delays are set, so the timer fires first after the timeout and then repeats at the
		// same interval until resetTimer stops it.
		timer.setInitialDelay(timeout);
		timer.setDelay(timeout);
		timer.start();
		lastActivityTime = System.currentTimeMillis();
		sessionOwner = userName;
	}

	public boolean isCurrentSession(ServerUpdateTask s) {
		// Compares by reference, so only the exact task object counts, not another task with the
		// same entity name.
		return currentSession == s;
	}

	public void endSession() {
		// Unlike releaseSession, this checks no user and always clears the session.
		resetTimer();
		clearSession();
	}

	/**
	 * Leaves currentSession alone, so callers that also need the session freed follow it with
	 * clearSession.
	 */
	private void resetTimer() {
		// Stop timer
		timer.stop();
		lastActivityTime = 0;
		sessionOwner = null;
	}

	/**
	 * Builds the DiffResult for updating a project to the server's latest revision.
	 * @param user the User
	 * @param projectService
	 * @param exportOptions
	 * @return DiffResult with the revision files to apply, or an error.
	 */
	public DiffResult prepareUpdate(UserSession user, ProjectServiceImpl projectService, ExportOptions exportOptions) {
		// Any exception is caught at the bottom and turned into an error string, so callers always
		// get a DiffResult back and check its error, up-to-date flag or file arrays.
		DiffResult result = new DiffResult();
		ErrorLogger.info("UpdateProjectController 1");
		try {
			String projectId = exportOptions.getProjectId();
			int localRevision = exportOptions.getRevision();
			long timeOrigin = exportOptions.getTimestamp();
			// One-element array used as an out parameter that the projectService calls fill with
			// an error message.
			String[] errorMsgs = new String[]{null};
			ErrorLogger.debug("projectId " + projectId);
			MergeSource project = projectService.findProject(user, projectId, errorMsgs);
			if (project == null) {
				result.setError(errorMsgs[0]);
				return result;
			}
			// Refreshed before reading the version and the latest revision, so the comparison
			// below uses the stored state, not a cached one.
			project.refresh();
			result.setVersion(project.getVersion());
			int latestVppRev = ProjectLookup.currentRevision(project);
			ErrorLogger.info("UpdateProjectController 2");
			// With includeOriginal, the client's own revision is sent back as the base file. If it
			// cannot be found, the result returns with only the version set.
			if (exportOptions.isIncludeOriginal()) {
				File originalFile = projectService.getFileForExtension(user, projectId, "vpp", timeOrigin, localRevision, errorMsgs);
				if (originalFile == null) {
					ErrorLogger.warn("OriginalVersionProjectFile null");
					return result;
				}
				result.setOriginalFile(originalFile);
			}
			ErrorLogger.debug("a " + latestVppRev);
			ErrorLogger.debug("b " + localRevision);
			// Equal revisions mean the client is current. A local revision above the server's is
			// rejected; for example, server 12 and local 14 yield "Wrong revision. Server : 12,
			// local : 14".
			if (latestVppRev == localRevision) {
				ErrorLogger.info("same revision, no need update, latest vpp revision " + latestVppRev);
				result.setUpToDate(true);
				result.setRevision(localRevision);
				return result;
			}
			if (latestVppRev <= localRevision) {
				String errorMsg = "Wrong revision. Server : " + latestVppRev + ", local : " + localRevision;
				ErrorLogger.info(errorMsg);
				result.setError(errorMsg);
				return result;
			}
			ErrorLogger.info("UpdateProjectController 3");
			// Builds parallel arrays where index i holds the project file and the dif file for
			// revisions[i]. A dif that does not exist on disk is stored as null.
			int[] revisions = projectService.getRevisionsAfter(project, localRevision);
			int len = revisions.length;
			File[] projectFiles = new File[len];
			File[] difFiles = new File[len];
			for (int i = 0; i < len; i++) {
				int rev = revisions[i];
				projectFiles[i] = projectService.getRevisionFile(user, projectId, timeOrigin, rev, errorMsgs);
				File difFile = projectService.getFileForExtension(user, projectId, "dif", timeOrigin, rev, errorMsgs);
				difFiles[i] = difFile.exists() ? difFile : null;
			}
			result.setProjectFiles(projectFiles);
			result.setProjectId(projectId);
			result.setProjectName(project.getName4());
			result.setRevision(latestVppRev);
			result.setDifFiles(difFiles);
			result.setRevisions(revisions);
		} catch (Exception e) {
			ErrorLogger.debug(e);
			result.setError("" + e);
		}
		return result;
	}

	/**
	 * Reset session timer and continue.
	 */
	public void restartTimer() {
		// Only a running timer is restarted, so a session whose timer was stopped is not revived.
		// The countdown restarts from whatever delay was last set.
		ErrorLogger.debug("restart timer");
		if(timer!=null && timer.isRunning()) {
			timer.restart();
		}		
	}

	
	/**
	 * Switches the session timer to the short timeout and restarts it.
	 */
	public void extendTimeout() {
		// Replaces any timeout set by startTimer, including extra minutes, with 2 minutes. restart
		// also starts a stopped timer.
		timer.setInitialDelay(SHORT_TIMEOUT_MS);
		timer.setDelay(SHORT_TIMEOUT_MS);
		timer.restart();
	}
	
	/**
	 * 
	 * @return the last activity time (idle)
	 */
	public long getLastActivityTime() {
		return lastActivityTime;
	}
	
	/**
	 * build DiffResult from exportOptions.
	 * @param exportOptions
	 * @return DiffResult.
	 */
	public DiffResult buildUpdateResult(ExportOptions exportOptions) {
	      // Makes no server lookup: it only copies the id and name from the options and marks the
	      // result as a checkout.
	      DiffResult result = new DiffResult();
	      result.setProjectId(exportOptions.getProjectId());
	      result.setProjectName(exportOptions.getProjectName());
	      // set checkout flag.
	      result.setCheckout(true);
	      return result;
	}
	
	/**
	 * Setup CheckinStatus DTO
	 * @return CheckinStatus object with idle time and current session owner.
	 */
	public CheckinStatus getStatus() {
		// With no timed session, lastActivityTime is 0 and the status stays empty. Otherwise idle
		// time is now minus the startTimer time; for example, 300000 ms after a start five minutes
		// ago.
		CheckinStatus status = new CheckinStatus();
		long last = getLastActivityTime();
		if(last>0) {
			status.setIdleTime(System.currentTimeMillis() - last);
			status.setOwner(sessionOwner);
		}
		return status;
	}
	
	/**
	 * Merge VPP projects
	 * @param user the User
	 * @param projectService
	 * @param mergeRequest data transfer obj
	 * @return merge result object
	 */
	public MergeResult prepareMerge( UserSession user, ProjectServiceImpl projectService,MergeRequest mergeRequest) {
		// Despite its name, aFromDate holds the requested from version. It seeds lOriginalVersion,
		// the revision whose file serves as the merge base.
		String lFromProjectId=mergeRequest.getFromProjectId(); 
		String lToProjectId=mergeRequest.getToProjectId();
		int aFromDate = mergeRequest.getFromVersion();
		int aToVersion =  mergeRequest.getToVersion();
		boolean mergeAllBranches = mergeRequest.isMergeAll();
		int mergeAllFromVersion = mergeRequest.getMergeAllFromVersion();
		MergeResult rsp=new MergeResult();
		String[] errorMsgs=new String[]{null};
		MergeSource lFromProject=projectService.findProject(user, lFromProjectId,errorMsgs);
		// Both lookups share errorMsgs. Since the first check returns on any non-blank message,
		// the second lookup starts with a blank or null slot.
		if(errorMsgs[0]!=null && !errorMsgs[0].trim().equals("") ){
			rsp.setError(errorMsgs[0]);
			return rsp;
		}
		MergeSource lToProject=projectService.findProject(user, lToProjectId,errorMsgs);
		if(errorMsgs[0]!=null && !errorMsgs[0].trim().equals("") ){
			rsp.setError(errorMsgs[0]);
			return rsp;
		}
		
		if(lFromProject!=null && lToProject!=null){
			
			/**
			 * Need to find out which is latest version of FromProject that has
			 * been already merged into ToProject.  It could be main trunk or
			 * another enterprise branch.
			 */
			int lastMergedFromRev = 0;
			// One merge record is read in each direction, To's record of merges from From and
			// From's record of merges to To, and the larger wins. For example, 7 and 9 give
			// lastBranchRev 9.
			MergeInfoBundle lMergeInfo=lToProject.getMergeInfo();
			if(lMergeInfo!=null){
				lastMergedFromRev = lMergeInfo.getLastMergedFromRevision(lFromProjectId);
			}
			int lastMergedToRev = 0;
			MergeInfoBundle lMergeInfoLatest=lFromProject.getMergeInfo();
			if(lMergeInfoLatest!=null){
				lastMergedToRev = lMergeInfoLatest.getLastMergedToRevision(lToProjectId);
			}
			int lastBranchRev = Math.max(lastMergedFromRev, lastMergedToRev);
			int firstBranchRev = 1;
			
			// A value of zero or below, meaning no recorded merge, falls back to revision 1.
			if(lastBranchRev<=0){
				lastBranchRev=firstBranchRev;
			}
			ErrorLogger.info("[branch_checking] ${firstBranchRev} "+firstBranchRev);
			ErrorLogger.info("[branch_checking] ${lastBranchRev}: "+lastBranchRev);
			
			if(lastBranchRev<=0){
				rsp.setError( "Get merge to revision error. "+lastBranchRev);
				return rsp;
			}
			int lOriginalVersion=aFromDate;
						
			// Lowest revision treated as shared history; it stays 1 unless one project is a branch
			// copied from the other.
			int lSmallestVersion =1;
			
			/**
			 * If one branch is a parent branch of another, we need to bring in
			 * all the common history on import.
			 */
			if (lToProject.getBranch() != null) {
				TWBranch parentBranch = lToProject.getBranch();
				
				// When To is a branch whose copy source is From's project path, history up to the
				// copy revision is shared. Merging then starts after that revision.
				if (FileCopier.isSameLocation(new File(projectService.resolvePath(parentBranch.getCopyFromPath())),
					new File(lFromProject.getProjectPath(projectService.getProjectsDir())))) {
					lSmallestVersion = parentBranch.getCopyFromRevision();
				}
			} else {
				// When From is instead a branch copied from To, lastBranchRev is raised to at
				// least the copy revision. For example, lastBranchRev 1 and copy revision 20 give
				// 20.
				int grandParentCopyFromRev = 0;
				if (lFromProject.getBranch() != null) {
					TWBranch parentBranch = lFromProject.getBranch();
					if (FileCopier.isSameLocation(
							new File(projectService.resolvePath(parentBranch.getCopyFromPath())),
							new File(lToProject.getProjectPath(projectService.getProjectsDir())))) {

						grandParentCopyFromRev = parentBranch
								.getCopyFromRevision();
					}
				}
				lastBranchRev = Math.max(lastBranchRev, grandParentCopyFromRev);
			}

			ErrorLogger.debug("-------------- lSmallestVersion "+lSmallestVersion);
			int[] mergeRevs = null;
			// Merge-all walks From's revisions from lSmallestVersion + 1 to its current version.
			// It skips those already merged from From and, unless mergeAllFromVersion is -1, keeps
			// only those up to it. For example, smallest 1, version 6 and merged {2,3} give
			// revisions [4,5,6] and base 3.
			if (mergeAllBranches) {
				int[] lExcludeRevisions = null;
				int maxRevision = lFromProject.getVersion();
				int start = lSmallestVersion + 1;
				
				if (lMergeInfo != null) {
					lExcludeRevisions = lMergeInfo
							.getMergedRevisions(lFromProjectId);
				}
				List<Integer> revs = new ArrayList<Integer>();
				int i = 0;
				for (int rev = start; rev <= maxRevision; rev++, i++) {
					boolean shouldExclude = false;
					if (lExcludeRevisions != null) {
						for (int excludeRev : lExcludeRevisions) {
							if (excludeRev == rev) {
								shouldExclude = true;
								break;
							}
						}
					}
					if (!shouldExclude) {
						if (revs.isEmpty()) {
							// The base becomes the revision just before the first one not yet
							// merged. It is set while the list is still empty, so revisions
							// dropped by the mergeAllFromVersion cap keep moving the base forward.
							lOriginalVersion = rev - 1;
						}
						if (mergeAllFromVersion == -1
								|| rev <= mergeAllFromVersion) {
							revs.add(rev);
						}
					}
				}
				// Nothing left to merge is reported as a successful no-change result, not as an
				// error.
				if (revs.isEmpty()) {
					rsp.setNoChange(true);
					rsp.setSuccess(true);
					return rsp;
				}
				mergeRevs = new int[revs.size()];
				for (int j = 0; j < mergeRevs.length; j++) {
					mergeRevs[j] = revs.get(j);
				}
				
			} else {
				// Explicit range: revisions after max(lSmallestVersion, from) up to aToVersion.
				// For example, from 5 and to 9 give len 4 and revisions [6,7,8,9], while a to
				// version at or below the base is rejected.
				lOriginalVersion = Math.max(lSmallestVersion,
						lOriginalVersion);
				int len = aToVersion - lOriginalVersion;
				if (len <= 0) {
					ErrorLogger.warn("calc from to err , lOriginalVersion " + lOriginalVersion + " , aToVersion " + aToVersion);
					rsp.setError("Merge versions error.");
					return rsp;
				}
				mergeRevs = new int[len];
				int start = lOriginalVersion + 1;
				for (int j = 0; j < mergeRevs.length; j++) {
					mergeRevs[j] = start++;
				}
			}

			if (mergeRevs != null && mergeRevs.length < 1) {
				// already merged
				rsp.setNoChange(true);
				rsp.setSuccess(true);
				return rsp;
			}
			try {
				// Logging only: a failure while building the text is swallowed, so it cannot stop
				// the merge.
				ErrorLogger.info("[branch_checking] first mergeRev " + lOriginalVersion);
				int len = mergeRevs.length;
				StringBuffer tmpRev = new StringBuffer();
				for (int i = 0; i < len; i++) {
					tmpRev.append(mergeRevs[i] + ", ");
				}
				ErrorLogger.info("[branch_checking] mergeRevs : " + tmpRev);
			} catch (Exception e) {
				ErrorLogger.warn("");
			}
			
			ErrorLogger.debug("lOriginalVersion "+lOriginalVersion);
			long lTIME_ORIGIN =1;
			// The From project's earliest date-time is the time origin for every file lookup on
			// that project below.
			lTIME_ORIGIN = projectService.getSmallestDateTime(lFromProject);
			File lOriginalVersionProjectFile=null;
			try{
				// The base file is the From project at lOriginalVersion. An exception becomes the
				// message returned in the error below.
				lOriginalVersionProjectFile=projectService.getVersionFileAtTime(user, lFromProjectId, lTIME_ORIGIN, lOriginalVersion,errorMsgs);
			}catch(Exception e){
				ErrorLogger.debug(e);
				errorMsgs=new String[]{""+e};
			}
			if (lOriginalVersionProjectFile == null) { //Get original vpp file error
				ErrorLogger.warn("OriginalVersionProjectFile null , ErrMsg : " + errorMsgs[0]);
				rsp.setError(errorMsgs[0]);
				return rsp;
			}
			// Get Modified projects information (revs)
			int len=mergeRevs.length;
			List<File> lModifiedProjectFiles=new ArrayList<File>(); 
			List<File> lModifiedProjectDifs=new ArrayList<File>(); 
			List<Integer> tmplDifAndMMHRevs=new ArrayList<Integer>();
			int[] lResultRevisions = new int[len];
			// Each merge revision is mapped to a vpp revision, and only a vpp revision above 1
			// contributes an mmh file and a dif, the dif being null when absent. lResultRevisions
			// keeps every merge revision, while lMmhDifRevs and the two file lists stay parallel
			// and may be shorter.
			for (int i = 0; i < len; i++) {
				int lRev = mergeRevs[i];
				try{
					int lVppRev=ProjectLookup.currentRevision(lFromProject, lRev);
					if(lVppRev>1){
						File lModifiedProjectFile=projectService.getFileForExtension(user, lFromProjectId, "mmh", lTIME_ORIGIN, lVppRev,errorMsgs);
						tmplDifAndMMHRevs.add(lVppRev);
						lModifiedProjectFiles.add(lModifiedProjectFile);
	
						File lDifFile = projectService.getFileForExtension(
							user, lFromProjectId, "dif", lTIME_ORIGIN, lVppRev,errorMsgs);
						if(!lDifFile.exists()){
							lDifFile=null;
						}
						lModifiedProjectDifs.add(lDifFile);
					}
					lResultRevisions[i] = lRev;
				}catch(Exception e){
					ErrorLogger.debug(e);
					errorMsgs[0]=""+e;
				}
				// Checked after every revision, so a message left by either file lookup or by an
				// exception stops the merge there.
				if(errorMsgs[0]!=null &&! errorMsgs[0].trim().equals("")){
					ErrorLogger.info(errorMsgs);
					rsp.setError(errorMsgs[0]);
					return rsp;
				}
			}
			File[] lModifiedProjectFilesArr=lModifiedProjectFiles.toArray(new File[lModifiedProjectFiles.size()]);
			File[] lModifiedProjectDifsArr=lModifiedProjectDifs.toArray(new File[lModifiedProjectDifs.size()]);
			int[] lMmhDifRevs=new int[tmplDifAndMMHRevs.size()];
			for(int mn=0;mn<lMmhDifRevs.length;mn++){
				lMmhDifRevs[mn]=tmplDifAndMMHRevs.get(mn);
			}
			File lLatestProjectFile=null;
			int lMergeToProjectVppRev=0;
			
			try {
				// To's vpp revision at lastBranchRev selects its latest file. A missing file below
				// the project's lowest stored revision reports that the revision was deleted. A
				// PersistentException leaves revision 0 and a null file and the merge continues.
				lMergeToProjectVppRev = ProjectLookup
						.currentRevision(lToProject, lastBranchRev);
				if(lResultRevisions!=null && lResultRevisions.length>0){
					long fRev=1;
					lLatestProjectFile = projectService.getFileForExtension(user, lToProjectId, "vpp",
						projectService.getSmallestDateTime(lToProject), lMergeToProjectVppRev, errorMsgs);
					if(lLatestProjectFile==null ||! lLatestProjectFile.exists()){
						try {
							if (lToProject.getProject() != null
									&& lMergeToProjectVppRev < ProjectLookup.lowestRevision(lToProject.getProject())) {
								errorMsgs = new String[] { "The project revision "
										+ lMergeToProjectVppRev
										+ " has been deleted." };
							}
						} catch (PersistentException e) {
							ErrorLogger.debug(e);
						}
					}
					if(errorMsgs[0]!=null &&! errorMsgs[0].trim().equals("")){
						rsp.setError(errorMsgs[0]);
						return rsp;
					}
				}
			} catch (PersistentException e1) {
				ErrorLogger.debug(e1);
	        }
			List<Integer> lToProjectRevisions=new ArrayList<Integer>();
			// Builds To's vpp revisions from 2, or from From's branch copy revision + 1, through
			// lastBranchRev, keeping first-seen order without duplicates. For example, mapped
			// values 2,2,3,4 give [2,3,4].
			int lRf=2;
			if (lFromProject.getBranch() != null) {
				lRf=lFromProject.getBranch().getCopyFromRevision()+1;
			}
			
			for(int mmn=lRf;mmn<=lastBranchRev;mmn++){
				try {
					int tDifVppRev=ProjectLookup.currentRevision(lToProject,mmn);
					if(!lToProjectRevisions.contains(tDifVppRev)){
						lToProjectRevisions.add(tDifVppRev);
					}
				} catch (PersistentException e) {
					ErrorLogger.debug(e);
				}
			}
			int[] lToProjectRevs=new int[lToProjectRevisions.size()];
			for(int mmn=0;mmn<lToProjectRevs.length;mmn++){
				lToProjectRevs[mmn]=lToProjectRevisions.get(mmn);
			}
			rsp.setToProjectId(lToProjectId);
			rsp.setToProjectName(lToProject.getName4());
			rsp.setOriginalVersion(lOriginalVersion);
			rsp.setOriginalFile(lOriginalVersionProjectFile);
			rsp.setModifiedFiles(lModifiedProjectFilesArr);
			rsp.setModifiedDifs(lModifiedProjectDifsArr);
			rsp.setResultRevisions(lResultRevisions);
			rsp.setMmhDifRevisions(lMmhDifRevs);
			rsp.setLatestFile(lLatestProjectFile);
			rsp.setLastBranchRevision(lastBranchRev);
			rsp.setMergeToVppRevision(lMergeToProjectVppRev);
			rsp.setToVersion(lToProject.getVersion());
			rsp.setMergeInfo(lToProject.getMergeInfo());
			rsp.setToProjectRevisions(lToProjectRevs);
			return rsp;
		}else{
			ErrorLogger.warn("MergeProject get project fail , lFromProjectId "+lFromProjectId +" lToProjectId "+lToProjectId+", lFromProject "+lFromProject +" , lToProject "+lToProject);
			rsp.setError("Get project fail.");
			return rsp;
		}		
	}
	
	/**
	 * Commit project (new models, data, files, reports).
	 * @param user the User
	 * @param projectService
	 * @param connSettings the ConnectionSettings of the commit
	 * @return OperationResponse
	 */
	public OperationResponse commitAfterUpdate( UserSession user, ProjectServiceImpl projectService,
			ConnectionSettings connSettings) {
		// Commits a new version. A diff-only upload is first rebuilt into a full file after
		// checking disk space and quota. The version is then checked for file conflicts and name
		// clashes, written to disk, propagated to diagrams and publishers, and recorded, all
		// inside one transaction that rolls back on any reported error.
		ErrorLogger.debug("performCommitProjectAfterUpdateProject ");
		// The label is used as the project name, the description as the new display name, the
		// input stream as the full project file and the log stream as the dif; the other getters'
		// results are not kept.
		String aProjectName=connSettings.getLabel();
		connSettings.getAlias();
		String aDesc=connSettings.getDescription();
		connSettings.getReportStream();
		InputStream aProjectFile= connSettings.getInputStream();
		InputStream lDifFile=connSettings.getLogStream(); // This is dif
		connSettings.getResultStream();
		
		MergeInfoBundle mergeInfo=connSettings.getRequestHandler();
		ItemDto actionResult=connSettings.getSessionHandle();
		CommitFileInfo projectTwFiles=connSettings.getProjectSource();
		boolean isDiffImport=connSettings.isReadOnly();
		// Committed-file handling needs both the dirty flag from the client and the license
		// feature enabled.
		boolean hasModelResult=connSettings.isDirty() && LicenseManager2.getInstance().isFileCommitEnabled();
		
		String[] errorMsgs = new String[1];
		boolean isValidDiffImport = false;
		boolean hasBuildPatch=false;
		List<File> streamCacheFiles = null;
		/**
		 * When only the dif was sent, build the full version project by
		 * applying the dif to the last version on the server.
		 */
		if (isDiffImport) {
			try{
				// Compares version strings lexically. For example, "1.8.0_292" and "11.0.2" both
				// compare at or above "1.6", so the space check runs for them.
				if(System.getProperty("java.version").compareTo("1.6")>=0) {
					SpaceCheckResult spaceCheckResult=checkSpaceForCommit(user,projectService,aProjectName);
					
					if(spaceCheckResult==null ||! spaceCheckResult.isSuccess()) {
						String errorMsg=spaceCheckResult.getMessage();
						if(errorMsg==null||errorMsg.trim().equals("")) {
							errorMsg="Error when checking enough space for commit.\nPlease read server log";
						}
						OperationResponse errorRsp=new OperationResponse();
						errorRsp.setError(errorMsg);
						return errorRsp;
					}
				}
			}catch(Throwable e) {
				ErrorLogger.debug(e);
				OperationResponse errorRsp=new OperationResponse();
				errorRsp.setError("Exception throw when checking enough space for commit.\nPlease read server log:\n"+e.getMessage());
				return errorRsp;
			}
			
			
			/**
			 * Commit Quota feature.
			 */
			String errorMsg = CommitQuota.getCommitLimitMessage(user);
			if (errorMsg != null) {
				OperationResponse errorRsp = new OperationResponse();
				
				errorRsp.setError(errorMsg);
				return errorRsp;
				
			}
			long[] lengthResults = new long[1];
			String[] labels = new String[1];
			try {

				// The rebuild runs only when no full project stream was sent; otherwise the
				// streams are used as sent.
				if (aProjectFile == null) {
					File lLastVersionProject = projectService
							.getProjectFile(user,
									aProjectName,errorMsgs);
					if(lLastVersionProject==null){ //Get original vpp file error
						errorMsg="Commit fail, vpp does not exist."+aProjectName ;
						ErrorLogger.error(errorMsg);
						OperationResponse errorRsp=new OperationResponse();
						errorRsp.setError(errorMsg);
						return errorRsp;
					} else if(errorMsgs[0]!=null && !errorMsgs[0].trim().equals("")){
						OperationResponse errorRsp=new OperationResponse();
						errorRsp.setError(errorMsgs[0]);
						return errorRsp;
					}
					// The dif stream is copied to a temp file, so it can serve as a patch input
					// and be reopened later for saving.
					File lDifTempFile = File.createTempFile(
							"vpst_cm_dif", "");
					lDifTempFile.deleteOnExit();
					
					FileCopier.copy(lDifFile, lDifTempFile);
									
					File lVppFile = File.createTempFile("vpst_cm_vpp", "");
					lVppFile.deleteOnExit();
					
					File lcLastVersionProject = lLastVersionProject;
					// When extractOriginal returns a separate file, it becomes the patch base and
					// is deleted afterwards, leaving the stored project file untouched.
					File orgFile = CanonicalFiles.extractOriginal(lLastVersionProject);
					if(orgFile!=null) {
						lcLastVersionProject = orgFile;
					}
					isValidDiffImport = FileChecks
							.applyPatches(lcLastVersionProject,
									new File[] { lDifTempFile }, lVppFile,
									new NullPatchListener(), false, null);
					if (!lcLastVersionProject.equals(lLastVersionProject)) {
						lcLastVersionProject.delete();
					}
					if (!isValidDiffImport) {
						ErrorLogger
								.error("Patch vpp file fail. , lLastVersionVpp "
										+ lLastVersionProject);
						ErrorLogger.error("Patch vpp file fail. , lDifFile "
								+ lDifTempFile);
						ErrorLogger.error("Patch vpp file fail. , lVppFile "
								+ lVppFile);
						OperationResponse errorRsp=new OperationResponse();
						errorRsp.setError("Patch vpp file fail.");
						return errorRsp;
					}
					// The original streams are replaced by streams over the temp files.
					// hasBuildPatch marks them for closing, and streamCacheFiles marks the files
					// for deletion after the commit.
					aProjectFile = new FileInputStream(lVppFile);
					lDifFile = new FileInputStream(lDifTempFile);
					hasBuildPatch = true;
					if (streamCacheFiles == null) {
						streamCacheFiles = new ArrayList<File>();
					}
					streamCacheFiles.add(lDifTempFile);
					streamCacheFiles.add(lVppFile);
				}
			} catch (Exception e) {
				ErrorLogger.debug(e);
				OperationResponse errorRsp=new OperationResponse();
				errorRsp.setError("Commit fail, cannot build vpp from dif.");
				return errorRsp;
			}
		}

		OperationResponse resultRsp=null;
		
		boolean isCommitedSuccess=false;
		MergeSource committing = null;
		try{
		
			// Every database write below goes through this transaction; each error path rolls it
			// back, and only the no-error path commits.
			PersistentTransaction transaction = VPServerDesignPersistentManager
				.instance().getSession().beginTransaction();
			try {
				// recordCommit runs right after the lookup and registers the user as committing.
				// The finally block undoes that through committing, whatever the outcome.
				MergeSource targetUnit=projectService.getProjectLookup().findAccessibleProject((app.checkin.UserSession) user, aProjectName, errorMsgs, true);
				committing = targetUnit;
				recordCommit(projectService, user, targetUnit);
				if (targetUnit == null && errorMsgs[0] != null) {
					transaction.rollback();
					resultRsp=new OperationResponse();
					resultRsp.setError(errorMsgs[0]);
				} else {
					boolean hasError = false;
					/**
					 * Check the committed files for conflicts.
					 */
					FileSyncService fileSyncService = null;
					// A failed conflict check only sets hasError. The rename check still runs, and
					// the hasError test below then skips the version.
					if (hasModelResult) {
						fileSyncService = 
							new FileSyncService(projectService);
							
						ConflictCheckResult lRefResponse = fileSyncService.checkFileConflict(targetUnit, projectTwFiles);
						if (!lRefResponse.isSuccess()) {
							resultRsp=new OperationResponse();
							String error = lRefResponse.getMessage();
							if(error==null) {
								error = "Commit files failed.";
							}
							resultRsp.setError(error);
							hasError = true;
						}
						
					}
					try {
						// A description that differs from the display name renames the project
						// unless another project already uses it as Name or DisplayName. Any
						// Throwable in this check is swallowed, leaving the name unchanged.
						if (aDesc != null) {
							if (targetUnit.getProject() != null) {
								if (!targetUnit.getProject()
									.getDisplayName().equals(
										aDesc)) {
									TWProjectCriteria cr = new TWProjectCriteria();
									cr.add(Restrictions
										.or(
											Restrictions
												.eq(
													"Name",
													aDesc),
											Restrictions
												.eq(
													"DisplayName",
													aDesc)));
									// Excludes the project itself, so its own current Name does
									// not count as a clash.
									cr.Id.ne(targetUnit.getProject().getId());
									cr.setProjection(Projections.rowCount());
									int count = ((Number) cr.uniqueResult()).intValue();
									if (count > 0) {
										resultRsp=new OperationResponse();
										resultRsp.setError(
											"Project name " + aDesc + " already exists.");
										hasError = true;
									} else {
										targetUnit.getProject().setDisplayName(aDesc);
									}
								}
							}
						}
					} catch (Throwable t) {
						ErrorLogger.debug(t);
					}
					if (!hasError) {
						Calendar calendar = Calendar.getInstance();
						Date currentDate = calendar.getTime();
						// Allocates the new version number, vpp revision, target file, label and
						// timestamp that every step below uses.
						SyncInfo commitResponse = projectService.initNewVersion(user,
							targetUnit, isDiffImport, errorMsgs,
							currentDate);
						
						int versionNo = commitResponse.getVersion();
						int vppRev = commitResponse.getRevision();
						
						File lNewVersionVppFile = null;
						File lNewVersionDifFile = null;
						if(isDiffImport) {
							lNewVersionVppFile = commitResponse.getFile();
							if(lNewVersionVppFile.getParentFile() != null && !lNewVersionVppFile.getParentFile().exists())
							{
								lNewVersionVppFile.getParentFile().mkdirs();
							}
							// The last four characters of the project path are swapped for sibling
							// extensions; for example, a path ending in r12.vpp gives r12.dif and
							// r12.log in the same folder.
							String path = lNewVersionVppFile.getAbsolutePath();
							path = path.substring(0,path.length()-4);
							lNewVersionDifFile = new File(path+".dif");
							File gcFile = new File(lNewVersionVppFile.getAbsolutePath().substring(0, lNewVersionVppFile.getAbsolutePath().length() - 4) + "." + "gc");
							// Save dif and the check-in log next to the vpp file
							FileCopier.copy(lDifFile, lNewVersionDifFile);
							FileCopier.copy(aProjectFile, lNewVersionVppFile);
							java.nio.file.Files.write(new File(path + ".log").toPath(), ProjectLogFile.createCheckinHeader(commitResponse.getLabel(), commitResponse.getTimestamp()).getBytes());
							
							// compact project file every 50th vpp revision
							if (vppRev % 50 == 0) {
								ErrorLogger.info("Start compact project " + lNewVersionVppFile.getAbsolutePath() + ", " + lNewVersionVppFile.length() + " bytes");
								long startTime = System.currentTimeMillis();
								CompactProjectFile.compact(lNewVersionVppFile);
								ErrorLogger.info("Compact project completed: " + (System.currentTimeMillis() - startTime) + "ms, " + lNewVersionVppFile.length() + " bytes");
							}
							
							ErrorLogger.debug("newFile "+lNewVersionVppFile);
							ErrorLogger.debug("dif "+lNewVersionDifFile);
							ErrorLogger.debug("gc "+gcFile);
							
							// Diagram, publisher and model updates differ for a project and for a
							// branch. Any Throwable is only logged, so these side effects never
							// stop the commit.
							try {
								if(targetUnit.getProject() != null) {
									if(!targetUnit.getProject().getPublisher() && !targetUnit.getProject().getQuery()) {
										KeyDiagramDiffImporter.applyDiffFile(targetUnit.getProject(), null, lNewVersionDifFile);
									}else {
										PublisherHelper.updatePublishedDiagrams(targetUnit.getProject().getPublisher(),targetUnit.getProject().getQuery(), targetUnit.getProject(), null, lNewVersionVppFile, lNewVersionDifFile, vppRev, versionNo,
												user.getRole(), projectTwFiles, user.getClientAddress(), connSettings.isLocked(), user, currentDate,InstanceConfig.getOrganization().getDomain(),targetUnit.getName4(),targetUnit.countPublications());
									}
									
									// For this project type, branch data named in the merge info
									// is removed before the new diff package is applied.
									if(targetUnit.getProject().getUeXceler()){
										if(mergeInfo != null) {
											String[] branchNames = mergeInfo.getBranchNames();
											if(branchNames != null && branchNames.length > 0) {
												ModelSyncService.removeBranchData(targetUnit.getProject(), branchNames);
											}
										}
										
										ModelSyncService.applyDiffPackage(targetUnit.getProject(),null, lNewVersionDifFile, versionNo);
									}else if(targetUnit.getProject().getScrum()){
										ModelSyncService.applyDiffPackage(targetUnit.getProject(),null, lNewVersionDifFile, versionNo);
										ProjectDataHelper.deleteDiagramCache(targetUnit.getProject().getProjectDir());
									}
									
									// Notification runs only when the project has watchers, and
									// its failures are swallowed separately.
									if(!targetUnit.getProject().projectWatchers.isEmpty()) {
										try {
											CommitNotifier commitNotifier = new CommitNotifier();
											commitNotifier.sendCommitNotification(targetUnit.getProject(), lNewVersionDifFile, versionNo, user.getAccessLevel(), connSettings.getSourceName());
										}catch(Throwable e) {
											ErrorLogger.debug(e);
										}
									}
									
								}else if(targetUnit.getBranch() != null) {
									if(targetUnit.getBranch().getPublisher()) {
										PublisherHelper.updatePublishedDiagrams(targetUnit.getBranch().getPublisher(),targetUnit.getBranch().gettWProject().getQuery(),null, targetUnit.getBranch(), lNewVersionVppFile, lNewVersionDifFile,vppRev, versionNo, 
												user.getRole(), projectTwFiles, user.getClientAddress(), connSettings.isLocked(), user, currentDate,InstanceConfig.getOrganization().getDomain(),targetUnit.getName4(),targetUnit.countPublications());
									}else {
										KeyDiagramDiffImporter.applyDiffFile(null,targetUnit.getBranch(), lNewVersionDifFile);
									}
									if(targetUnit.getBranch().gettWProject().getUeXceler()){
										ModelSyncService.applyDiffPackage(null,targetUnit.getBranch(), lNewVersionDifFile, null);
									}
								}
								
							} catch (Throwable t) {
								ErrorLogger.debug(t);
							}
						}
						
						resultRsp=new OperationResponse();
						
						// Only the streams opened over temp files are closed here; streams
						// supplied in connSettings are left as they are.
						if (hasBuildPatch) {
							try {
								lDifFile.close();
								aProjectFile.close();
							} catch (Exception e) {
								ErrorLogger.debug(e);
							}
						}
						
						try {
							if (streamCacheFiles != null) {
								Object[] files_ = streamCacheFiles.toArray();
								if (files_ != null) {
									for (Object obj : files_) {
										if (obj instanceof File) {
											((File) obj).delete();
										}
									}
								}
							}
						} catch(Exception e) {
							ErrorLogger.debug(e);
						}
						// The version is saved on the project or branch before the revision record
						// is created, and merge info, when supplied, is applied right after.
						targetUnit.setVersion(versionNo);
						targetUnit.save();
						if(mergeInfo != null) {
							targetUnit.applyMergeInfo(mergeInfo);
						}
						// The record links the project and the branch, one of which may be null,
						// and stores the version, the vpp revision, the timestamp, the label as
						// user name and the source name as description.
						TWProjectRevision projectRevision = TWProjectRevisionDAO
							.createTWProjectRevision();
						projectRevision.settWProject(targetUnit
							.getProject());
						projectRevision.settWBranch(targetUnit
							.getBranch());
						projectRevision.setRevision(versionNo);
						projectRevision.setCheckInTime(new Timestamp(commitResponse.getTimestamp()));
						projectRevision.setCheckInUserName(commitResponse.getLabel());
						String checkInComment = connSettings.getSourceName();
						projectRevision.setCheckInDescription(checkInComment);
						projectRevision.setVppRevision(vppRev);

						TWProjectRevisionDAO.save(projectRevision);
						if (actionResult != null) {
							TWProcessActionResult twActionResult = TWProcessActionResultDAO
								.createTWProcessActionResult();
							fillActionResult(actionResult,
								twActionResult);
							twActionResult.setRevision(projectRevision);
							TWProcessActionResultDAO
								.save(twActionResult);
						}
						TaskResult lResponse=null;
						// Committed files are read after the revision record exists, so they can
						// be linked to it. A failure here sets hasError and rolls back the whole
						// transaction; files already written to disk are not part of that
						// rollback.
						if (hasModelResult) {
							lResponse = fileSyncService.readFileRevisions(
								targetUnit,
								commitResponse.getStart(),
								projectTwFiles,
								projectRevision);
							hasError = !lResponse.isSuccess();
							if (hasError) {
								String errorMsg = lResponse
									.getMessage();
								if (errorMsg == null
									|| "".equals(errorMsg)) {
									errorMsg = "Commmit files failed";
								}
								resultRsp.setError(errorMsg);
							}
							boolean isPublisher = false;
							if(targetUnit.getProject() != null) {
								if(targetUnit.getProject().getPublisher()) {
									isPublisher = true;
								}
							}else if(targetUnit.getBranch() != null) {
								if(targetUnit.getBranch().getPublisher()) {
									isPublisher = true;
								}
							}
							
							// drop the publisher's tw files index when any committed file has actions
							try {
								if(isPublisher && projectTwFiles!=null) {
									TWFile[] files = projectTwFiles.getFiles();
									if(files!=null) {
										for(TWFile file:files) {
											ActionRecord[] records = file.getActionRecords();
											if(records!=null && records.length>0) {
												if(targetUnit.getProject() != null) {
													PublisherHelper.deleteTwFilesIndex(targetUnit.getProject(), null);
												}else {
													PublisherHelper.deleteTwFilesIndex(null, targetUnit.getBranch());
												}
												break;
											}
										}
									}
								}
							}catch(Throwable e) {
								ErrorLogger.warn("Cannot check tw files from ConfirmCommitTWFilesInfo");
								ErrorLogger.debug(e);
								
							}
					
						}
						
						if (hasError) {
							transaction.rollback();
						}else {
							// The revision is saved again just before commit, so fields changed
							// after the first save are stored.
							TWProjectRevisionDAO.save(projectRevision);
							transaction.commit();
							// After the commit, the new revision is diffed against the record one
							// vpp revision below; for example, vpp revision 13 looks up revision
							// 12, lowest Revision first. Failures are only logged, since the
							// commit already stands.
							if (isDiffImport) {
								try {
									int revision = projectRevision.getVppRevision();
									TWProjectRevisionCriteria sch = new TWProjectRevisionCriteria();
									sch.VppRevision.eq(revision - 1);
									sch.Revision.order(true);
									if (targetUnit.getProject() != null) {
										sch.createTWProjectCriteria().Id
												.eq(targetUnit.getProject().getId());
									} else {
										sch.createTWBranchCriteria().Id
												.eq(targetUnit.getBranch().getId());
									}
									sch.setMaxResults(1);
									TWProjectRevision lastProj = sch.uniqueTWProjectRevision();
									File lastFile = projectService.getTargetProjectFile(user, aProjectName,lastProj.getRevision(),new String[1]);
									File tmpFile = CanonicalFiles.extractOriginal(lastFile);
									RevisionDiffs.diffProjectFiles(projectRevision,
											lastProj, lNewVersionDifFile,
											tmpFile != null ? tmpFile : lastFile,
											false);
									if(tmpFile!=null) {
										tmpFile.delete();
									}
								} catch (Throwable e) {
									ErrorLogger.debug(e);
								}
							}
							
							resultRsp.setTaskResult(lResponse);
							resultRsp.setRevision(versionNo);
							// notify must be called while holding the updater's monitor, hence the
							// synchronized block; it wakes the thread waiting on that instance.
							if(PublisherThumbnailUpdater.instance!=null){
								synchronized (PublisherThumbnailUpdater.instance) {
									PublisherThumbnailUpdater.instance.notify();
								}
							}
							KeyDiagramThumbnailUpdater.requestUpdate(false);
							isCommitedSuccess = true;
						}
					}
				}
			} catch (Exception e) {
				transaction.rollback();
				ErrorLogger.debug(e);
				resultRsp=new OperationResponse();
				resultRsp.setError("Commit failed. Exception : "+e.getClass()) ;
			}
		}catch(Exception e) {
			ErrorLogger.debug(e);
			resultRsp=new OperationResponse();
			resultRsp.setError("Commit failed. Exception : "+e.getClass()) ;
		}finally {
			ErrorLogger.debug("finally Commit Success "+isCommitedSuccess);
			// Undoes recordCommit under the same recorder lock. It runs only when the target was
			// found, matching when recordCommit could have recorded anything.
			if (committing != null) {
				synchronized (projectService.getCommitRecorder()) {
					projectService.getCommitRecorder().forgetCommits(user.getRole(), committing.getTwId2());
				}
			}
		}
			
		return resultRsp;
	}
	
	/**
	 * Copies three fields directly, then stores the whole DTO as JSON in data, with the exclusion
	 * strategy deciding which fields are left out.
	 */
	public static void fillActionResult(ItemDto actionDto,
			TWProcessActionResult actionResult) {
		actionResult.setActionType(actionDto.getActionType());
		actionResult.setEaIdType(actionDto.getEaIdType());
		actionResult.setEaId(actionDto.getEaId());
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.addSerializationExclusionStrategy(new SerializationExclusion());
		Gson gson = gsonBuilder.create();
		actionResult.setData(gson.toJson(actionDto));
	}

	/**
	 * Passes only when the temp folder has 200 MB free and the project file exists, and when the
	 * smaller of the temp and project volumes has room for max(3 × file size, 200 MB). For
	 * example, a 100 MB file needs 300 MB, so 500 MB temp and 250 MB project space fail.
	 */
	private SpaceCheckResult checkSpaceForCommit(UserSession user,ProjectServiceImpl projectService,String aProjectName) throws Exception{
		ErrorLogger.debug("checkEnoughSpaceForCommit");
		SpaceCheckResult result=new SpaceCheckResult();

		long lExpected =200 * 1024 * 1024;
		
		// The temp file exists only so getUsableSpace can measure the temp folder's volume; it is
		// deleted right after.
		File lPrjTempFile = File.createTempFile("vpts", "");
		String path = lPrjTempFile.getAbsolutePath();
		long space = getUsableSpace(lPrjTempFile);
		lPrjTempFile.delete();
		if (lExpected > space) {
			ErrorLogger.warn("Temp " + path + " space: " + space);
			String errorMsg = Messages.getInstance().translate("Server does not have enough space (200MB) on temp directory for commit.");
			result.setMessage(errorMsg);
			return result;
		}
		
		String[] errorMsgs = new String[]{null};		
		MergeSource targetUnit=projectService.findProject(user, aProjectName,errorMsgs);
		// The lookup message is stored but does not stop the check. Success stays false unless the
		// final space test passes.
		if(errorMsgs[0]!=null){
			result.setMessage(errorMsgs[0]);
		}
		if(targetUnit==null){
			String errorMsg=Messages.getInstance().format("Project not found for id:{0}", 
						new String[]{ aProjectName });
			result.setMessage(errorMsg);
			return result;
		}
		
		File lPrjFile=projectService.getVersionFileByExt(targetUnit, targetUnit.countPublications(), "vpp");
		if(lPrjFile!=null && lPrjFile.exists()){
			long lNeededSpace = lPrjFile.length();
			long tmpFileSpace = getUsableSpace(lPrjFile);
			ErrorLogger.debug("lProjectFile " + lPrjFile);
			ErrorLogger.debug("lProjectFile.exist " + lPrjFile.exists());
			ErrorLogger.debug("lTempFileUsableSpace " + space);
			ErrorLogger.debug("lProjectFileLength  " + lNeededSpace);
			ErrorLogger.debug("lProjectFileUsableSpace  " + tmpFileSpace);
			
			// Three times the project size, never less than 200 MB, measured against the tighter
			// of the two volumes.
			lNeededSpace= Math.max(lNeededSpace * 3, lExpected);
			long availableSpace = Math.min(tmpFileSpace, space);

			if (lNeededSpace > availableSpace) {
				String excepted = formatSize(lNeededSpace);
				String availableStr = formatSize(availableSpace);
				String errorMsg = Messages.getInstance()
					.format("Server does not have enough space for commit.\nExcepted:{0}\nAvailable:{1}",
							new String[] { excepted, availableStr });
				result.setMessage(errorMsg);
				ErrorLogger.warn("Server does not have enough space for commit: "+ lNeededSpace);
				ErrorLogger.warn("Temp " + path + " space: " + space);
				ErrorLogger.warn("Project path " + lPrjFile + " space: " + tmpFileSpace);
				return result;
			}
			result.setSuccess(true);
			return result;
		}else if (lPrjFile ==null ||! lPrjFile.exists() ) {
			String errorMsg=Messages.getInstance().format("Project file does not exist:{0}", 
					new String[]{lPrjFile+""});
			result.setMessage(errorMsg);
			return result;
		}
		return result;
	}

	/**
	 * Divides by 1024 up to four times while the value exceeds 1024, truncating each time. For
	 * example, 314572800 bytes become 307200 K, then "300M", while exactly 1024 stays "1024" with
	 * no unit.
	 */
	private String formatSize(long expected) {
		String type = "";
		if (expected > 1024) {
			expected = expected / 1024;
			type = "K";
		}
		if (expected > 1024) {
			expected = expected / 1024;
			type = "M";
		}
		if (expected > 1024) {
			expected = expected / 1024;
			type = "G";
		}
		if (expected > 1024) {
			expected = expected / 1024;
			type = "T";
		}
		String excepted = expected + type;
		return excepted;
	}

	private long getUsableSpace(File prjFile) throws Exception {
		// Returns the bytes this JVM may use on the partition holding the file, or 0 when the path
		// does not name a partition.
		return prjFile.getUsableSpace();
	}

	/** While the commit runs, its user is one of the repository's active users (ProjectServiceImpl.getServerEvents). */
	private static void recordCommit(ProjectServiceImpl projectService, UserSession user, MergeSource target) {
		// Nothing is recorded for a null target or a role with no matching user, and persistence
		// errors are only logged, so recording never blocks a commit.
		try {
			com.vp.vpserver.server.model.VPUser committer = target == null ? null : ProjectLookup.findUserByTwId(user.getRole());
			if (committer != null) {
				synchronized (projectService.getCommitRecorder()) {
					projectService.getCommitRecorder().recordCommit(committer, target);
				}
			}
		} catch (PersistentException e) {
			ErrorLogger.debug(e);
		}
	}
}
