/*
 * GWT RPC contract for setting up and maintaining the server. It covers installation, database and
 * mail settings, upgrades, migration from an exported server zip, license checks and log access.
 * Because the interface extends XsrfProtectedService, each call must carry an XSRF token. Every
 * method declares InstallControllerException and AuthorizationException, and async callers receive
 * these through the failure callback. The int constants are codes that client and server code
 * share.
 */
package com.vp.vpserver.client.rpc.install;

import com.google.gwt.user.client.rpc.XsrfProtectedService;
import com.vp.vpserver.client.model.install.DBSetting;
import com.vp.vpserver.client.model.install.ICInstallResult;
import com.vp.vpserver.client.model.install.ICLogFile;
import com.vp.vpserver.client.model.install.ICUpgradeInfo;
import com.vp.vpserver.client.model.install.ICVersionInfo;
import com.vp.vpserver.client.model.install.InstallContext;
import com.vp.vpserver.client.model.install.MailServerSetting;
import com.vp.vpserver.client.model.install.ServerInfo;
import com.vp.vpserver.client.model.install.VPServerZipInfo;
import com.vp.vpserver.client.rpc.AuthorizationException;

public interface InstallController extends XsrfProtectedService {

    /**
     * Database type codes run from 1 to 5. Zero is not among them, so an int left at its default
     * of 0 matches no database.
     */
    public static final int DB_ORACLE = 1;
    public static final int DB_MYSQL = 2;
    public static final int DB_MSSQL = 3;
    public static final int DB_POSTGRESQL = 4;
    public static final int DB_EMBEDDED = 5;

    /**
     * Edition codes are 1 and 2, and PUBLICATION_SERVER continues the sequence with 3, so all
     * three values stay distinct when compared as one set.
     */
    public static final int VPTS_BASIC_EDITION = 1;
    public static final int VPTS_CORPORATE_EDITION = 2;

    public static final int PUBLICATION_SERVER = 3;

    /**
     * Migration codes start at 0, unlike the other groups, so 0 here is a real value and not an
     * unset one.
     */
    public static final int MIGRATION_822_OR_AFTER = 0;
    public static final int MIGRATION_800_811 = 1;
    public static final int MIGRATION_722_OR_BEFORE = 2;

    /**
     * Takes the whole InstallContext in one call and returns an ICInstallResult.
     * getInstallContext, createInstallContext and getInstallContextFromExistingServer are the
     * declared ways to get such a context from the server.
     */
    public ICInstallResult install(InstallContext installContext)
            throws InstallControllerException, AuthorizationException;

    public InstallContext getInstallContextFromExistingServer(String serverUrl)
            throws InstallControllerException, AuthorizationException;

    public String getWebInfoPath()
            throws InstallControllerException, AuthorizationException;

    /**
     * Test calls report their outcome as a String whose content is set by the server.
     */
    public String testDbConnection(DBSetting dbSetting)
            throws InstallControllerException, AuthorizationException;

    /**
     * All six mail parameters, including the port, are passed as strings, so no numeric check
     * happens at the RPC layer.
     */
    public String testSendEmail(String host, String port, String user, String pass, String sender, String recipient)
            throws InstallControllerException, AuthorizationException;

    public ServerInfo getServerInfo()
            throws InstallControllerException, AuthorizationException;

    public InstallContext getInstallContext()
            throws InstallControllerException, AuthorizationException;

    public String installModule(InstallContext installContext)
            throws InstallControllerException, AuthorizationException;

    public String resetAdminPassword(String userName, String oldPassword, String newPassword)
            throws InstallControllerException, AuthorizationException;

    public DBSetting getDbSetting()
            throws InstallControllerException, AuthorizationException;

    public ICLogFile[] getLogFiles()
            throws InstallControllerException, AuthorizationException;

    /**
     * prepareUpgrade and performUpgrade both take a zip path. performUpgrade also takes the
     * doApplyTWPatch flag and reports success as a boolean.
     */
    public ICUpgradeInfo prepareUpgrade(String zipPath)
            throws InstallControllerException, AuthorizationException;

    public boolean performUpgrade(boolean doApplyTWPatch, String zipPath)
            throws InstallControllerException, AuthorizationException;

    public ICVersionInfo getCurrentVersion()
            throws InstallControllerException, AuthorizationException;

    public boolean isHasValidTeamworkLicenseKey(InstallContext installContext)
            throws InstallControllerException, AuthorizationException;

    public boolean tryTeamworkWithoutKey(int issueCount)
            throws InstallControllerException, AuthorizationException;

    public boolean canTeamworkEval()
            throws InstallControllerException, AuthorizationException;

    public String validateTWRepository(String repoPath, InstallContext installContext)
            throws InstallControllerException, AuthorizationException;

    public String validateTWLicenseKey(String licenseKey)
            throws InstallControllerException, AuthorizationException;

    /**
     * Takes no path, so the server decides which zip to read. The VPServerZipInfo it returns is
     * the type that createInstallContext and validateOldTWRepository accept.
     */
    public VPServerZipInfo scanVPServerExportZip()
            throws InstallControllerException, AuthorizationException;

    public InstallContext createInstallContext(VPServerZipInfo info)
            throws InstallControllerException, AuthorizationException;

    public boolean validateOldTWRepository(VPServerZipInfo info)
            throws InstallControllerException, AuthorizationException;

    public boolean validateUpdateZip(String updatePath, int version)
            throws InstallControllerException, AuthorizationException;

    /**
     * Returns progress as a plain int whose scale is set by the server.
     */
    public int getMigrationProgress()
            throws InstallControllerException, AuthorizationException;

    public boolean isEngineeringMode()
            throws InstallControllerException, AuthorizationException;

    /**
     * Returns a boolean, unlike the void setters further down.
     */
    public boolean setEngineeringMode(boolean mode)
            throws InstallControllerException, AuthorizationException;

    public void dontShowAdminResetProjectNote()
            throws InstallControllerException, AuthorizationException;

    public MailServerSetting getMailServerSetting()
            throws InstallControllerException, AuthorizationException;

    public void saveMailServerSetting(MailServerSetting setting)
            throws InstallControllerException, AuthorizationException;

    /**
     * System settings travel as a single String in each direction, and any structure inside it is
     * opaque to the RPC layer.
     */
    public String getSystemSettings()
            throws InstallControllerException, AuthorizationException;

    public void setSystemSettings(String xmlSystemSettings)
            throws InstallControllerException, AuthorizationException;
}
