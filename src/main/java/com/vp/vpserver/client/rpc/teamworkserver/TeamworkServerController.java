/*
 * Declares the synchronous GWT RPC contract for administering the server: users, viewers and user
 * groups, projects and branches with their revisions and publish settings, authentication and
 * LDAP, repository purging, project and user import, licensing, mail, holidays, SAML2 and system
 * settings. The server side implements these methods, while browser code calls them through
 * TeamworkServerControllerAsync, which must mirror every method here. Because the interface
 * extends XsrfProtectedService, a call only gets through with a valid XSRF token. The purge calls
 * and the project-import calls pass no handle from one step to the next, so whatever they continue
 * must be kept on the server between calls.
 */
package com.vp.vpserver.client.rpc.teamworkserver;

import com.google.gwt.user.client.rpc.XsrfProtectedService;
import com.vp.vpserver.client.model.teamworkserver.TSAuthentication;
import com.vp.vpserver.client.model.teamworkserver.TSConfigureDSResult;
import com.vp.vpserver.client.model.teamworkserver.TSDSConnectorSetting;
import com.vp.vpserver.client.model.teamworkserver.TSImportProjectStatus;
import com.vp.vpserver.client.model.teamworkserver.TSImportUserResult;
import com.vp.vpserver.client.model.teamworkserver.TSInfo;
import com.vp.vpserver.client.model.teamworkserver.TSLDAPServerRefreshStatus;
import com.vp.vpserver.client.model.teamworkserver.TSLDAPSetting;
import com.vp.vpserver.client.model.teamworkserver.TSLicenseKeyResult;
import com.vp.vpserver.client.model.teamworkserver.TSMailServerSetting;
import com.vp.vpserver.client.model.teamworkserver.TSPanesSetting;
import com.vp.vpserver.client.model.teamworkserver.TSProject;
import com.vp.vpserver.client.model.teamworkserver.TSProjectPublishViewer;
import com.vp.vpserver.client.model.teamworkserver.TSProjectRev;
import com.vp.vpserver.client.model.teamworkserver.TSProjectUser;
import com.vp.vpserver.client.model.teamworkserver.TSPurgeInfo;
import com.vp.vpserver.client.model.teamworkserver.TSReportUserProject;
import com.vp.vpserver.client.model.teamworkserver.TSServerStatus;
import com.vp.vpserver.client.model.teamworkserver.TSSystemInfo;
import com.vp.vpserver.client.model.teamworkserver.TSSystemSettings;
import com.vp.vpserver.client.model.teamworkserver.TSUser;
import com.vp.vpserver.client.model.teamworkserver.TSUserGroup;
import com.vp.vpserver.client.model.teamworkserver.TSViewer;
import com.vp.vpserver.client.model.teamworkserver.TSViewerProject;
import com.vp.vpserver.client.model.teamworkserver.TSWorkingSetting;
import com.vp.vpserver.client.rpc.AuthorizationException;
import com.vp.vpserver.client.rpc.DiskUsageException;

import java.util.Map;

/**
 * Extending GWT's XsrfProtectedService makes the RPC layer reject a call unless the client proxy
 * has been given a matching XSRF token, so the token must be obtained and set on the proxy before
 * any method here is invoked.
 */
public interface TeamworkServerController extends XsrfProtectedService{
	/**
	 * Integer codes for the two authentication modes, 0 for AUTH_BUILDIN and 1 for AUTH_LDAP; as
	 * plain ints they are compared by value, so the two numbers must stay distinct.
	 */
	public static final int AUTH_BUILDIN = 0;
	public static final int AUTH_LDAP = 1;
	
	/**
	 * Codes 0, 1 and 2 for LDAP refresh periods; no method signature in this interface takes them
	 * directly.
	 */
	public static final int LDAP_REFRESH_PERIOD_DAILY = 0;
	public static final int LDAP_REFRESH_PERIOD_WEEKLY = 1;
	public static final int LDAP_REFRESH_PERIOD_MONTHLY = 2;
	
	/**
	 * Short codes matching the short actionOption of importUsers, so one is passed per call; the
	 * values 0, 1 and 2 are sequential rather than bit flags, so OR-ing them does not combine
	 * options (1 | 2 gives 3, which equals none of them).
	 */
	public static final short IMPORT_USERS_OPTION_UPDATE = 0x00;
	public static final short IMPORT_USERS_OPTION_IGNORE = 0x01;
	public static final short IMPORT_USERS_OPTION_ERROR = 0x02;
	
	/**
	 * Every method in this interface declares TeamworkServerControllerException and
	 * AuthorizationException, and GWT hands a declared exception thrown on the server to the async
	 * callback's onFailure.
	 */
	TSUser[] getUsers() throws TeamworkServerControllerException, AuthorizationException;
	TSViewer[] getViewers() throws TeamworkServerControllerException, AuthorizationException;
	/**
	 * saveUser is one of six methods, with saveProject, saveBranch, saveUserGroup and the two
	 * publish-setting saves, that also declare DiskUsageException; saveViewer does not.
	 */
	int saveUser(TSUser user, String updatePassword) throws TeamworkServerControllerException, DiskUsageException, AuthorizationException;
	int saveViewer(TSViewer viewer, String updatePassword) throws TeamworkServerControllerException, AuthorizationException;
	TSProject[] getProjects() throws TeamworkServerControllerException, AuthorizationException;
	TSViewerProject[] getViewerProjects() throws TeamworkServerControllerException, AuthorizationException;
	String getProjectDesc(int projectId) throws TeamworkServerControllerException, AuthorizationException;
	/**
	 * Returns the saved TSProject from the server rather than a flag, whereas saveBranch returns
	 * only a boolean.
	 */
	TSProject saveProject(TSProject project, String newMemberEmail) throws TeamworkServerControllerException, DiskUsageException, AuthorizationException;
	boolean saveBranch(TSProject branch) throws TeamworkServerControllerException, DiskUsageException, AuthorizationException;
	TSUserGroup[] getUserGroups() throws TeamworkServerControllerException, AuthorizationException;
	int saveUserGroup(TSUserGroup userGroup) throws TeamworkServerControllerException, DiskUsageException, AuthorizationException;
	long setAuthentication(TSAuthentication auth) throws TeamworkServerControllerException, AuthorizationException;
	long refreshLDAPServer() throws TeamworkServerControllerException, AuthorizationException;
	TSAuthentication getAuthentication() throws TeamworkServerControllerException, AuthorizationException;
	TSReportUserProject getReportUserProject() throws TeamworkServerControllerException, AuthorizationException;
	TSProjectUser[] getAvailableProjectUsers() throws TeamworkServerControllerException, AuthorizationException;
	TSProjectUser[] getBranchAvailableProjectUsers(int projectId) throws TeamworkServerControllerException, AuthorizationException;
	boolean getPurgeOption() throws TeamworkServerControllerException, AuthorizationException;
	void setPurgeOption(boolean purgeOption) throws TeamworkServerControllerException, AuthorizationException;
	TSSystemInfo getSystemInfo() throws TeamworkServerControllerException, AuthorizationException;
	long getRepositorySize() throws TeamworkServerControllerException, AuthorizationException;
	/**
	 * purgeRepository, getPurgeProcessMessage, cancelPurgeRepository, getPurgeInfo and
	 * confirmPurge take no arguments, so the purge they act on is identified only by state on the
	 * server, not by anything the client holds.
	 */
	String purgeRepository() throws TeamworkServerControllerException, AuthorizationException;
	String getPurgeProcessMessage() throws TeamworkServerControllerException, AuthorizationException;
	void cancelPurgeRepository() throws TeamworkServerControllerException, AuthorizationException;
	TSPurgeInfo getPurgeInfo() throws TeamworkServerControllerException, AuthorizationException;
	String confirmPurge() throws TeamworkServerControllerException, AuthorizationException;
	TSInfo getInfo() throws TeamworkServerControllerException, AuthorizationException;
	TSLicenseKeyResult setLicenseKey(String licenseKey) throws TeamworkServerControllerException, AuthorizationException;
	void deleteProject(int projectId) throws TeamworkServerControllerException, AuthorizationException;
	void deleteBranch(int projectItem) throws TeamworkServerControllerException, AuthorizationException;
	void deleteUserGroup(int userGroupId) throws TeamworkServerControllerException, AuthorizationException;
	void debugImport811Repository() throws TeamworkServerControllerException, AuthorizationException;
	void clearTempFile() throws TeamworkServerControllerException, AuthorizationException;
	TSProjectRev[] getProjectRevs(int projectId) throws TeamworkServerControllerException, AuthorizationException;
	TSProjectRev[] getBranchRevs(int branchId) throws TeamworkServerControllerException, AuthorizationException;
	/**
	 * viewerIds and memberIds are int arrays that GWT serializes in full, so each call sends the
	 * complete lists.
	 */
	void saveProjectPublishSetting(int projectId, boolean publishToWeb, boolean displayPrivateDiagrams, boolean displayPrivateDocuments, int[] viewerIds, int[] memberIds) throws TeamworkServerControllerException, DiskUsageException, AuthorizationException;
	void saveBranchPublishSetting(int branchId, boolean publishToWeb, boolean displayPrivateDiagrams, boolean displayPrivateDocuments, int[] viewerIds, int[] memberIds) throws TeamworkServerControllerException, DiskUsageException, AuthorizationException;
	TSProjectPublishViewer[] getPublishViewers(int projectId) throws TeamworkServerControllerException, AuthorizationException;
	TSProjectPublishViewer[] getBranchPublishViewers(int branchId) throws TeamworkServerControllerException, AuthorizationException;
	TSLDAPSetting saveLDAPSetting(TSLDAPSetting ldapSetting) throws TeamworkServerControllerException, AuthorizationException;
	TSLDAPSetting[] getLDAPSettings() throws TeamworkServerControllerException, AuthorizationException;
	void deleteLDAPSetting(TSLDAPSetting ldapSetting) throws TeamworkServerControllerException, AuthorizationException;
	/**
	 * Takes a long logId, the same type that setAuthentication and refreshLDAPServer return.
	 */
	TSLDAPServerRefreshStatus getRefreshLDAPLogging(long logId) throws TeamworkServerControllerException, AuthorizationException;
	TSImportProjectStatus getImportProjectStatus() throws TeamworkServerControllerException, AuthorizationException;
	/**
	 * This method, getImportProjectStatus, resetImportProject and importProject pass no import
	 * handle between them, so the pending import is tracked on the server; only a temp file name
	 * is sent here, so the file's bytes are not part of this call.
	 */
	TSImportProjectStatus processImportProjectUpload(String tempFileName, String projectName) throws TeamworkServerControllerException, AuthorizationException;
	void resetImportProject() throws TeamworkServerControllerException, AuthorizationException;
	/**
	 * ownerIDMap has String keys and Integer values, both of which GWT RPC must serialize; the int
	 * result reaches the async side boxed as Integer.
	 */
	int importProject(Map<String, Integer> ownerIDMap) throws TeamworkServerControllerException, AuthorizationException;
	TSUser[] inviteUsers(String[] emails, String[] names) throws TeamworkServerControllerException, AuthorizationException;
	/**
	 * Like uploadHolidayProfile, takes a temp file name instead of file content; the
	 * IMPORT_USERS_OPTION constants above match this short actionOption.
	 */
	TSImportUserResult importUsers(String tempFileName, short actionOption) throws TeamworkServerControllerException, AuthorizationException;
	boolean saveInviteeUser(TSUser invitedUser) throws TeamworkServerControllerException, AuthorizationException;
	void saveWorkingDays(TSWorkingSetting workingDays) throws TeamworkServerControllerException, AuthorizationException;
	TSSystemSettings getSystemSettings() throws TeamworkServerControllerException, AuthorizationException;
	void setPredefinedHolidayProfile(String predefinedProfileName) throws TeamworkServerControllerException, AuthorizationException;
	int uploadHolidayProfile(String tempFileName) throws TeamworkServerControllerException, AuthorizationException;
	void regenerateBranchThumbnails(int branchId) throws TeamworkServerControllerException, AuthorizationException;
	void regenerateProjectThumbnails(int projectId) throws TeamworkServerControllerException, AuthorizationException;
	void saveMailServerSetting(TSMailServerSetting mailServerSetting) throws TeamworkServerControllerException, AuthorizationException;
	TSUser convertViewerToMember(TSUser viewer) throws TeamworkServerControllerException, AuthorizationException;
	TSConfigureDSResult configureDSConnector() throws TeamworkServerControllerException, AuthorizationException;
	void disconnectDSConnector() throws TeamworkServerControllerException, AuthorizationException;
	TSDSConnectorSetting getDSConnectorSetting() throws TeamworkServerControllerException, AuthorizationException;
	void deleteRevisions(int branchId, int revNumberToDelete) throws TeamworkServerControllerException, AuthorizationException;
	TSServerStatus getServerStatus() throws TeamworkServerControllerException, AuthorizationException;
	boolean upgradeVPositoryVersion() throws TeamworkServerControllerException, AuthorizationException;
	void  savePanesSetting(TSPanesSetting panesSetting) throws TeamworkServerControllerException, AuthorizationException;
	/**
	 * Settings are written as one XML string, while getSystemSettings reads them back as a typed
	 * TSSystemSettings, so reading and writing use different shapes.
	 */
	void saveSystemSettings(String xml) throws TeamworkServerControllerException, AuthorizationException;
	void setDiagramPaletteTooltip(String type) throws TeamworkServerControllerException, AuthorizationException;
	/**
	 * The three SAML2 calls each report only a boolean; verifySaml2Configuration and disableSaml2
	 * take no arguments, so they work on configuration held by the server.
	 */
	boolean confirmSaml2Configuration(String loginButton, String federationMetadata) throws TeamworkServerControllerException, AuthorizationException;
	boolean verifySaml2Configuration() throws TeamworkServerControllerException, AuthorizationException;
	boolean disableSaml2() throws TeamworkServerControllerException, AuthorizationException;

}
