/*
 * Declares the repository calls that a server-side implementation answers, and holds no state of
 * its own. Five calls are abstract: validateSession, getExportFile, getPagedList, getFolderContent
 * and getTempFile, so every implementation must supply them. Each other call has a default body
 * that throws the UnsupportedOperationException built by notJoined. A class implementing only
 * those five therefore compiles, and any default call it does not override fails at run time with
 * a message naming the call.
 */
package app.servercomm;

import java.io.File;
import org.orm.PersistentException;
import app.checkin.ConnectionSettings;
import app.checkin.NameCount;
import app.checkin.TreeItem;
import app.activity.ActiveUser;
import app.org.FileBatch;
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
import core.model.TableStyleItem;
import core.model.FolderItem;
import core.model.ContentItem;
import core.model.DocNumbering;
import core.model.DocItem;
import core.model.StyleItem;
import core.content.TwFileContentResult;

/**
 * The repository side of the desktop-client protocol (projects, files, revisions, branches,
 * packaging); {@link ServerCommFacade#initialize(AuthProvider, ServerCommWorker)} sets the one in use
 * (app.checkin.ProjectServiceImpl, started by app.checkin.ServerLauncher). The calls with a default
 * body are not yet joined to the repository code that does them: they refuse.
 */
public interface ServerCommWorker {

	/**
	 * Returns the exception rather than throwing it, so each default writes throw notJoined(...)
	 * and the compiler accepts a method with a return type but no return statement. For the call
	 * "getFile" the message reads "ServerCommWorker.getFile is not joined to the repository code".
	 * Being private, it is visible only inside this interface.
	 */
	private static UnsupportedOperationException notJoined(String call) {
		return new UnsupportedOperationException("ServerCommWorker." + call + " is not joined to the repository code");
	}

	/**
	 * Abstract with no default, so every implementation decides how a session is judged valid.
	 */
	boolean validateSession(UserSession session);

	/**
	 * The default throws UnsupportedOperationException naming getRepositoryItem; an implementation
	 * that serves this call overrides it.
	 */
	default ProjectFolderListing getRepositoryItem(UserSession session, Integer objectId, String type) {
		throw notJoined("getRepositoryItem");
	}

	/**
	 * Abstract and declares the checked PersistentException, so each caller must catch or declare
	 * it.
	 */
	File getExportFile(UserSession session, String name, String[] versionNo) throws PersistentException;

	/**
	 * Declares PersistentException although the default only throws the unchecked
	 * UnsupportedOperationException; the clause leaves overrides free to throw it.
	 */
	default File getFile(UserSession session, String path, Integer fileId, String[] params, boolean cached) throws PersistentException {
		throw notJoined("getFile");
	}

	/**
	 * Like every call here that takes a DiffRequest, it throws by default.
	 */
	default ProjectFileResult getAccessRight(UserSession session, DiffRequest itemId) {
		throw notJoined("getAccessRight");
	}

	default String getDocumentPath(UserSession session, DiffRequest itemId) {
		throw notJoined("getDocumentPath");
	}

	/**
	 * The return type is written fully qualified because core.comm.DiagramModel is not imported;
	 * LockInfo and DocumentHistory below are written the same way.
	 */
	default core.comm.DiagramModel createTransfer(UserSession session, String folderName, long availableLimit, int maxFileCount, int fileCount, TransferRequest commitBean) {
		throw notJoined("createTransfer");
	}

	/**
	 * A void default throws as well, so a call without an override never passes as a silent no-op.
	 */
	default void setDocumentState(UserSession sess, int originalVersionID, DiffRequest itemId, boolean extraFlag) {
		throw notJoined("setDocumentState");
	}

	default DocumentStatus getDocumentStatus(UserSession session, DiffRequest project) {
		throw notJoined("getDocumentStatus");
	}

	default core.comm.LockInfo getDocumentLock(UserSession session, DiffRequest project) {
		throw notJoined("getDocumentLock");
	}

	default core.comm.DocumentHistory getDocumentHistory(UserSession session, DiffRequest project) {
		throw notJoined("getDocumentHistory");
	}

	/**
	 * Takes a File array named itemIds and two flags; the default throws before reading any of
	 * them.
	 */
	default void uploadFiles(UserSession session, String branch, int layer, String filesPath, File[] itemIds, boolean newFlag) {
		throw notJoined("uploadFiles");
	}

	/**
	 * The boolean default does not answer false: it throws, so a rights check against an
	 * implementation without the override fails with an exception rather than a denial.
	 */
	default boolean hasRight(UserSession session, int rightName, String rddlId) {
		throw notJoined("hasRight");
	}

	default Integer getItemId(UserSession session, ProjectSaveRequest item) {
		throw notJoined("getItemId");
	}

	default FileCommitResult getItemInfo(UserSession session, ProjectSaveRequest params) {
		throw notJoined("getItemInfo");
	}

	default FileCommitResult createItem(UserSession session, ProjectSaveRequest item, File fileBean, File oppBean, File file) {
		throw notJoined("createItem");
	}

	/**
	 * Takes seven boolean search switches; the default throws whatever their values.
	 */
	default ProjectLogSink searchItems(UserSession session, String inFile, int contributionType, boolean searchText, boolean searchProperties, boolean searchRessbase, boolean searchRequirements, boolean searchArchived, boolean searchLibrary) {
		throw notJoined("searchItems");
	}

	/**
	 * Abstract; it takes the page number and size as boxed Integer, so an implementation must
	 * decide what a null means.
	 */
	DiagramShapeData getPagedList(UserSession session, String ctype, Integer pageNo, Integer pageSize);

	default ProjectFileResult getFolderPermission(UserSession session, String folderId, int hint) {
		throw notJoined("getFolderPermission");
	}

	default DiffResult getSearchResult(UserSession session, ExportOptions options) {
		throw notJoined("getSearchResult");
	}

	default void setRight(UserSession session, String path, int rid) {
		throw notJoined("setRight");
	}

	default OperationResponse getRecord(UserSession session, ConnectionSettings params) {
		throw notJoined("getRecord");
	}

	default void deleteItem(UserSession session, String path) {
		throw notJoined("deleteItem");
	}

	default void unlockItem(UserSession session, String path) {
		throw notJoined("unlockItem");
	}

	default void restoreItem(UserSession session, String path) {
		throw notJoined("restoreItem");
	}

	default CheckinStatus getItemByName(UserSession session, String path) {
		throw notJoined("getItemByName");
	}

	default BranchCreateResult getGroupInfo(UserSession session, BranchCreateRequest folder) {
		throw notJoined("getGroupInfo");
	}

	default BranchCheckResponse getUserInfo(UserSession session, BranchCheckRequest request) {
		throw notJoined("getUserInfo");
	}

	default MergeResult getTaskResult(UserSession session, MergeRequest mergeRequest) {
		throw notJoined("getTaskResult");
	}

	default RevisionExportData getCommentList(UserSession session, RevisionExportRequest request) {
		throw notJoined("getCommentList");
	}

	default FileData getDocumentVersion(UserSession session, DiffRequest itemId, String session_id) {
		throw notJoined("getDocumentVersion");
	}

	/**
	 * Abstract, the fourth of the five calls every implementation supplies.
	 */
	ReportData getFolderContent(UserSession session, ReportParams options);

	/**
	 * Takes no session, as do the calls down to deleteTempFiles; like isBusy, it throws instead of
	 * answering, so a status poll needs an override.
	 */
	default boolean isServerRunning() {
		throw notJoined("isServerRunning");
	}

	default PurgeResult getServerInfo() {
		throw notJoined("getServerInfo");
	}

	default GenerateRdifResult getServerConfig() {
		throw notJoined("getServerConfig");
	}

	default PurgeProgress getServerStatus() {
		throw notJoined("getServerStatus");
	}

	default PurgeConfirmation getServerStats() {
		throw notJoined("getServerStats");
	}

	default PurgeCancelResult getServerSettings() {
		throw notJoined("getServerSettings");
	}

	default long getServerTime(boolean msg) {
		throw notJoined("getServerTime");
	}

	default void deleteTempFiles(File[] files) {
		throw notJoined("deleteTempFiles");
	}

	default PatternData getSessionFiles(UserSession session) {
		throw notJoined("getSessionFiles");
	}

	default FolderList getFolderList(UserSession session, SyncPattern request) {
		throw notJoined("getFolderList");
	}

	/**
	 * clearSession and resetSession take the session under the name sess, and both throw by
	 * default.
	 */
	default void clearSession(UserSession sess) {
		throw notJoined("clearSession");
	}

	default void resetSession(UserSession sess) {
		throw notJoined("resetSession");
	}

	default UserListResult getUserList(UserSession sess, UserListFilter filter) {
		throw notJoined("getUserList");
	}

	/**
	 * isBusy and setServerEnabled take no session; both throw by default.
	 */
	default boolean isBusy() {
		throw notJoined("isBusy");
	}

	default void setServerEnabled(boolean ena) {
		throw notJoined("setServerEnabled");
	}

	default ActiveUser[] getServerEvents() {
		throw notJoined("getServerEvents");
	}

	default ConflictCheckResult getNotifications(UserSession session, ConflictCheckRequest params) {
		throw notJoined("getNotifications");
	}

	default FileRevisionResult getTaskList(UserSession session, FileRevisionRequest request) {
		throw notJoined("getTaskList");
	}

	/**
	 * getReport and getReportWithFilters share the TwFileContentResult return type, and both throw
	 * by default.
	 */
	default TwFileContentResult getReport(UserSession session, String path, int dlgRound, String fialog) {
		throw notJoined("getReport");
	}

	default TwFileContentResult getReportWithFilters(UserSession session, String dialogInstanceId, TwFieldRequest[] filters) {
		throw notJoined("getReportWithFilters");
	}

	default TWFileValuesResult getPolicy(UserSession session, NameCount fileName) {
		throw notJoined("getPolicy");
	}

	default TwFileValueResult getMetaInfo(UserSession session, TreeItem item) {
		throw notJoined("getMetaInfo");
	}

	default MergeTwFileResult getLinkInfo(UserSession session, MergeTwFileRequest params) {
		throw notJoined("getLinkInfo");
	}

	default RevertResult getFileContent(UserSession session, String path, RevertRequest params) {
		throw notJoined("getFileContent");
	}

	default TagInfo getItemByPath(UserSession session, String path) {
		throw notJoined("getItemByPath");
	}

	default BranchInfo getItemChildren(UserSession session, String path) {
		throw notJoined("getItemChildren");
	}

	/**
	 * Takes a username string beside the session, not a path; the default throws.
	 */
	default long getItemSize(UserSession session, String username, int version) {
		throw notJoined("getItemSize");
	}

	default FileBatch getItemCount(UserSession session, String projectTwId, int revision) {
		throw notJoined("getItemCount");
	}

	/**
	 * The longest parameter list here; the default throws before any of the arrays or docxFolder
	 * is read, so null arguments make no difference to it.
	 */
	default ProjectPackage createPackage(UserSession session, int lastSyncVersion, boolean incremental, String minVersion, ContentItem[] templates, FolderItem[] folders, StyleItem[] styles, TableStyleItem[] tableStyles, DocItem[] docTemplates, DocNumbering settings, File docxFolder) {
		throw notJoined("createPackage");
	}

	/**
	 * Abstract, the last of the five calls every implementation supplies.
	 */
	File getTempFile(UserSession session, String inFile, long seqNo);

	default void touchItem(UserSession session, String itemId) {
		throw notJoined("touchItem");
	}

	/**
	 * Takes no arguments; it throws by default like the other server-level calls.
	 */
	default void flushCache() {
		throw notJoined("flushCache");
	}

	default ProjectPermission getFileStatus(UserSession session, String path) {
		throw notJoined("getFileStatus");
	}

	/**
	 * getFileVersions, getFolderItems and getRelatedItems all return ItemDto arrays and throw by
	 * default, so none of them hands back an empty array in its stead.
	 */
	default ItemDto[] getFileVersions(UserSession session, String inFile, String nodeData, String path) {
		throw notJoined("getFileVersions");
	}

	default ItemDto[] getFolderItems(UserSession session, String projectId, String path) {
		throw notJoined("getFolderItems");
	}

	default ItemDto[] getRelatedItems(UserSession session, String objectId) {
		throw notJoined("getRelatedItems");
	}

	/**
	 * The boolean default does not report failure with false; it throws.
	 */
	default boolean setSessionData(UserSession session, String key, String value) {
		throw notJoined("setSessionData");
	}

	/**
	 * The last call here; its default throws like the rest, naming applyConsistencyInfo.
	 */
	default void applyConsistencyInfo(UserSession session, String projectId, int version, String[] modifiedModelElems,
			String[] modifiedDiagrams, String[] modifiedDiagramElems) {
		throw notJoined("applyConsistencyInfo");
	}
}
