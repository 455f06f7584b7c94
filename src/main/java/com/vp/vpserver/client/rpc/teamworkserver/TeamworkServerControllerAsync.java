/*
 * Declares the asynchronous browser-side twin of TeamworkServerController that GWT's RPC generator
 * pairs with it: client code obtains a proxy through GWT.create on the synchronous interface and
 * calls these methods. Each method has its counterpart's name and parameters plus a trailing
 * AsyncCallback, returns at once, and later calls onSuccess with the result or onFailure with a
 * declared or transport exception. Primitive results are boxed in the callback type and void
 * results become Void. No throws clauses appear because errors arrive through the callback.
 */
package com.vp.vpserver.client.rpc.teamworkserver;

import com.google.gwt.user.client.rpc.AsyncCallback;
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

import java.util.Map;

/**
 * GWT checks that every synchronous method has a matching method here and the reverse, so adding,
 * renaming or retyping a method on one side without the other fails the GWT compile.
 */
public interface TeamworkServerControllerAsync {

	/**
	 * Calls return before the server answers and replies may arrive in any order relative to other
	 * calls, so code needing one result before another must make the second call inside the first
	 * callback.
	 */
	void getUsers(AsyncCallback<TSUser[]> callback);

	void getViewers(AsyncCallback<TSViewer[]> callback);

	/**
	 * The synchronous int result arrives boxed, for example a returned 5 reaches onSuccess as an
	 * Integer holding 5.
	 */
	void saveUser(TSUser user, String updatePassword, AsyncCallback<Integer> callback);
	
	void saveViewer(TSViewer viewer, String updatePassword, AsyncCallback<Integer> callback);

	void getProjects(AsyncCallback<TSProject[]> callback);

	void getViewerProjects(AsyncCallback<TSViewerProject[]> callback);

	void getProjectDesc(int projectId, AsyncCallback<String> callback);

	void saveProject(TSProject project, String newMemberEmail, AsyncCallback<TSProject> callback);

	void saveBranch(TSProject branch, AsyncCallback<Boolean> callback);

	void getUserGroups(AsyncCallback<TSUserGroup[]> callback);

	void saveUserGroup(TSUserGroup userGroup, AsyncCallback<Integer> callback);

	void setAuthentication(TSAuthentication auth, AsyncCallback<Long> callback);

	void refreshLDAPServer(AsyncCallback<Long> callback);

	void getAuthentication(AsyncCallback<TSAuthentication> callback);

	void getReportUserProject(AsyncCallback<TSReportUserProject> callback);

	void getAvailableProjectUsers(AsyncCallback<TSProjectUser[]> callback);

	/**
	 * Named branchId here but projectId in TeamworkServerController; GWT pairs methods by name and
	 * parameter types in order, not by parameter names, so the pair still matches.
	 */
	void getBranchAvailableProjectUsers(int branchId, AsyncCallback<TSProjectUser[]> callback);

	void getPurgeOption(AsyncCallback<Boolean> callback);

	/**
	 * A Void callback's onSuccess receives null, so its being called is the only sign that the
	 * operation completed.
	 */
	void setPurgeOption(boolean purgeOption, AsyncCallback<Void> callback);

	void getSystemInfo(AsyncCallback<TSSystemInfo> callback);

	void getRepositorySize(AsyncCallback<Long> callback);

	void purgeRepository(AsyncCallback<String> callback);

	void getPurgeProcessMessage(AsyncCallback<String> callback);

	void cancelPurgeRepository(AsyncCallback<Void> callback);

	void getPurgeInfo(AsyncCallback<TSPurgeInfo> callback);

	void confirmPurge(AsyncCallback<String> callback);

	void getInfo(AsyncCallback<TSInfo> callback);

	void setLicenseKey(String licenseKey, AsyncCallback<TSLicenseKeyResult> callback);

	void deleteProject(int projectId, AsyncCallback<Void> callback);

	void deleteBranch(int projectItem, AsyncCallback<Void> callback);

	void deleteUserGroup(int userGroupId, AsyncCallback<Void> callback);

	void debugImport811Repository(AsyncCallback<Void> callback);

	void clearTempFile(AsyncCallback<Void> callback);

	void getProjectRevs(int projectId, AsyncCallback<TSProjectRev[]> callback);

	void getBranchRevs(int branchId, AsyncCallback<TSProjectRev[]> callback);

	/**
	 * Parameters must keep the same order and types as the synchronous method, with the callback
	 * last; swapping viewerIds and memberIds on one side would still compile yet put the lists in
	 * the wrong slots.
	 */
	void saveProjectPublishSetting(int projectId, boolean publishToWeb, boolean displayPrivateDiagrams, boolean displayPrivateDocuments, 
			int[] viewerIds, int[] memberIds, AsyncCallback<Void> callback);
	
	void saveBranchPublishSetting(int branchId, boolean publishToWeb, boolean displayPrivateDiagrams, boolean displayPrivateDocuments, 
			int[] viewerIds, int[] memberIds, AsyncCallback<Void> callback);

	void getPublishViewers(int projectId, AsyncCallback<TSProjectPublishViewer[]> callback);

	void getBranchPublishViewers(int branchId, AsyncCallback<TSProjectPublishViewer[]> callback);

	void saveLDAPSetting(TSLDAPSetting ldapSetting, AsyncCallback<TSLDAPSetting> callback);

	void getLDAPSettings(AsyncCallback<TSLDAPSetting[]> callback);

	void deleteLDAPSetting(TSLDAPSetting ldapSetting, AsyncCallback<Void> callback);

	void getRefreshLDAPLogging(long logId, AsyncCallback<TSLDAPServerRefreshStatus> callback);

	void getImportProjectStatus(AsyncCallback<TSImportProjectStatus> callback);

	void processImportProjectUpload(String tempFileName, String projectName,	AsyncCallback<TSImportProjectStatus> callback);

	void resetImportProject(AsyncCallback<Void> callback);

	void importProject(Map<String, Integer> ownerIDMap, AsyncCallback<Integer> callback);

	void inviteUsers(String[] emails, String[] names, AsyncCallback<TSUser[]> callback);

	/**
	 * Parameters keep primitive types such as short; only the result type is boxed into the
	 * callback.
	 */
	void importUsers(String tempFileName, short actionOption, AsyncCallback<TSImportUserResult> callback);

	void saveInviteeUser(TSUser invitedUser, AsyncCallback<Boolean> callback);

	void saveWorkingDays(TSWorkingSetting workingDays, AsyncCallback<Void> callback);

	void getSystemSettings(AsyncCallback<TSSystemSettings> callback);

	void setPredefinedHolidayProfile(String predefinedProfileName, AsyncCallback<Void> callback);

	void uploadHolidayProfile(String tempFileName, AsyncCallback<Integer> callback);

	void regenerateBranchThumbnails(int branchId, AsyncCallback<Void> callback);

	void regenerateProjectThumbnails(int projectId, AsyncCallback<Void> callback);

	void saveMailServerSetting(TSMailServerSetting mailServerSetting, AsyncCallback<Void> callback);

	void convertViewerToMember(TSUser viewer, AsyncCallback<TSUser> callback);
	
	void configureDSConnector(AsyncCallback<TSConfigureDSResult> callback);
	
	void disconnectDSConnector(AsyncCallback<Void> callback);
	
	void getDSConnectorSetting(AsyncCallback<TSDSConnectorSetting> callback);
	
	void deleteRevisions(int branchId, int revNumberToDelete, AsyncCallback<Void> callback);

	void getServerStatus(AsyncCallback<TSServerStatus> callback);

	void upgradeVPositoryVersion(AsyncCallback<Boolean> callback);

	void savePanesSetting(TSPanesSetting panesSetting, AsyncCallback<Void> callback);

	void saveSystemSettings(String xml, AsyncCallback<Void> callback);

	void setDiagramPaletteTooltip(String type, AsyncCallback<Void> callback);

	void confirmSaml2Configuration(String loginButton, String federationMetadata, AsyncCallback<Boolean> callback);

	void verifySaml2Configuration(AsyncCallback<Boolean> callback);

	/**
	 * The boolean result arrives as Boolean in onSuccess, as it does for the two SAML2 calls
	 * above.
	 */
	void disableSaml2(AsyncCallback<Boolean> callback);


}
