/*
 * A singleton entry point that forwards each request to one of two collaborators. Login, logout,
 * session lookup, LDAP settings and user checks go to an AuthProvider. Repository, file, report
 * and server-state operations go to a ServerCommWorker. getInstance creates the facade with an
 * AuthenticationService but no worker. initialize must run before any worker-backed method, and
 * isWorkerReady reports whether it has. The login methods follow one pattern: call the provider,
 * then set client host and locale on the returned session.
 */
package app.servercomm;

import com.vp.vpserver.shared.LoginError;

import java.io.File;

import javax.servlet.http.HttpServletRequest;

import org.orm.PersistentException;

import app.checkin.AuthenticationService;
import app.checkin.ConnectionSettings;
import app.checkin.LicenseData;
import app.checkin.NameCount;
import app.checkin.TreeItem;
import app.ldap.sync.NamedPermissionGroup;
import app.activity.ActiveUser;
import app.org.FileBatch;
import app.org.InstanceConfig;
import app.org.InstanceType;

import core.dto.OperationResponse;
import core.comm.TransferRequest;
import core.comm.SyncPattern;
import core.comm.FolderList;
import core.dto.BranchCreateRequest;
import core.dto.BranchCreateResult;
import core.dto.BranchCheckRequest;
import core.dto.BranchCheckResponse;
import core.dto.UserListFilter;
import core.dto.UserListResult;
import core.transfer.RevisionExportRequest;
import core.transfer.RevisionExportData;
import core.repository.FileCommitResult;
import shared.model.ReportParams;
import shared.model.ReportData;
import core.transfer.FileData;
import core.project.ProjectFileResult;
import core.project.TwFileValueResult;
import core.dto.FileRevisionRequest;
import core.dto.FileRevisionResult;
import shared.model.DiagramShapeData;
import shared.data.TWFileValuesResult;
import common.protocol.MergeTwFileRequest;
import common.protocol.MergeTwFileResult;
import core.comm.DiffRequest;
import core.project.ProjectFolderListing;
import core.dto.CheckinStatus;
import core.repository.ProjectSaveRequest;
import lib.result.PurgeCancelResult;
import core.repository.PurgeConfirmation;
import lib.result.GenerateRdifResult;
import core.repository.PurgeProgress;
import core.repository.PurgeResult;
import core.dto.ProjectLogSink;
import core.protocol.RevertRequest;
import core.protocol.RevertResult;
import core.pattern.PatternData;
import core.dto.ExportOptions;
import core.dto.DiffResult;
import core.repository.UserGroupInfo;
import shared.data.UserInfo;
import core.dto.MergeRequest;
import core.dto.MergeResult;
import core.comm.ConflictCheckRequest;
import core.comm.ConflictCheckResult;
import core.comm.DocumentStatus;
import core.permission.ProjectPermission;
import core.xml.TwFieldRequest;
import core.protocol.BranchInfo;
import shared.dto.ItemDto;
import core.model.TagInfo;
import core.project.ProjectPackage;
import lib.ldap.LdapServer;
import core.model.TableStyleItem;
import core.model.FolderItem;
import core.model.ContentItem;
import core.model.DocNumbering;
import core.model.DocItem;
import core.model.StyleItem;
import core.content.TwFileContentResult;
import v.AppLog.ErrorLogger;

/**
 * Aggregates all requests and provides centralized access methods
 *
 */
public class ServerCommFacade {

	/**
	 * Null until initialize runs. Each method that calls it assumes initialize has already set it.
	 */
	private ServerCommWorker commWorker;
    /**
     * getInstance sets this to an AuthenticationService; initialize may replace it with another
     * provider.
     */
    private AuthProvider sessionManager;
    /**
     * Created lazily by the first getInstance call and shared from then on.
     */
    private static ServerCommFacade instance;

	public static ServerCommFacade getInstance() {
		// The first call creates the facade and gives it an AuthenticationService. Later calls
		// return the same object unchanged, and the worker stays null until initialize is called.
		if (instance == null) {
			instance = new ServerCommFacade();
			AuthProvider sessMan = new AuthenticationService();
			instance.setSessionManager(sessMan);
		}
		return instance;
	}
	
    /**
     * Replaces both collaborators, including the session manager set by getInstance. Call it
     * before any method that uses the worker.
     */
    public void initialize(AuthProvider sessionManager, ServerCommWorker commWorker) {
        this.sessionManager = sessionManager;
        this.commWorker = commWorker;
    }
    
    private void setSessionManager(AuthProvider sessionManager) {
		this.sessionManager = sessionManager;
	}

    public boolean isWorkerReady() {
        // Only a Publication instance with no worker logs a warning followed by the current call
        // stack, which shows who asked. The return value is the same null check in every case.
        if (commWorker==null && InstanceConfig.getInstance().getInstanceType()==InstanceType.Publication) {
            ErrorLogger.log("........................ MAKE SURE, ServerCommWorker won't working with Teamwork for Publication");
            for(StackTraceElement stel : Thread.currentThread().getStackTrace()) {
                ErrorLogger.log("   " + stel.toString());
            }
        }
        return commWorker!=null;
    }

    /**
	 * Logs the user in and sets client host and locale on the returned session
	 */
	public UserSession loginWithRequest(
	        String userName, 
	        String userPassw, 
	        String role, 
	        String domain, 
	        boolean allowBlank, 
	        String email, 
	        String fullname, 
	        String path,
	        LoginError error,
	        String department,
	        String company, 
	        String captcha, 
	        String time, 
	        String clientHost, 
	        String locale, 
	        Boolean waitForResult, 
	        Integer serverTimeout, 
	        LicenseData licenseData, 
	        boolean notifyOnError,
			HttpServletRequest req) 
	{	
		// The locale is not passed to login; it is applied to the returned session below, together
		// with the client host.
		UserSession session = sessionManager.login(
		        userName, userPassw, 
		        role, domain, allowBlank, email, 
		        fullname, path, 
		        error, department, company, captcha, 
		        time, clientHost, waitForResult,serverTimeout, 
		        licenseData, notifyOnError, req);
		
		// A null session means login failed. The reason is left in the LoginError the caller
		// passed in, which was handed to login.
		if (session!=null) {
			session.setClientHost(clientHost);
			session.setLocale(locale);
			return session;
		}
		return null;
	}

	/**
	 * Checks whether given user session is valid
	 */
	public boolean validateSession(UserSession session) {
		return commWorker.validateSession(session);
	}

	/**
	 * Logs the user in and returns the session together with the login error message
	 */
	public SessionResult loginForResult(
	        final String uName, 
	        final String uPwd, 
	        final boolean allowBlank, 
	        final String domain, 
	        final String redirect) {
		
		// A fresh LoginError collects the failure reason. Its message is copied into the result
		// whether or not login succeeded.
		LoginError error = new LoginError(); 
		
		UserSession session = sessionManager.loginByUsername(uName, uPwd, error, allowBlank);
		
		SessionResult result = new SessionResult();
		result.setErrorMessage(error.getErrorMessage());

        if (session!=null) {
			
			// The domain argument is stored as the client host, and redirect is stored as the
			// locale.
			session.setClientHost(domain);
			session.setLocale(redirect);
			
			// Success and the session are set only when a session came back, so a failed login
			// leaves the session null and carries the error message.
			result.setSuccess(true);
			result.setSession(session);
		}
		return result;
	}

	/**
	 * Searches for the session with the given id, returns null if there is none
	 */
	public UserSession findSessionById(String sessId) {

        // A null id skips the search. Otherwise a linear scan returns the first session whose id
        // equals sessId. For example, with three sessions and no match, all three are checked and
        // null is returned.
        if (sessId!=null) {
			UserSession[] sesses = getAllSessions();
			int lim = sesses.length;
			for (int i=0; i < lim; i++)
				if (sessId.equals(sesses[i].getSessionId()))
					return sesses[i];
		}
		return null;
	}

    private UserSession[] getAllSessions() {

		// A null array from the session manager becomes an empty one, so callers can loop over the
		// result without a null check.
		UserSession[] ret = sessionManager.getAllSessions();
		if (ret==null) ret = new UserSession[0];
		return ret;
	}

	public ProjectFolderListing getRepositoryItem(UserSession session, Integer objectId, String type) {
		return commWorker.getRepositoryItem(session, objectId, type);
	}

	public File getExportFile(UserSession session, String name,  String[] versionNo) throws PersistentException {
		return commWorker.getExportFile(session, name, versionNo);
	}

	public File getFileCached(UserSession session, String path, Integer fileId, String[] params) throws PersistentException {
		// Differs from getFileUncached only in the last argument: true here, false there.
		return commWorker.getFile(
				session, 
				path, fileId, 
				params, 
				true);
	}

	public File getFileUncached(UserSession session, String path, Integer fileId, String[] params) throws PersistentException {
		return commWorker.getFile(
				session, 
				path, 
				fileId, 
				params, 
				false);
	}

	public ProjectFileResult getAccessRight(UserSession session, DiffRequest itemId) {
		return commWorker.getAccessRight(session, itemId);
	}

	public String getDocumentPath(UserSession session, DiffRequest itemId) {
		return commWorker.getDocumentPath(session, itemId);
	}

	public boolean isSessionActive(UserSession session) {
		// Answered by the session manager's isSessionValid. Unlike validateSession, this does not
		// involve the worker.
		return sessionManager.isSessionValid(session);
	}

	public boolean isSessionLocked(UserSession session) {
		// Answered by the session manager's isUserSession.
		return sessionManager.isUserSession(session);
	}

	/**
	 * Log session out from the server
	 */
	public boolean logoutSession(UserSession session) {
		// Returns whatever the session manager's logout reports.
		return sessionManager.logout(session);
	}
	
	public boolean setSessionEnabled(UserSession session, boolean enabled) {
		// The flag goes to the session manager's two-argument logoutSession.
		return sessionManager.logoutSession(session, enabled);
	}

	/**
	 * Gets session by id and calls log out on it
	 */
	public boolean logoutSessionById(String sessId) {
		// Returns false both when no session has this id and when logging out the found session
		// fails.
		UserSession sess = findSessionById(sessId);
		if (sess!=null && logoutSession(sess))
			return true;
		return false;
	}

	/**
	 * Logs out all sessions of given user name
	 */
	public boolean logoutUser(final String userName) {
        UserSession[] sesses = getAllSessions();
		boolean ret = false;
		// The |= keeps looping after a success, so every session of this user gets a logout call.
		// The result is true if any call succeeded; for example, two sessions where only the
		// second logs out give true.
		for (int i=0; i < sesses.length; i++)
			if (sesses[i].getUserName().equals(userName))
				ret |= logoutSession(sesses[i]);
		// Both outcomes are logged with the user name.
		ErrorLogger.log("Logged out user \""+userName+"\": "+(ret?"Success":"Failed"));
		return ret;
	}

	public core.comm.DiagramModel createTransfer(
            UserSession session, String folderName, long availableLimit, 
            int maxFileCount, int fileCount, TransferRequest commitBean) {
		
		// All six arguments go to the worker unchanged.
		return commWorker.createTransfer(
				session, folderName, availableLimit, 
				maxFileCount, fileCount, commitBean);
	}

	public void setDocumentState(UserSession sess, int originalVersionID, DiffRequest itemId, boolean extraFlag) {
		// No result comes back; the worker's own handling decides what happens on failure.
		commWorker.setDocumentState(sess, originalVersionID, itemId, extraFlag);
	}

	public DocumentStatus getDocumentStatus(UserSession session,  DiffRequest itemId) {
		return commWorker.getDocumentStatus(session, itemId);
	}

	public core.comm.LockInfo getDocumentLock(UserSession session, DiffRequest itemId) {
		return commWorker.getDocumentLock(session, itemId);
	}

	public core.comm.DocumentHistory getDocumentHistory(UserSession session, DiffRequest itemId) {
		return commWorker.getDocumentHistory(session, itemId);
	}

	public void uploadFiles(UserSession session, String branch, int layer, String filesPath, File[] itemIds,  boolean newFlag) {
		// Uploads the given files through the worker for the branch and layer. Nothing is returned
		// to the caller.
		commWorker.uploadFiles(
				session, 
				branch, layer, 
				filesPath, 
				itemIds,
				newFlag);
	}

	public boolean hasRight(UserSession session, int rightName, String rddlId) {
		return commWorker.hasRight(session, rightName, rddlId);
	}

	public UserInfo[] getUserRights(UserSession session) {
		// Features come from the session manager, not the worker.
		return sessionManager.getAccessibleFeatures(session);
	}

	public UserGroupInfo[] getUserGroups(UserSession session) {
		// Groups come from the session manager's getProjectPermissions.
		return sessionManager.getProjectPermissions(session);
	}

	public Integer getItemId(UserSession session, ProjectSaveRequest item) {
		return commWorker.getItemId(session, item);
	}

	public FileCommitResult getItemInfo(UserSession session, ProjectSaveRequest params) {
		return commWorker.getItemInfo(session, params);
	}

	public FileCommitResult createItem(UserSession session, ProjectSaveRequest item, File fileBean, File oppBean, File file) {
		return commWorker.createItem(session, item, fileBean, oppBean, file);
	}

	public FileCommitResult addUser(UserSession session, String subject, String amount, String docType) {
		// Delegates to the session manager's updateUserProfile with the subject, amount and
		// document type.
		return sessionManager.updateUserProfile(session, subject, amount, docType);
	}

	public ProjectLogSink searchItems(UserSession session, String inFile, int contributionType, 
			boolean searchText, boolean searchProperties, boolean searchRessbase, boolean searchRequirements, 
			boolean searchArchived, boolean searchLibrary) {
			
		// The six boolean switches are passed to the worker in the same order they are received.
		return commWorker.searchItems(session, inFile, 
				contributionType, 
				searchText, 
				searchProperties, 
				searchRessbase, 
				searchRequirements, 
				searchArchived, 
				searchLibrary);
	}

	public DiagramShapeData getPagedList(UserSession session, String ctype, Integer pageNo, Integer pageSize) {
		return commWorker.getPagedList(session, ctype, pageNo, pageSize);
	}

	public ProjectFileResult getFolderPermission(UserSession session, String folderId, int hint) {
		return commWorker.getFolderPermission(session, folderId, hint);
	}

	public DiffResult getSearchResult(UserSession session, ExportOptions options) {
		return commWorker.getSearchResult(session, options);
	}
	
	public void setRight(UserSession session, String path, int rid) {
		commWorker.setRight(session, path, rid);
	}
	
	public OperationResponse getRecord(UserSession session, ConnectionSettings params) {
		return commWorker.getRecord(session, params);
	}
	
	public void deleteItem(UserSession session, String path) {
		commWorker.deleteItem(session, path);
	}
	
	public void unlockItem(UserSession session, String path) {
		commWorker.unlockItem(session, path);
	}
	
	public void restoreItem(UserSession session, String path) {
		commWorker.restoreItem(session, path);
	}
	
	public CheckinStatus getItemByName(UserSession session, String path) {
		return commWorker.getItemByName(session, path);
	}
	
	public BranchCreateResult createBranch(UserSession session, BranchCreateRequest folder) {
		// Delegates to the worker's getGroupInfo with the request.
		return commWorker.getGroupInfo(session, folder);
	}
	
	public BranchCheckResponse deleteBranch(UserSession session, BranchCheckRequest request) {
		// Delegates to the worker's getUserInfo with the request.
		return commWorker.getUserInfo(session, request);
	}
	
	public MergeResult getTaskResult(UserSession session, MergeRequest mergeRequest) {
		// Hands the merge request to the worker's getTaskResult.
		return 
			commWorker.getTaskResult(
					session, mergeRequest);
	}
	
	public RevisionExportData getCommentList(UserSession session, RevisionExportRequest params) {
		return commWorker.getCommentList(session, params);
	}
	
	public boolean isSessionOnline(UserSession session) {
        // Without a session manager, the session counts as offline instead of causing a failure.
        if (sessionManager!=null)
        	return sessionManager.hasSession(session);
        return false;
	}
	
	public boolean isUserOnline(String user) {
        // The same null guard applies here: without a session manager, no user counts as logged
        // in.
        if (sessionManager!=null)
        	return sessionManager.isUserLoggedIn(user);
        return false;
	}

	public FileData getDocumentVersion(UserSession session, DiffRequest itemId, String session_id) {
		return commWorker.getDocumentVersion(session, itemId, session_id);
	}
	
	public ReportData getReportData(UserSession session, ReportParams options) {
		// Delegates to the worker's getFolderContent with the report parameters.
		return commWorker.getFolderContent(session, options);
	}
	
	public boolean isServerRunning() {
		// Like the other server-state getters below, this has no null guard, so it needs
		// initialize to have set the worker.
		return commWorker.isServerRunning();
	}
	
	public PurgeResult getServerInfo() {
		return commWorker.getServerInfo();
	}

	public GenerateRdifResult getServerConfig() {		
		return commWorker.getServerConfig();
	}

	public PurgeProgress getServerStatus() {
		return commWorker.getServerStatus();
	}

	public PurgeConfirmation getServerStats() {
		return commWorker.getServerStats();
	}

	public PurgeCancelResult getServerSettings() {		
		return commWorker.getServerSettings();
	}

	public long getServerTime(boolean msg) {
		// The flag is passed straight to the worker's getServerTime.
		return commWorker.getServerTime(msg);
	}

	public void setSessionTimeout(UserSession session, int minutes) {
		// The minutes go to the session manager's setSessionEdition; the session object's own
		// setSessionTimeout is not used.
		sessionManager.setSessionEdition(session, minutes);
	}
	
	public int getSessionTimeout(UserSession session) {
		// Read back through the session manager's getSessionEdition.
		return sessionManager.getSessionEdition(session);
	}
	
	public LdapServer[] getSessionLinks(UserSession session) {
		// LDAP servers come from the session manager for this session.
		return sessionManager.getLdapServers(session);
	}	

	public void setSessionLinks(UserSession session, LdapServer links[], NamedPermissionGroup groups[]) {
		// Stores servers and permission groups for this session through the session manager.
		sessionManager.setLdapConfig(session, links, groups);		
	}

	public void setLinks(LdapServer[] sLink, NamedPermissionGroup[] userInfo) {
		// Unlike setSessionLinks, this saves the LDAP configuration without any session.
		sessionManager.saveLdapConfig(sLink, userInfo);
	}

	public void deleteTempFiles(File[] files) {
		commWorker.deleteTempFiles(files);
	}

	public PatternData getSessionFiles(UserSession session) {
		return commWorker.getSessionFiles(session);
	}

    public FolderList getFolderList(UserSession session, SyncPattern request) {
        return commWorker.getFolderList(session, request);
    }

    public void clearSession(UserSession sess) {
		// The worker's clearSession; resetSession below calls a separate worker method.
		commWorker.clearSession(sess);
	}

    public void resetSession(UserSession sess) {
        commWorker.resetSession(sess);
    }

	public UserListResult getUserList(UserSession sess, UserListFilter filter) {
		return commWorker.getUserList(sess, filter);
	}
	
	public String resolveSessionKey(HttpServletRequest req, String formSessKey) {
		// The session manager reads the named parameter from the request.
		return sessionManager.getRequestParameter(req,formSessKey);
	} 
	
	public boolean isWorkerBusy() {
		// Busy state comes from the worker, so this needs initialize to have run.
		return commWorker.isBusy();
	}
	
	public void setServerEnabled(boolean ena) {
		commWorker.setServerEnabled(ena);
	}

	public ActiveUser[] getServerEvents() {
		return commWorker.getServerEvents();
	}
	
	public void clearAllSessions() {
		// Only the session manager's clearTempFiles is called here; the session list itself is not
		// touched.
		sessionManager.clearTempFiles();
	}

	public ConflictCheckResult getNotifications(UserSession session, ConflictCheckRequest params) {
		return commWorker.getNotifications(session, params);
	}

    public FileRevisionResult getFileRevision(UserSession session, FileRevisionRequest request) {
        // Delegates to the worker's getTaskList with the revision request.
        return commWorker.getTaskList(session, request);
    }

    public TwFileContentResult getReport(UserSession session, String path, int dlgRound, String fialog) {
        return commWorker.getReport(session, path, dlgRound, fialog);
    }

	public TwFileContentResult getReportWithFilters(UserSession session, String dialogInstanceId, TwFieldRequest[] filters) {
		// The dialog instance id and filters go to the worker unchanged.
		return commWorker.getReportWithFilters(session, dialogInstanceId, filters);
	}

    public TWFileValuesResult getPolicy(UserSession session, NameCount fileName) {
        return commWorker.getPolicy(session, fileName);
    }

    public TwFileValueResult getMetaInfo(UserSession session, TreeItem item) {
        return commWorker.getMetaInfo(session, item);
    }

	public MergeTwFileResult getLinkInfo(UserSession session, MergeTwFileRequest params) {
		return commWorker.getLinkInfo(session, params);
	}

	public RevertResult getFileContent(UserSession session, String path, RevertRequest params) {
		return commWorker.getFileContent(session, path, params);
	}

	public FileCommitResult findUserByName(String username) {
		// Delegates to the session manager's checkUserExists; no session is needed.
		return sessionManager.checkUserExists(username);
	}

    public TagInfo getItemByPath(UserSession session, String path) {
        return commWorker.getItemByPath(session, path);
    }

    public BranchInfo getItemChildren(UserSession session, String path) {
        return commWorker.getItemChildren(session, path);
    }

	public long getItemSize(UserSession session, String username, int version) {
		return commWorker.getItemSize(session, username, version);
	}

	public FileBatch getItemCount(UserSession session, String username, int version) {
		return commWorker.getItemCount(session, username, version);
	}

	public ProjectPackage createPackage(
	        UserSession session, int projectId, boolean force, String comment, 
	        ContentItem[] hints, FolderItem[] fileItems, StyleItem[] tableItems, TableStyleItem[] diagramItems, 
	        DocItem[] simpleItems, DocNumbering settings, File targetFile) {
		// All eleven arguments go to the worker in the same order.
		return commWorker.createPackage(
				session, 
				projectId, force, 
				comment, hints, fileItems, 
				tableItems, diagramItems, simpleItems, 
				settings, targetFile);
	}

	public File getTempFile(UserSession session, String inFile, long seqNo) {
		// Returns whatever file the worker resolves for the name and sequence number.
		return commWorker.getTempFile(session, inFile, seqNo);
	}

	public void touchItem(UserSession session, String itemId) {
		commWorker.touchItem(session, itemId);
	}

	public void flushCache() {
		// Clears the worker's cache. The facade keeps no cache of its own.
		commWorker.flushCache();
	}

	public ProjectPermission getFileStatus(UserSession session, final String path) {
		return commWorker.getFileStatus(session,path);
	}

    public ItemDto[] getFileVersions(UserSession session, String inFile, String nodeData, String path) {
        return commWorker.getFileVersions(session, inFile, nodeData, path);
    }

    public ItemDto[] getFolderItems(UserSession session, String projectId, String path) {
        return commWorker.getFolderItems(session, projectId, path);
    }

    public ItemDto[] getRelatedItems(UserSession session, String objectId) {
        return commWorker.getRelatedItems(session, objectId);
    }

    /**
     * Stores a value the client keeps in its session; false where the session may not keep it.
     */
    public boolean setSessionData(UserSession session, String key, String value) {
        // Returns the worker's boolean unchanged.
        return commWorker.setSessionData(session, key, value);
    }

    /**
     * Applies the model elements, diagrams and diagram elements a client changed in a revision of
     * a project to the server's consistency data of that project.
     */
    public void applyConsistencyInfo(UserSession session, String projectId, int version,
            String[] modifiedModelElems, String[] modifiedDiagrams, String[] modifiedDiagramElems) {
        // All the changed-element arrays go to the worker unchanged; no result comes back.
        commWorker.applyConsistencyInfo(session, projectId, version, modifiedModelElems, modifiedDiagrams, modifiedDiagramElems);
    }

    public SessionResult loginWithCredentials(
            String userName, String userPassw, String role, String domain, String email, 
            boolean allowBlank, String clientHost, String locale) {
		
		LoginError error = new LoginError();
		
		// Uses the session manager's registerUser, which receives allowBlank and email. The client
		// host and locale are applied afterwards, as in the other login methods.
		UserSession session = sessionManager.registerUser(
		        userName, userPassw, role, domain, 
				email, error, allowBlank);
		
		SessionResult result = new SessionResult();
		// The error message is copied before the null check, so a failed registration still
		// reports its reason.
		result.setErrorMessage(error.getErrorMessage());

        if (session!=null) {
			session.setClientHost(clientHost);
			session.setLocale(locale);
			result.setSuccess(true);
			result.setSession(session);
		}
		return result;
	}
}
