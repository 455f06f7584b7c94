/*
 * An abstract RPC servlet for administering a teamwork server. The controller methods are
 * redeclared abstract, so a concrete subclass supplies all behaviour and this class supplies only
 * the request lifecycle. Before a request is deserialized, the thread's HTTP request and response
 * go into the RequestContext singleton, where the implementing methods can reach them. The context
 * is cleared after the response is serialized, or when an unexpected failure is reported. Every
 * method shown declares TeamworkServerControllerException and AuthorizationException, so callers
 * must handle both.
 */
package app.teamwork;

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
import com.vp.vpserver.client.rpc.teamworkserver.TeamworkServerController;
import com.vp.vpserver.client.rpc.teamworkserver.TeamworkServerControllerException;

import java.util.Map;

import app.org.XsrfSafeGwtServlet;
import app.web.RequestContext;

/**
 * The three hooks at the end override those of XsrfSafeGwtServlet and call through to them, so the
 * parent's handling still runs around the context setup.
 */
public abstract class TeamworkServerBase extends XsrfSafeGwtServlet implements
    TeamworkServerController {

  /**
   * Each interface method is redeclared abstract with its throws clause spelled out. A concrete
   * subclass must implement it and cannot throw checked exceptions beyond those listed.
   */
  @Override
  public abstract TSUser[] getUsers() throws TeamworkServerControllerException,
      AuthorizationException;

  @Override
  public abstract TSViewer[] getViewers() throws TeamworkServerControllerException,
      AuthorizationException;

  /**
   * saveUser is one of six methods whose throws clause adds DiskUsageException, along with
   * saveProject, saveBranch, saveUserGroup and the two publish-setting saves. Callers of these
   * must handle that case as well.
   */
  @Override
  public abstract int saveUser(TSUser usr, String password) throws TeamworkServerControllerException,
      DiskUsageException, AuthorizationException;

  /**
   * Unlike saveUser, saveViewer declares no DiskUsageException, so an implementation cannot throw
   * it here as a checked exception.
   */
  @Override
  public abstract int saveViewer(TSViewer vr, String password) throws TeamworkServerControllerException,
      AuthorizationException;

  @Override
  public abstract TSProject[] getProjects() throws TeamworkServerControllerException,
      AuthorizationException;

  @Override
  public abstract TSViewerProject[] getViewerProjects()
      throws TeamworkServerControllerException, AuthorizationException;

  @Override
  public abstract String getProjectDesc(int projectId)
      throws TeamworkServerControllerException, AuthorizationException;

  /**
   * Takes a path as well as the project and returns a TSProject rather than the argument's
   * identity or a flag.
   */
  @Override
  public abstract TSProject saveProject(TSProject proj, String path)
      throws TeamworkServerControllerException, DiskUsageException,
      AuthorizationException;

  @Override
  public abstract boolean saveBranch(TSProject proj)
      throws TeamworkServerControllerException, DiskUsageException,
      AuthorizationException;

  @Override
  public abstract TSUserGroup[] getUserGroups() throws TeamworkServerControllerException,
      AuthorizationException;

  @Override
  public abstract int saveUserGroup(TSUserGroup usgrp)
      throws TeamworkServerControllerException, DiskUsageException,
      AuthorizationException;

  @Override
  public abstract long setAuthentication(TSAuthentication auth)
      throws TeamworkServerControllerException, AuthorizationException;

  @Override
  public abstract long refreshLDAPServer()
      throws TeamworkServerControllerException, AuthorizationException;

  @Override
  public abstract TSAuthentication getAuthentication()
      throws TeamworkServerControllerException, AuthorizationException;

  @Override
  public abstract TSReportUserProject getReportUserProject()
      throws TeamworkServerControllerException, AuthorizationException;

  @Override
  public abstract TSProjectUser[] getAvailableProjectUsers()
      throws TeamworkServerControllerException, AuthorizationException;

  @Override
  public abstract TSProjectUser[] getBranchAvailableProjectUsers(
      int branchId) throws TeamworkServerControllerException,
      AuthorizationException;

  /**
   * getPurgeOption and setPurgeOption read and write a single boolean.
   */
  @Override
  public abstract boolean getPurgeOption()
      throws TeamworkServerControllerException, AuthorizationException;

  @Override
  public abstract void setPurgeOption(boolean option)
      throws TeamworkServerControllerException, AuthorizationException;

  @Override
  public abstract TSSystemInfo getSystemInfo()
      throws TeamworkServerControllerException, AuthorizationException;

  @Override
  public abstract long getRepositorySize()
      throws TeamworkServerControllerException, AuthorizationException;

  /**
   * Five purge calls follow: purgeRepository, getPurgeProcessMessage, cancelPurgeRepository,
   * getPurgeInfo and confirmPurge. Any order that must hold between them is enforced by the
   * implementing subclass.
   */
  @Override
  public abstract String purgeRepository()
      throws TeamworkServerControllerException, AuthorizationException;

  @Override
  public abstract String getPurgeProcessMessage()
      throws TeamworkServerControllerException, AuthorizationException;

  @Override
  public abstract void cancelPurgeRepository()
      throws TeamworkServerControllerException, AuthorizationException;

  @Override
  public abstract TSPurgeInfo getPurgeInfo()
      throws TeamworkServerControllerException, AuthorizationException;

  @Override
  public abstract String confirmPurge()
      throws TeamworkServerControllerException, AuthorizationException;

  @Override
  public abstract TSInfo getInfo() throws TeamworkServerControllerException,
      AuthorizationException;

  @Override
  public abstract TSLicenseKeyResult setLicenseKey(String key)
      throws TeamworkServerControllerException, AuthorizationException;

  /**
   * Projects and branches are deleted by separate ids, through deleteProject and deleteBranch.
   */
  @Override
  public abstract void deleteProject(int projectId)
      throws TeamworkServerControllerException, AuthorizationException;

  @Override
  public abstract void deleteBranch(int branchId)
      throws TeamworkServerControllerException, AuthorizationException;

  @Override
  public abstract void deleteUserGroup(int userId)
      throws TeamworkServerControllerException, AuthorizationException;

  @Override
  public abstract void debugImport811Repository()
      throws TeamworkServerControllerException, AuthorizationException;

  @Override
  public abstract void clearTempFile() throws TeamworkServerControllerException,
      AuthorizationException;

  /**
   * Revisions are listed per project here and per branch by getBranchRevs, each keyed by its own
   * int id.
   */
  @Override
  public abstract TSProjectRev[] getProjectRevs(int projectId)
      throws TeamworkServerControllerException, AuthorizationException;

  @Override
  public abstract TSProjectRev[] getBranchRevs(int branchId)
      throws TeamworkServerControllerException, AuthorizationException;

  /**
   * Publishing takes three flags and two id arrays, one of viewers and one of user groups. The
   * branch variant below has the same shape and is keyed by branch id.
   */
  @Override
  public abstract void saveProjectPublishSetting(int projectId, boolean isPublish,
      boolean isPublishLatest, boolean isPublishFavorite, int[] viewerIds,
      int[] userGroupIds) throws TeamworkServerControllerException,
      DiskUsageException, AuthorizationException;

  @Override
  public abstract void saveBranchPublishSetting(int branchId, boolean isPublish,
      boolean isPublishLatest, boolean isPublishFavorite, int[] viewerIds,
      int[] userGroupIds) throws TeamworkServerControllerException,
      DiskUsageException, AuthorizationException;

  @Override
  public abstract TSProjectPublishViewer[] getPublishViewers(int projectId)
      throws TeamworkServerControllerException, AuthorizationException;
  
  @Override
  public abstract TSProjectPublishViewer[] getBranchPublishViewers(int branchId)
      throws TeamworkServerControllerException, AuthorizationException;
  
  @Override
  public abstract TSLDAPSetting saveLDAPSetting(TSLDAPSetting setting)
      throws TeamworkServerControllerException, AuthorizationException;

  @Override
  public abstract TSLDAPSetting[] getLDAPSettings()
      throws TeamworkServerControllerException, AuthorizationException;

  @Override
  public abstract void deleteLDAPSetting(TSLDAPSetting setting)
      throws TeamworkServerControllerException, AuthorizationException;
  
  @Override
  public abstract TSLDAPServerRefreshStatus getRefreshLDAPLogging(long ldapSettingID)
      throws TeamworkServerControllerException, AuthorizationException;
  
  /**
   * The import-project calls share one status type: getImportProjectStatus and
   * processImportProjectUpload both return TSImportProjectStatus, and importProject takes a map
   * from String keys to Integer owners.
   */
  @Override
  public abstract TSImportProjectStatus getImportProjectStatus()
      throws TeamworkServerControllerException, AuthorizationException;
  
  @Override
  public abstract TSImportProjectStatus processImportProjectUpload(String parameter, String uploadKey)
      throws TeamworkServerControllerException, AuthorizationException;
  
  @Override
  public abstract void resetImportProject()
      throws TeamworkServerControllerException, AuthorizationException;
  
  @Override
  public abstract int importProject(Map<String, Integer> ownerMap)
      throws TeamworkServerControllerException, AuthorizationException;
  
  /**
   * E-mail addresses and roles arrive as two separate arrays; any pairing of them by index is left
   * to the implementation.
   */
  @Override
  public abstract TSUser[] inviteUsers(String[] emails, String[] roles)
      throws TeamworkServerControllerException, AuthorizationException;
  
  /**
   * isUTF8 is passed as a short rather than a boolean, so implementations decide how its values
   * are read.
   */
  @Override
  public abstract TSImportUserResult importUsers(String data, short isUTF8)
      throws TeamworkServerControllerException, AuthorizationException;

  @Override
  public abstract boolean saveInviteeUser(TSUser user)
      throws TeamworkServerControllerException, AuthorizationException;

  @Override
  public abstract void saveWorkingDays(TSWorkingSetting workingSetting)
      throws TeamworkServerControllerException, AuthorizationException;
  
  @Override
  public abstract TSSystemSettings getSystemSettings()
      throws TeamworkServerControllerException, AuthorizationException;

  @Override
  public abstract void setPredefinedHolidayProfile(String profileName)
      throws TeamworkServerControllerException, AuthorizationException;
  
  @Override
  public abstract int uploadHolidayProfile(String data)
      throws TeamworkServerControllerException, AuthorizationException;
  
  @Override
  public abstract void regenerateBranchThumbnails(int branchId)
      throws TeamworkServerControllerException, AuthorizationException;

  @Override
  public abstract void regenerateProjectThumbnails(int projectId)
      throws TeamworkServerControllerException, AuthorizationException;     
  
  @Override
  public abstract void saveMailServerSetting(TSMailServerSetting setting)
      throws TeamworkServerControllerException, AuthorizationException;

  @Override
  public abstract TSUser convertViewerToMember(TSUser viewer)
      throws TeamworkServerControllerException, AuthorizationException;
  
  @Override
  public abstract TSConfigureDSResult configureDSConnector()
      throws TeamworkServerControllerException, AuthorizationException;
  
  @Override
  public abstract void disconnectDSConnector()
      throws TeamworkServerControllerException, AuthorizationException;

  @Override
  public abstract TSDSConnectorSetting getDSConnectorSetting()
      throws TeamworkServerControllerException, AuthorizationException;
  
  /**
   * Takes keepRevNum alongside the project id; how many revisions are removed is decided by the
   * implementation.
   */
  @Override
  public abstract void deleteRevisions(int projectId, int keepRevNum)
      throws TeamworkServerControllerException, AuthorizationException;

  @Override
  public abstract TSServerStatus getServerStatus()
      throws TeamworkServerControllerException, AuthorizationException;
  
  @Override
  public abstract boolean upgradeVPositoryVersion()
      throws TeamworkServerControllerException, AuthorizationException;

  @Override
  public abstract void savePanesSetting(TSPanesSetting setting)
      throws TeamworkServerControllerException, AuthorizationException;

  @Override
  public abstract void saveSystemSettings(String setting)
      throws TeamworkServerControllerException, AuthorizationException;
  
  @Override
  public abstract void setDiagramPaletteTooltip(String tooltip)
      throws TeamworkServerControllerException, AuthorizationException;

  /**
   * Runs before GWT turns the request payload into a method call, so the context is in place
   * before any abstract method executes.
   */
  @Override
  protected void onBeforeRequestDeserialized(String serializedRequest) {
    // The parent hook runs first, so its own checks apply before the context is filled.
    super.onBeforeRequestDeserialized(serializedRequest);
    // The request and response are taken from the servlet's thread-local state and stored for code
    // that has no servlet reference.
    RequestContext.getInstance().setRequest(getThreadLocalRequest());
    RequestContext.getInstance().setResponse(getThreadLocalResponse());
  }

  @Override
  protected void onAfterResponseSerialized(String serializedResponse) {
    // Clears the context once the response is serialized; a call that fails is cleared in
    // doUnexpectedFailure.
    super.onAfterResponseSerialized(serializedResponse);
    // Clearing after super means the parent's post-serialization work can still see the context.
    RequestContext.getInstance().clear();
  }

  /**
   * Handles failures that escape the normal response path.
   */
  @Override
  protected void doUnexpectedFailure(Throwable e) {
    // The context is cleared before super is called, so it is cleared even if the parent's failure
    // handling throws.
    RequestContext.getInstance().clear();
    super.doUnexpectedFailure(e);
  }
}
