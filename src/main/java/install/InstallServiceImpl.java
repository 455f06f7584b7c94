/*
 * Serves the installer and admin console: first-time installation or migration from an exported
 * zip, database and mail tests, a snapshot of server, login and licence state, admin password
 * reset, upgrade checking and hand-off, and several read/write setting pairs. Methods draw shared
 * state from static singletons (VPServerManager, InstanceConfig, LicenseManager2,
 * TeamworkServerConfig) and from the current servlet request and context given by the base
 * controller. Uploaded files are named by a path relative to the server temp directory, so upload,
 * check and upgrade calls resolve the same file. performUpgrade re-runs prepareUpgrade before
 * moving an upgrade zip. Test and validation methods return null on success and a message string
 * on failure.
 */
package install;

import com.vp.vpserver.client.model.install.CloudInfo;
import com.vp.vpserver.client.model.install.DBSetting;
import com.vp.vpserver.client.model.install.ICInstallResult;
import com.vp.vpserver.client.model.install.ICLogFile;
import com.vp.vpserver.client.model.install.ICUpgradeInfo;
import com.vp.vpserver.client.model.install.ICVersionInfo;
import com.vp.vpserver.client.model.install.InstallContext;
import com.vp.vpserver.client.model.install.MailServerSetting;
import com.vp.vpserver.client.model.install.PublicationInfo;
import com.vp.vpserver.client.model.install.ServerInfo;
import com.vp.vpserver.client.model.install.VPServerZipInfo;
import com.vp.vpserver.client.rpc.AuthorizationException;
import com.vp.vpserver.client.rpc.install.InstallControllerException;
import com.vp.vpserver.server.jsp.UserPermission;
import com.vp.vpserver.server.model.Saml2IdP;
import com.vp.vpserver.server.model.TWModule;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPServer;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoDAO;
import com.vp.vpserver.shared.admin.AdDatabaseSettingDTO;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.mail.MessagingException;
import javax.servlet.http.HttpSession;

import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.AccessChecker;
import app.org.AppConfig;
import app.org.CryptoUtil;
import app.org.DatabaseSettings;
import app.org.DatabaseSettingsStore;
import app.org.DeferredXmlLoader;
import app.org.FileUtils2;
import app.org.InstanceConfig;
import app.org.InstanceType;
import app.org.LoginSession;
import app.org.MailSender;
import app.org.ServerDirectories;
import app.org.VersionStringComparator;
import app.diskusage.InstanceManager;
import app.upgrade.DbPatcher;
import app.task.ProjectAccess;
import app.teamwork.SamlLoginHandler;
import app.teamwork.SessionUtil;
import app.checkin.DirectoryLoginService;
import app.checkin.SignedTokens;
import app.bootstrap.FloatingLicenseManager;
import app.bootstrap.TeamworkServerConfig;
import app.bootstrap.UpdateServerSetup;
import app.bootstrap.VPServerManager;
import app.update.UpdateUtils;
import app.update.UpdateZipInfo;
import app.servercomm.ServerCommFacade;
import app.license.License;
import app.license.LicenseManager;
import app.license.LicenseManager2;
import app.config.PublicationProperties;

import v.AppLog.ErrorLogger;
import common.util.Platform;
import common.process.JavaLauncher;
import core.process.ProcessRunner;
import common.process.ServerConfig;
import common.xml.XmlDocument;
import util.xml.XmlElement;
import core.xml.XmlParser;

/**
 * Installation controller implementation.
 */
public class InstallServiceImpl extends AbstractInstallController {
	
    /**
     * Chooses migration when a migration zip path is set and fresh installation otherwise; both
     * paths produce an ICInstallResult whose null error means success.
     */
    @Override
    public ICInstallResult install(InstallContext c) throws InstallControllerException, AuthorizationException {
        ICInstallResult result = null;

        if (c.getMigrationDataZipFileAbsolutePath() != null) {
            // MigrationInstaller builds the whole result, including any error text, from the
            // servlet context and the current request.
            result = new MigrationInstaller().install(getServletContext(), c, getThreadLocalRequest());
            if (result.getError() == null) {
                // Background database patches and deferred XML loading start only after a
                // migration without error; a fresh install does not start them here.
                new DbPatcher().startBackgroundPatches();
                new DeferredXmlLoader().startLoading(new File(getServletContext().getRealPath("/"), "WEB-INF/deferredLoader"));
            }
        } else {            
            result = new ICInstallResult();
            // InstallController2 reports only a boolean, so a failure reaches the client as the
            // generic text "Error".
            boolean status = new InstallController2().installServer(getServletContext(), c, getThreadLocalRequest());
            if (!status) {
                result.setError("Error");
            }
        }

        // Database settings are stored only when the chosen branch succeeded, so a failed install
        // leaves the previously stored settings unchanged.
        if (result.getError() == null) {
            DatabaseSettingsStore.saveSettings(getServletContext(), toAdDatabaseSettingDTO(c.getDbsetting()));
        }

        return result;
    }
    
    @Override
    public InstallContext getInstallContextFromExistingServer(String serverUrl) throws InstallControllerException, AuthorizationException {
        return new InstallContextBuilder().buildContext(serverUrl, getThreadLocalRequest());
    }

    @Override
    public String getWebInfoPath() throws InstallControllerException, AuthorizationException {
        // Example: a real path of "/srv/app" and one of "/srv/app/" both yield "/srv/app/WEB-INF/"
        // followed by the platform separator.
        final String path = getServletContext().getRealPath("/");

        String separator = path.endsWith(File.separator) ? "" : File.separator;
        return path + separator + "WEB-INF" + File.separator;
    }
    
    @Override
    public String testDbConnection(DBSetting dbsetting) throws InstallControllerException, AuthorizationException {
        // A false result becomes "Unknown error"; a thrown exception returns its message, which
        // may be null and so read as success by a caller testing for null.
        try {
            if (DatabaseSettings.testConnection(toAdDatabaseSettingDTO(dbsetting))) {
                return null;
            }
            return "Unknown error";
        } catch (Exception ex) {
            return ex.getMessage();
        }
    }
    
    @Override
    public String testSendEmail(String server, String port, String username, final String password, String recipient, String sender) throws InstallControllerException, AuthorizationException {
        try {
            // Sends a fixed test message with the sender passed before the subject and the
            // recipient last; only MessagingException is caught, and other runtime errors
            // propagate to the caller.
            MailSender.send(server, port, username, password, sender, "Test Email from VP Server", "This is a test Email sent from VP Server. If you can read this Email, this means that the mail server settings are correct.", null, recipient);
            return null;
        } catch (MessagingException mex) {
            ErrorLogger.logException(mex);
            return mex.toString();
        }
    }
    
    /**
     * Builds a full picture of the server for the client; when the server is not ready only the
     * installed flag, the JVM bitness and the initialization flag are filled in.
     */
    @Override
    public ServerInfo getServerInfo() throws InstallControllerException, AuthorizationException {
        ServerInfo info = new ServerInfo();
        if (VPServerManager.isReady()) {
            info.setInstalled(true);
            // All login and role flags come from the current HTTP session, so the same server can
            // report different values per caller.
            HttpSession session = getThreadLocalRequest().getSession();
            info.setLoggedIn(LoginSession.isLoggedIn(session));
            // The shutting-down flag is taken from VPServerManager.isMigrated().
            info.setShuttingDown(VPServerManager.isMigrated());
            info.setAdminLogin(LoginSession.isAdmin(session));
            info.setAdminRole(LoginSession.hasAdminRole(session));
            info.setSystemUser(LoginSession.hasSystemUser(session));
            info.setManagerRole(LoginSession.hasManagerRole(session));
            
			// In a cloud organization a caller without manager or admin role gets an
			// AuthorizationException and no info at all.
			if (InstanceConfig.isCurrentOrganizationCloud() && !info.getManagerRole() && !info.getAdminRole())
				throw new AuthorizationException();
			
			// Type 1 marks cloud and type 2 embedded; publication is decided separately by the
			// instance type.
			info.setCloud(InstanceConfig.getInstance().getType() == 1);
			info.setEmbedded(InstanceConfig.getInstance().getType() == 2);
			info.setPublicationInstance(InstanceConfig.getInstance().getInstanceType() == InstanceType.Publication);

			// A manager without admin role is reported as admin only on a type 0 instance; this
			// changes the returned info, not the session.
			if (info.getManagerRole() && !info.getAdminRole()) {
				// neither cloud nor embedded
				if (InstanceConfig.getInstance().getType() == 0) {
					info.setAdminRole(true);
				}
			}

            info.setOrganizationName(InstanceConfig.getOrganization().getName());
            info.setOrganizationId(InstanceConfig.getDefaultOrganizationId());
            info.setOrganizationQueryBaseLicense(InstanceConfig.getLicense());
            info.setOrganizationDeletePending(InstanceConfig.isDefaultPublic());

            info.setMemberId(LoginSession.getUserInfoId(session));
            try {
                // Email and user name stay unset when the user record is missing or loading fails;
                // the failure is only logged.
                VPUserInfo userInfo = VPUserInfoDAO.loadByUserInfoId(info.getMemberId());
                if (userInfo != null) {
                    info.setEmail(userInfo.getEmail());
                    info.setUsername(userInfo.getName());
                }
            } catch (PersistentException ex) {
                ErrorLogger.logException(ex);
            }
                        
            info.setTwConfigured(TeamworkServerConfig.getModule().getConfigured());
            info.setShowAdminResetProjectNote(TeamworkServerConfig.getModule().getShowAdminResetProjectLockNote());            
            info.setFlConfigured(FloatingLicenseManager.getModule().getConfigured());
            info.setUpConfigured(UpdateServerSetup.getModule().getConfigured());
            
            //teamwork license & upgrade info for publication
            info.setTeamworkLicenseValid(LicenseManager2.getInstance().isLicenseValid());

            // Publication licence details are added only for publication instances.
            if (info.getPublicationInstance()) {
                final PublicationInfo ppi = new PublicationInfo();
                final String licensee = LicenseManager2.getInstance().getLicensee();
                final Date expiryDate = LicenseManager2.getInstance().getExpiryDate();
                // The expiry is sent as epoch milliseconds, with 0 used for a perpetual licence or
                // a missing expiry date.
                long expiryDateLong = (!LicenseManager2.getInstance().isPerpetual() && expiryDate != null) ? expiryDate.getTime() : 0;
                try {
                    File accountDir = new File(getServletContext().getRealPath("/WEB-INF"));
                    // Any failure reading the publication properties is swallowed and leaves the
                    // offline-licence flag unset.
                    ppi.setOfflineLicenseInProgress(new PublicationProperties(accountDir).getOfflineInProgress());
                } catch (Exception ex) {
                }
                ppi.setLicensee(licensee);
                ppi.setExpiryDate(expiryDateLong);
                ppi.setExpired(expiryDateLong < System.currentTimeMillis());
                ppi.setSerialNo(LicenseManager2.getInstance().getSerialNo());
                ppi.setDomain(LicenseManager2.getInstance().getDomain());
                info.setPublicationInfo(ppi);
            }
            
            // Permission flags are filled only for logged-in callers; each is granted by its
            // specific permission, by manager role or by system admin.
            if (info.getLoggedIn()) {
                UserPermission up = LoginSession.getPermission(session);                
                
                info.setTwCreateUser(up.isTwCreateUser() || up.isManagerRole() || up.isAdminSystem());
                info.setTwUpdateUser(up.isTwUpdateUser() || up.isManagerRole() || up.isAdminSystem());
                info.setTwCreateGroup(up.isTwCreateGroup() || up.isManagerRole() || up.isAdminSystem());
                info.setTwUpdateGroup(up.isTwUpdateGroup() || up.isManagerRole() || up.isAdminSystem());
                info.setTwCreateProject(up.isTwCreateProject() || up.isManagerRole() || up.isAdminSystem());
                info.setTwUpdateProject(up.isTwUpdateProject() || up.isManagerRole() || up.isAdminSystem());
                info.setTwDeleteProject(up.isTwDeleteProject() || up.isManagerRole() || up.isAdminSystem());
                try {
                    // Folder-level project access is looked up by user info id; a failure is
                    // logged and leaves that flag unset.
                    info.setTwReadAndCommitProjectInFolder(ProjectAccess.hasProjectPermissionForFolder(LoginSession.getUserInfoId(session)));
                } catch (Exception ex) {
                    ErrorLogger.logException(ex);
                }
                info.setManageJITWorkItems(up.isManageJITWorkItems() || up.isManagerRole() || up.isAdminSystem());                
                info.setManagePlugins(up.isManagePlugins() || up.isManagerRole() || up.isAdminSystem());
                info.setManageTemplateProjects(up.isManageTemplateProjects() || up.isManagerRole() || up.isAdminSystem());
                info.setPmViewer(up.isPmViewer());
                info.setLoginedByCloud(up.isLoginedByCloud());
            }
            
            // Boolean.getBoolean reads the JVM system property VPServerUpdatable, true only when
            // it equals "true" ignoring case, and false when absent.
            info.setCanAutoUpgrade(Boolean.getBoolean("VPServerUpdatable"));
            
            try {
                // Mail counts as configured when the host is non-null and not just whitespace; any
                // Throwable here is logged so it cannot break the response.
                String mailHost = VPServerManager.getServer().getMailHost();
                info.setMailServerConfigurated(mailHost != null && mailHost.trim().length() > 0);
            } catch (Throwable t) {
                ErrorLogger.logException(t);
            }
            
            try {
                // A single sign-on name is reported only when an active identity provider exists;
                // lookup errors are logged as warnings.
                Saml2IdP idp = SamlLoginHandler.loadActiveIdP();
                if (idp != null) {
                    info.setSingleSignOnName(idp.getName());
                }
            } catch (PersistentException ex) {
                ErrorLogger.logWarning(ex);
            }
            info.setSupportTWPublish(AppConfig.supportTWPublish);
            info.setSupportIxrevan(AppConfig.supportIxrevan);
            info.setSupportUeXceler(AppConfig.supportUeXceler);
            info.setSupportQuery(AppConfig.supportQuery);
            info.setSupportTWConfigClientPermission(AppConfig.supportTWConfigClientPermission);
            // Cloud and embedded flags are set again from the same instance type, so they match
            // the values set earlier.
            info.setCloud(InstanceConfig.getInstance().getType() == 1);
            info.setVponline(InstanceManager.isOnline());
            info.setEmbedded(InstanceConfig.getInstance().getType() == 2);
            info.setSupportDesktop(InstanceConfig.isDesktopEnabled());
            
            TWModule twModule = TeamworkServerConfig.getModule();
            try {
                // LDAP counts as in use when either the teamwork module flag or the directory
                // login configuration is set.
                info.setUsingLdap(twModule.getLdapAuthentication() || DirectoryLoginService.isDirectoryConfigured());
            } catch (PersistentException ex) {
                ErrorLogger.logException(ex);
            }
                    
            // set cloud info
            if (info.getCloud()) {
                final CloudInfo ci = new CloudInfo();
                ci.setOrgId(InstanceConfig.getDefaultOrganizationId());
                ci.setDomain(InstanceConfig.getOrganization().getDomain());
                ci.setEntryPoint(InstanceConfig.getOrganization().getWorkspaceId());
                ci.setSn(InstanceConfig.getOrganization().getSn());
                // Without an expiry date on the organization the expiry fields stay unset and a
                // message naming the domain is logged.
                if (InstanceConfig.getOrganization().getExpiryDate() != null) {
                	ci.setExpiryDate(InstanceConfig.getOrganization().getExpiryDate().getTime());
                	ci.setExpired(InstanceConfig.getOrganization().getExpiryDate().getTime() < System.currentTimeMillis());
                } else {
                	ErrorLogger.logMessage("!!!!!!!!!!!!!!!!!!!!!! Missing expire date on " + InstanceConfig.getOrganization().getDomain());
                }
                ci.setVpositoryVersion(InstanceManager.getInstance().getOnlineUrl());
                ci.setProductVersion("18.1");
                ci.setUpgradePending(InstanceConfig.getOrganization().getUpgradePending());
                ci.setOnlineAcademic(InstanceConfig.isCurrentOrganizationCloud());

                try {
                    // Queries users with the manager role, capped at one result, to report a
                    // manager's name and email; a query failure is logged and leaves them unset.
                    VPUserCriteria uc = new VPUserCriteria();
                    uc.managerRole.eq(true);
                    uc.setMaxResults(1);
                    VPUser cm = uc.uniqueVPUser();
                    if (cm != null) {
                        ci.setManagerName(cm.getInfo().getName());
                        ci.setManagerEmail(cm.getInfo().getEmail());
                    }
                } catch (PersistentException ex) {
                    ErrorLogger.logException(ex);
                }
                
                info.setCloudInfo(ci);
            }
        } else {
            info.setInstalled(false);
            info.setIs64bit("64".equals(System.getProperty("sun.arch.data.model")));
        }
        // Set in both branches, so the client always receives this flag.
        info.setInitializationFailure(VPServerManager.isInitialized());
        return info;
    }
    
    /**
     * Prefills an install form from the current server record and floating-licence module, with
     * the repository under WEB-INF and both update flags switched on.
     */
    @Override
    public InstallContext getInstallContext() throws InstallControllerException, AuthorizationException {
        InstallContext c = new InstallContext();
        VPServer server = VPServerManager.getServer();
        c.setAdminEmail(FloatingLicenseManager.getModule().getMailAdminEmail());
        c.setServerEmail(server.getMailServerEmail());
        c.setMailServerHost(server.getMailHost());
        // The port is copied only when set, since String.valueOf on a null Integer would produce
        // the text "null".
        if (server.getMailPort() != null) {
        	c.setMailServerPort(String.valueOf(server.getMailPort()));
        }
        c.setMailServerUsername(server.getMailUsername());
        c.setMailServerPassword(server.getMailPassword());
        c.setUpdateUseProxy(server.getProxyEnabled());
        c.setRepositoryFolder(getWebInfoPath() + "repository");
        // A blank or missing server email is replaced by a no-reply address at the host name the
        // current request was addressed to.
        if (c.getServerEmail() == null || c.getServerEmail().trim().length() == 0) {
            c.setServerEmail("no-reply@" + getThreadLocalRequest().getServerName());
        }
        c.setUpdateProductUpdate(true);
        c.setUpdateVPUML(true);
        return c;
    }
    
    @Override
    public String installModule(InstallContext context) throws InstallControllerException, AuthorizationException {
        // Returns null when the installation update succeeds and the generic "Error" otherwise.
        if (new InstallController2().updateInstallation(getServletContext(), context, getThreadLocalRequest())) {
            return null;
        }
        return "Error";
    }
    
    /**
     * Changes the admin password and renames the organization in one call, then logs the caller
     * out of both the server communication session and the web login.
     */
    @Override
    public String resetAdminPassword(String oldPassword, String newPassword, String organizationName) throws InstallControllerException, AuthorizationException {
        // Type 2 instances refuse before any access check or database work.
        if (InstanceConfig.getInstance().getType() == 2) {
            return "Reset admin password disabled for Local Repository.";
        }
        AccessChecker.checkAccess(getThreadLocalRequest());
        try {
            // The admin is found by info name "Admin", the system-admin flag and the stored
            // password converted from oldPassword; zero or several matches both give "Incorrect
            // password".
            VPUserCriteria criteria = new VPUserCriteria();
            criteria.createInfoCriteria().name.eq("Admin");
            criteria.AdminSystem.eq(true);
            criteria.Password.eq(CryptoUtil.toUtf8String(oldPassword));
            VPUser[] users = criteria.listVPUser();
            if (users.length != 1) {
                return "Incorrect password";
            }
            // The new password is stored through the same CryptoUtil conversion so the next lookup
            // with it matches.
            users[0].setPassword(CryptoUtil.toUtf8String(newPassword));
            VPUserDAO.save(users[0]);
            
            VPOrganization org = InstanceConfig.getOrganization();
            // re-sign the Before141 value with the new organization name
            if (org.getBefore141() != null) {	
            	// These tokens are signed with the organization name, so they must be verified
            	// with the old name and re-signed with the new one before setName; reversing the
            	// order would make verification fail.
            	final String beforeFlag = SignedTokens.verifyText(org.getName(), org.getBefore141());
            	// When verification returns null the stored token is left as it was.
            	if (beforeFlag != null) {
            		org.setBefore141(SignedTokens.signText(organizationName, beforeFlag));
            	}
            }

            // re-sign the evaluation expiry date with the new organization name
            if (org.getEvaluationExpiryDate() != null) {
            	// Same pattern as above for the evaluation expiry value, which is verified as a
            	// Long and then signed into a new token.
            	final Long evalExp = SignedTokens.verifyToken(org.getName(), org.getEvaluationExpiryDate());
            	if (evalExp != null) {
                    org.setEvaluationExpiryDate(SignedTokens.createToken(organizationName, evalExp));            		
            	}
            }
            
            org.setName(organizationName);
            VPOrganizationDAO.save(org);
            
            //force logout
            ServerCommFacade.getInstance().logoutSessionById(SessionUtil.getSessionId(getThreadLocalRequest().getSession()));
            LoginSession.logout(getThreadLocalRequest(), getThreadLocalResponse());
            
        } catch (PersistentException ex) {
            ErrorLogger.logException(ex);
            // Persistence errors are logged and returned as the exception text.
            return ex.toString();
        }
        return null;
    }

    @Override
    public DBSetting getDbSetting() throws InstallControllerException, AuthorizationException {
        // Requires access, then converts the stored settings back into the client DBSetting shape.
        AccessChecker.checkAccess(getThreadLocalRequest());
        return toDBSetting(DatabaseSettingsStore.loadSettings(getServletContext()));
    }

    @Override
    public String validateTWRepository(String path, InstallContext c) throws InstallControllerException, AuthorizationException {
        // A path that does not exist is accepted, since nothing would be overwritten.
        File p = new File(path);
        if (p.exists()) {

            boolean hasFolder = true;
            String[] list = p.list();
            // A folder with no entries or a single entry, or a path whose listing is null, counts
            // as empty and is accepted.
            if (list == null || list.length <= 1) {
                hasFolder = false;
            }

            if (!hasFolder) {
                return null;
            }
            
            // When migration keeps the old repository, a non-empty path is accepted only if it is
            // canonically the same folder as the old repository.
            if (c != null && c.getMigrationSkipTWRepository()) {
                try {
                    if (new File(path).getCanonicalFile().equals(new File(c.getMigrationOldTWRepositoryFolder()).getCanonicalFile())) {
                        return null;
                    }
                    return "Cannot select repository path which is not empty.";
                } catch (Exception ex) {
                    ErrorLogger.logException(ex);
                    // Errors while resolving canonical paths are logged and returned as text.
                    return "" + ex;
                }
            }
            
            return "Cannot select repository path which is not empty.";
            
        }
        return null;
    }

    @Override
    public String validateTWLicenseKey(String path) throws InstallControllerException, AuthorizationException {

        // The key file is resolved inside the server temp directory, where uploaded files are
        // placed.
        File keyFile = new File(ServerDirectories.getInstance().getTmpDir(this.getServletContext()), path);

        License license = LicenseManager.loadLicense(keyFile, false);

        // A null licence is split into an incompatible key and an unreadable or invalid file so
        // the user sees which applies.
        if (license == null) {
            if (LicenseManager.isIncompatible(keyFile)) {
                return "The license key is not compatible with the version of server you are installing.";
            } else {
                return "Invalid license file.";
            }
        }
        // A readable licence still fails when LicenseManager reports its expiry date as passed.
        if (!LicenseManager.isNotExpired(license.getExpiryDate())) {
            return "License expired.";
        }

        return null;
    }

    @Override
    public ICLogFile[] getLogFiles() throws InstallControllerException, AuthorizationException {
        // Log files are listed from the folder holding the current error log, filtered by
        // LogFileFilter and ordered by FileNameComparator.
        File folder = ErrorLogger.getLogFile().getParentFile();
        File[] files = folder.listFiles(new LogFileFilter(this));
        List<ICLogFile> icLogFileList = new ArrayList<ICLogFile>();
        // listFiles returns null for an unreadable folder, in which case an empty array is
        // returned.
        if (files != null) {
            Arrays.sort(files, new FileNameComparator(this));
            for (File file : files) {
                ICLogFile log = new ICLogFile();
                log.setName(file.getName());
                log.setLastModified(new Date(file.lastModified()));
                log.setSize(file.length());
                icLogFileList.add(log);
            }
        }
        return icLogFileList.toArray(new ICLogFile[icLogFileList.size()]);
    }

    @Override
    public ICUpgradeInfo prepareUpgrade(String path) throws InstallControllerException, AuthorizationException {
        // Compares the version and build stored inside an uploaded server zip with those of the
        // running installation.
        AccessChecker.checkAccess(getThreadLocalRequest());
        ICUpgradeInfo info = new ICUpgradeInfo();
        ICVersionInfo vi = getCurrentVersion();
        
        info.setCurrentVersion(vi.getVersion());
        info.setCurrentBuild(vi.getBuild());
        
        File f = new File(ServerDirectories.getInstance().getTmpDir(this.getServletContext()), path);

        if (f.exists()) {
            try {
                ZipFile zipFile = new ZipFile(f);
                try {
                    // The version is read from the VPServer element of
                    // ROOT/WEB-INF/installation.xml inside the zip; without that entry or element
                    // the upgrade stays invalid.
                    ZipEntry entry = zipFile.getEntry("ROOT/WEB-INF/installation.xml");
                    if (entry != null) {
                        InputStream in = zipFile.getInputStream(entry);
                        XmlParser parser = new XmlParser();
                        XmlDocument document = parser.parse(in);
                        in.close();
                        XmlElement vpserver = document.findElement("VPServer", 0);
                        if (vpserver != null) {

                            info.setUpgradeVersion(vpserver.getAttribute("version"));
                            info.setUpgradeBuild(vpserver.getAttribute("build"));

                            // Rules: an unknown current version accepts any zip, a higher version
                            // is valid, and an equal version needs a higher build, for example
                            // build 101 over current build 100; a lower version stays invalid.
                            if (info.getCurrentVersion().equals("Unknown")) {
                                info.setUpgradeValid(true);
                            } else if (VersionStringComparator.compare(info.getUpgradeVersion(), info.getCurrentVersion()) > 0) {
                                info.setUpgradeValid(true);
                            } else if (info.getUpgradeVersion().equals(info.getCurrentVersion())) {
                                info.setUpgradeValid(VersionStringComparator.compare(info.getUpgradeBuild(), info.getCurrentBuild()) > 0);
                            }
                        }
                        parser.close();
                    }
                } finally {
                    // The zip is closed in finally so a parse failure does not keep the file
                    // handle open before the possible delete below.
                    zipFile.close();
                }
            } catch (Exception ignored) {
                ErrorLogger.logException(ignored);
            }
        }

        // An invalid, missing or unreadable upload is deleted so it cannot be used by a later
        // performUpgrade call.
        if (!info.getUpgradeValid()) {
            f.delete();
        }

        return info;
    }

    @Override
    public boolean performUpgrade(boolean gotoUpgrade, String path) throws InstallControllerException, AuthorizationException {
        // With gotoUpgrade false the upload is discarded and true returned; with true the zip is
        // rechecked, moved beside the installation and a shutdown is prepared.
        AccessChecker.checkAccess(getThreadLocalRequest());
        File f = new File(ServerDirectories.getInstance().getTmpDir(this.getServletContext()), path);

        if (gotoUpgrade) {
            if (f.exists()) {
                // prepareUpgrade runs again here because the file may have changed since it was
                // first checked; it also deletes the file when invalid.
                ICUpgradeInfo info = this.prepareUpgrade(path);
                if (!info.getUpgradeValid()) {
                    return false;
                }


				// move the update zip two levels above the web application root
				String installDir = getServletContext().getRealPath("/") + "../../";
				File targetFile;
                String contextPath = getThreadLocalRequest().getContextPath();
				
				// A root context gives VPServerUpdate_<build>.zip; otherwise the context name is
				// prefixed with its length as three digits, e.g. "/tw" gives
				// VPServerUpdate_webapp_002tw_<build>.zip.
				if (contextPath == null || contextPath.length() == 0) {
					targetFile = new File(installDir, "VPServerUpdate_" + info.getUpgradeBuild() + ".zip");
				} else {
					String name = contextPath.substring(1);
					targetFile = new File(installDir, "VPServerUpdate_webapp_" + new DecimalFormat("000").format(name.length()) + name + "_" + info.getUpgradeBuild() + ".zip");
				}
				
				// The zip is moved before the shutdown step, so it stays at the target even when
				// shutdown setup fails and false is returned.
				FileUtils2.moveFile(f, targetFile);
				if (shutdownServer(installDir)) {
					// The caller is logged out only after shutdown setup reports success.
					LoginSession.logout(getThreadLocalRequest(), getThreadLocalResponse());
					return true;
				}

			}
        } else {
            f.delete();
            return true;
        }
        return false;
    }
    
    /**
     * Picks a shutdown route by platform and returns true once the process settings are built
     * without an exception; false when the script is missing, setup throws or the platform matches
     * none of the checks.
     */
    private static boolean shutdownServer(String installDir) {
		// Unix and Mac use bin/shutdown.sh, run from its own folder without waiting.
		if (Platform.isUnix() || Platform.isMac()) {
			File batFile = new File(installDir, "bin/shutdown.sh");
			if (batFile.exists()) {
				try {
					ServerConfig vpsc = ProcessRunner.getInstance().newServerProcess();
					vpsc.setWait(false);
					vpsc.setWorkingDir(batFile.getParent());
					vpsc.setCommand(new String[] { batFile.getAbsolutePath() });
					vpsc.setDaemon(false);
					return true;
				} catch (Throwable t) {
					ErrorLogger.logException(t);
				}		
			}
		} else if (Platform.isWindows()) {
			// On Windows, without the bin/vpserver.running marker, the route is restartservice.jar
			// with RestartWindowService as main class.
			File folder = new File(installDir, "bin/vpserver.running");
			if (!folder.exists()) {
				try {
					JavaLauncher pl = ProcessRunner.getInstance().newLauncher(false);
					pl.setWait(false);
					pl.setWorkingDir(new File(installDir + "/bin/").getAbsolutePath());
					pl.setJarPath(new File(installDir + "/bin/restartservice.jar").getCanonicalPath());
					pl.setMainClass("com.vp.vpserver.RestartWindowService");
					pl.setDaemon(false);
					return true;
				} catch (Exception e) {
					ErrorLogger.logException(e);
				}				
			} else {
				// With the marker present, bin/shutdown.bat is used with an empty environment
				// array.
				File batFile = new File(installDir, "bin/shutdown.bat");
				if (batFile.exists()) {
					try {
						ServerConfig vpsc = ProcessRunner.getInstance().newServerProcess();
						vpsc.setEnv(new String[0]);
						vpsc.setWait(false);
						vpsc.setWorkingDir(batFile.getParent());
						vpsc.setCommand(new String[] { batFile.getAbsolutePath() });
						vpsc.setDaemon(false);
						return true;
					} catch (Throwable t) {
						ErrorLogger.logException(t);
					}		
				}
			}
		}
		return false;
    }
    
    @Override
    public ICVersionInfo getCurrentVersion() throws InstallControllerException, AuthorizationException {
        ICVersionInfo vi = new ICVersionInfo();
        // getRealPath can return null, for example when the application is not unpacked, so both
        // null and a missing file give version and build "Unknown".
        String installation = getServletContext().getRealPath("/WEB-INF/installation.xml");
        if (installation != null && (new File(installation).exists())) {
            XmlParser parser = new XmlParser();
            XmlDocument document = parser.parse(new File(installation));
            XmlElement vpserver = document.findElement("VPServer", 0);
            // When the file exists but has no VPServer element, version and build stay unset
            // rather than "Unknown".
            if (vpserver != null) {
                vi.setVersion(vpserver.getAttribute("version"));
                vi.setBuild(vpserver.getAttribute("build"));
            }
            parser.close();            
        } else {
            vi.setVersion("Unknown");
            vi.setBuild("Unknown");
        }
        return vi;
    }

    @Override
    public VPServerZipInfo scanVPServerExportZip() throws InstallControllerException, AuthorizationException {
        // Scanning the export zip, building the install context and checking the repository are
        // delegated to MigrationInstaller.
        return new MigrationInstaller().getZipInfo(getServletContext());
    }

    @Override
    public InstallContext createInstallContext(VPServerZipInfo info) throws InstallControllerException, AuthorizationException {
        return new MigrationInstaller().prepareInstallContext(info, getServletContext(), getThreadLocalRequest());
    }

    @Override
    public boolean isHasValidTeamworkLicenseKey(InstallContext c) throws InstallControllerException, AuthorizationException {
        return new MigrationInstaller().isTeamworkLicenseZip(c.getMigrationDataZipFileAbsolutePath());
    }

    @Override
    public boolean tryTeamworkWithoutKey(int productId) throws InstallControllerException, AuthorizationException {
        String license = null;
        // Ids 1 to 3 select an edition; any other id leaves the current edition unchanged but
        // still reports evaluation availability.
        switch (productId) {
            case 1:
                license = "Teamwork Server Basic";
                break;
            case 2:
                license = "Teamwork Server Corporate";
                break;
            case 3:
                license = "Publication Server";
                break;
        }
        if (license != null) {
            LicenseManager2.getInstance().setEdition(license);
        }
        return LicenseManager2.getInstance().isEvalAvailable();
    }

    @Override
    public boolean canTeamworkEval() throws InstallControllerException, AuthorizationException {
        // The licence manager is initialized from the WEB-INF folder first, so evaluation
        // availability reflects the files there.
        LicenseManager2.getInstance().initialize(new File(getWebInfoPath()));
        return LicenseManager2.getInstance().isEvalAvailable();
    }

    @Override
    public boolean validateOldTWRepository(VPServerZipInfo info) throws InstallControllerException, AuthorizationException {
        return new MigrationInstaller().isRepositoryIntact(info);
    }
    
    @Override
    public boolean validateUpdateZip(String path, int currentBuild) throws InstallControllerException, AuthorizationException {
        // An update zip is valid only when its product info can be read and its build equals
        // currentBuild exactly.
        File f = new File(ServerDirectories.getInstance().getTmpDir(this.getServletContext()), path);
        if (f.exists()) {
            UpdateZipInfo zip = UpdateUtils.readProductInfo(f);
            return zip != null && zip.getBuild() == currentBuild;
        } else {
            return false;
        }
    }

    @Override
    public int getMigrationProgress() throws InstallControllerException, AuthorizationException {
        // Integer percentage, multiplied before dividing: a count of 3 with a limit of 12 gives
        // 300 / 12 = 25, where dividing first would give 0.
        return AttemptCounter.getInstance().getCount() * 100 / AttemptCounter.getInstance().getLimit();
    }

    @Override
    public boolean isEngineeringMode() throws InstallControllerException, AuthorizationException {
        // Engineering mode is the presence of a marker file in WEB-INF.
        File f = new File(getServletContext().getRealPath("/WEB-INF"), "engineering_mode.txt");
        return f.exists();
    }
    
    @Override
    public boolean setEngineeringMode(boolean mode) throws InstallControllerException, AuthorizationException {
        File f = new File(getServletContext().getRealPath("/WEB-INF"), "engineering_mode.txt");
        if (mode) {
            try {
                // createNewFile returns false when the marker already exists, so enabling twice
                // reports false the second time.
                return f.createNewFile();
            } catch (IOException ex) {
                ErrorLogger.logException(ex);
                return false;
            }
        } else {
            // delete returns false when the marker is already absent.
            return f.delete();
        }
    }
    
    @Override
    public void dontShowAdminResetProjectNote() throws InstallControllerException, AuthorizationException {
    	AccessChecker.checkAccess(getThreadLocalRequest());
    	TWModule twm = TeamworkServerConfig.getModule();
    	// The note flag is cleared and saved only for a configured module that still shows it, so
    	// repeat calls write nothing.
    	if (twm != null) {
    		if (twm.getConfigured() && twm.getShowAdminResetProjectLockNote()) {
    			twm.setShowAdminResetProjectLockNote(false);
    			TeamworkServerConfig.saveModule();
    		}
    	}
    }

    @Override
    public MailServerSetting getMailServerSetting() throws InstallControllerException, AuthorizationException {
    	// Returns the same mail fields that getInstallContext fills, apart from the admin email,
    	// behind an access check.
    	AccessChecker.checkAccess(getThreadLocalRequest());
        MailServerSetting s = new MailServerSetting();
        VPServer server = VPServerManager.getServer();
        s.setServerEmail(server.getMailServerEmail());
        s.setMailServerHost(server.getMailHost());
        if (server.getMailPort() != null) {
        	s.setMailServerPort(String.valueOf(server.getMailPort()));
        }
        s.setMailServerUsername(server.getMailUsername());
        s.setMailServerPassword(server.getMailPassword());
        return s;
    }

    @Override
    public void saveMailServerSetting(MailServerSetting ms) throws InstallControllerException, AuthorizationException {
    	AccessChecker.checkAccess(getThreadLocalRequest());
    	try {
    		// The server record is changed and saved inside one transaction so a failure rolls
    		// back every field together.
    		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
    		try {
    			VPServer server = VPServerManager.getServer();
				server.setMailServerEmail(ms.getServerEmail());
				server.setMailHost(ms.getMailServerHost());
				// A null, blank or non-numeric port makes Integer.parseInt throw
				// NumberFormatException, caught below as a RuntimeException and rolled back.
				server.setMailPort(Integer.parseInt(ms.getMailServerPort()));
				server.setMailUsername(ms.getMailServerUsername());
				server.setMailPassword(ms.getMailServerPassword());
				VPServerManager.saveServer();
    			t.commit();
    		} catch (PersistentException e) {
    			// Failures are only logged; the caller receives no error.
    			ErrorLogger.logException(e);
    			t.rollback();
    		} catch (RuntimeException e) {
    			ErrorLogger.logException(e);
    			t.rollback();
    		}
    	} catch (PersistentException e) {
    		ErrorLogger.logException(e);
    	}
    }

    @Override
    public String getSystemSettings() throws InstallControllerException, AuthorizationException {
    	AccessChecker.checkAccess(getThreadLocalRequest());
        // Returns only the organization's server base URL.
        return InstanceConfig.getOrganization().getServerBaseUrl();
    }

    @Override
    public void setSystemSettings(String serverBaseUrl) throws InstallControllerException, AuthorizationException {
    	AccessChecker.checkAccess(getThreadLocalRequest());
    	try {
    		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
    		try {
    			VPOrganization org = InstanceConfig.getOrganization();
                // A non-blank URL gets a trailing slash, so "base/path" is stored as "base/path/";
                // null or blank values are stored unchanged.
                if (serverBaseUrl != null && serverBaseUrl.trim().length() > 0 && !serverBaseUrl.endsWith("/")) {
                    serverBaseUrl = serverBaseUrl + "/";
                }
    			org.setServerBaseUrl(serverBaseUrl);
    			VPOrganizationDAO.save(org);
    			t.commit();
    		} catch (PersistentException e) {
    			ErrorLogger.logException(e);
    			t.rollback();
    		}
    	} catch (PersistentException e) {
    		ErrorLogger.logException(e);
    	}
    }

    
    /**
     * Copies the eight database fields one by one from the client DBSetting into the server DTO;
     * toDBSetting below is the exact inverse.
     */
    @Deprecated
    public static AdDatabaseSettingDTO toAdDatabaseSettingDTO(DBSetting s) {
        final AdDatabaseSettingDTO n = new AdDatabaseSettingDTO();

        n.setDbConnectionUrl(s.getDbConnectionUrl());
        n.setDbHost(s.getDbHost());
        n.setDbName(s.getDbName());
        n.setDbPassword(s.getDbPassword());
        n.setDbPort(s.getDbPort());
        n.setDbType(s.getDbType());
        n.setDbUser(s.getDbUser());
        n.setIsDbConnectionUrl(s.getIsDbConnectionUrl());

        return n;
    }

    @Deprecated
    public static DBSetting toDBSetting(AdDatabaseSettingDTO setting) {
        // Mirrors toAdDatabaseSettingDTO field for field, so a setting saved by install reads back
        // unchanged through getDbSetting.
        final DBSetting d = new DBSetting();
        d.setDbConnectionUrl(setting.getDbConnectionUrl());
        d.setDbHost(setting.getDbHost());
        d.setDbName(setting.getDbName());
        d.setDbPassword(setting.getDbPassword());
        d.setDbPort(setting.getDbPort());
        d.setDbType(setting.getDbType());
        d.setDbUser(setting.getDbUser());
        d.setIsDbConnectionUrl(setting.getIsDbConnectionUrl());
        return d;
    }
}
