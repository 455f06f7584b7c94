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
import app.config.ServerSettings;
import core.repository.PurgeConfirmation;
import core.dto.ServerConfig;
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
 * packaging); {@link ServerCommFacade#initialize(AuthProvider, ServerCommWorker)} sets the one in use.
 */
public interface ServerCommWorker {

	boolean validateSession(UserSession session);

	ProjectFolderListing getRepositoryItem(UserSession session, Integer objectId, String type);

	File getExportFile(UserSession session, String name, String[] versionNo) throws PersistentException;

	File getFile(UserSession session, String path, Integer fileId, String[] params, boolean cached) throws PersistentException;

	ProjectFileResult getAccessRight(UserSession session, DiffRequest itemId);

	String getDocumentPath(UserSession session, DiffRequest itemId);

	core.comm.DiagramModel createTransfer(UserSession session, String folderName, long availableLimit, int maxFileCount, int fileCount, TransferRequest commitBean);

	void setDocumentState(UserSession sess, int originalVersionID, DiffRequest itemId, boolean extraFlag);

	DocumentStatus getDocumentStatus(UserSession session, DiffRequest itemId);

	core.comm.LockInfo getDocumentLock(UserSession session, DiffRequest itemId);

	core.comm.DocumentHistory getDocumentHistory(UserSession session, DiffRequest itemId);

	void uploadFiles(UserSession session, String branch, int layer, String filesPath, File[] itemIds, boolean newFlag);

	boolean hasRight(UserSession session, int rightName, String rddlId);

	Integer getItemId(UserSession session, ProjectSaveRequest item);

	FileCommitResult getItemInfo(UserSession session, ProjectSaveRequest params);

	FileCommitResult createItem(UserSession session, ProjectSaveRequest item, File fileBean, File oppBean, File file);

	ProjectLogSink searchItems(UserSession session, String inFile, int contributionType, boolean searchText, boolean searchProperties, boolean searchRessbase, boolean searchRequirements, boolean searchArchived, boolean searchLibrary);

	DiagramShapeData getPagedList(UserSession session, String ctype, Integer pageNo, Integer pageSize);

	ProjectFileResult getFolderPermission(UserSession session, String folderId, int hint);

	DiffResult getSearchResult(UserSession session, ExportOptions options);

	void setRight(UserSession session, String path, int rid);

	OperationResponse getRecord(UserSession session, ConnectionSettings params);

	void deleteItem(UserSession session, String path);

	void unlockItem(UserSession session, String path);

	void restoreItem(UserSession session, String path);

	CheckinStatus getItemByName(UserSession session, String path);

	BranchCreateResult getGroupInfo(UserSession session, BranchCreateRequest folder);

	BranchCheckResponse getUserInfo(UserSession session, BranchCheckRequest request);

	MergeResult getTaskResult(UserSession session, MergeRequest mergeRequest);

	RevisionExportData getCommentList(UserSession session, RevisionExportRequest params);

	FileData getDocumentVersion(UserSession session, DiffRequest itemId, String session_id);

	ReportData getFolderContent(UserSession session, ReportParams options);

	boolean isServerRunning();

	PurgeResult getServerInfo();

	ServerConfig getServerConfig();

	PurgeProgress getServerStatus();

	PurgeConfirmation getServerStats();

	ServerSettings getServerSettings();

	long getServerTime(boolean msg);

	void deleteTempFiles(File[] files);

	PatternData getSessionFiles(UserSession session);

	FolderList getFolderList(UserSession session, SyncPattern request);

	void clearSession(UserSession sess);

	void resetSession(UserSession sess);

	UserListResult getUserList(UserSession sess, UserListFilter filter);

	boolean isBusy();

	void setServerEnabled(boolean ena);

	ActiveUser[] getServerEvents();

	ConflictCheckResult getNotifications(UserSession session, ConflictCheckRequest params);

	FileRevisionResult getTaskList(UserSession session, FileRevisionRequest request);

	TwFileContentResult getReport(UserSession session, String path, int dlgRound, String fialog);

	TwFileContentResult getReportWithFilters(UserSession session, String dialogInstanceId, TwFieldRequest[] filters);

	TWFileValuesResult getPolicy(UserSession session, NameCount fileName);

	TwFileValueResult getMetaInfo(UserSession session, TreeItem item);

	MergeTwFileResult getLinkInfo(UserSession session, MergeTwFileRequest params);

	RevertResult getFileContent(UserSession session, String path, RevertRequest params);

	TagInfo getItemByPath(UserSession session, String path);

	BranchInfo getItemChildren(UserSession session, String path);

	long getItemSize(UserSession session, String username, int version);

	FileBatch getItemCount(UserSession session, String username, int version);

	ProjectPackage createPackage(UserSession session, int projectId, boolean force, String comment, ContentItem[] hints, FolderItem[] fileItems, StyleItem[] tableItems, TableStyleItem[] diagramItems, DocItem[] simpleItems, DocNumbering settings, File targetFile);

	File getTempFile(UserSession session, String inFile, long seqNo);

	void touchItem(UserSession session, String itemId);

	void flushCache();

	ProjectPermission getFileStatus(UserSession session, String path);

	ItemDto[] getFileVersions(UserSession session, String inFile, String nodeData, String path);

	ItemDto[] getFolderItems(UserSession session, String projectId, String path);

	ItemDto[] getRelatedItems(UserSession session, String objectId);

	boolean setSessionData(UserSession session, String key, String value);

	void applyConsistencyInfo(UserSession session, String projectId, int version, String[] modifiedModelElems,
			String[] modifiedDiagrams, String[] modifiedDiagramElems);
}
