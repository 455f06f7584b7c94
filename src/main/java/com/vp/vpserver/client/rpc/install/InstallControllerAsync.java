/*
 * Asynchronous GWT counterpart of InstallController. Each method mirrors the synchronous one by
 * name and parameter types, adds an AsyncCallback as the last argument, and returns void. Results
 * arrive in onSuccess: boolean and int results come boxed as Boolean and Integer, and void results
 * as Void. InstallControllerException and AuthorizationException arrive in onFailure. Parameter
 * names may differ from the synchronous interface, because GWT matches methods only by name and
 * types.
 */
package com.vp.vpserver.client.rpc.install;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.vp.vpserver.client.model.install.DBSetting;
import com.vp.vpserver.client.model.install.ICInstallResult;
import com.vp.vpserver.client.model.install.ICLogFile;
import com.vp.vpserver.client.model.install.ICUpgradeInfo;
import com.vp.vpserver.client.model.install.ICVersionInfo;
import com.vp.vpserver.client.model.install.InstallContext;
import com.vp.vpserver.client.model.install.MailServerSetting;
import com.vp.vpserver.client.model.install.ServerInfo;
import com.vp.vpserver.client.model.install.VPServerZipInfo;

public interface InstallControllerAsync {

    public void install(InstallContext installContext, AsyncCallback<ICInstallResult> async);

    public void getInstallContextFromExistingServer(String serverUrl, AsyncCallback<InstallContext> async);

    public void getWebInfoPath(AsyncCallback<String> async);

    public void testDbConnection(DBSetting dbSetting, AsyncCallback<String> async);

    public void testSendEmail(String host, String port, String user, String pass, String sender, String recipient, AsyncCallback<String> async);

    public void getServerInfo(AsyncCallback<ServerInfo> async);

    public void getInstallContext(AsyncCallback<InstallContext> async);

    public void installModule(InstallContext installContext, AsyncCallback<String> async);

    public void resetAdminPassword(String userName, String oldPassword, String newPassword, AsyncCallback<String> async);

    public void getDbSetting(AsyncCallback<DBSetting> async);

    public void getLogFiles(AsyncCallback<ICLogFile[]> async);

    public void prepareUpgrade(String zipPath, AsyncCallback<ICUpgradeInfo> async);

    /**
     * The callback uses Boolean rather than boolean because its type parameter must be an object
     * type.
     */
    public void performUpgrade(boolean doApplyTWPatch, String zipPath, AsyncCallback<Boolean> async);

    public void getCurrentVersion(AsyncCallback<ICVersionInfo> async);

    public void isHasValidTeamworkLicenseKey(InstallContext installContext, AsyncCallback<Boolean> async);

    public void tryTeamworkWithoutKey(int issueCount, AsyncCallback<Boolean> async);

    public void canTeamworkEval(AsyncCallback<Boolean> async);

    public void validateTWRepository(String repoPath, InstallContext installContext, AsyncCallback<String> async);

    public void validateTWLicenseKey(String licenseKey, AsyncCallback<String> async);

    public void scanVPServerExportZip(AsyncCallback<VPServerZipInfo> async);

    public void createInstallContext(VPServerZipInfo info, AsyncCallback<InstallContext> async);

    public void validateOldTWRepository(VPServerZipInfo info, AsyncCallback<Boolean> async);

    public void validateUpdateZip(String updatePath, int version, AsyncCallback<Boolean> async);

    /**
     * Progress arrives boxed as Integer in onSuccess, matching the int that the synchronous method
     * returns.
     */
    public void getMigrationProgress(AsyncCallback<Integer> async);

    public void isEngineeringMode(AsyncCallback<Boolean> async);

    /**
     * The parameter name differs from InstallController.setEngineeringMode; only the boolean type
     * has to match.
     */
    public void setEngineeringMode(boolean isEngineeringMode, AsyncCallback<Boolean> async);

    /**
     * A Void callback receives null in onSuccess once the server call completes.
     */
    public void dontShowAdminResetProjectNote(AsyncCallback<Void> async);

    public void getMailServerSetting(AsyncCallback<MailServerSetting> async);


    public void saveMailServerSetting(MailServerSetting mailSetting, AsyncCallback<Void> async);

    /**
     * The settings string comes back as it is, and the same single-String shape is sent back
     * through setSystemSettings.
     */
    public void getSystemSettings(AsyncCallback<String> async);

    public void setSystemSettings(String xmlSystemSettings, AsyncCallback<Void> async);
}
