/*
 * Sets up or refreshes a server installation in its database from a setup form. installServer and
 * installFromDto follow the same path. They configure the database, then compare the stored schema
 * version with the latest one to choose between a fresh schema and an upgrade. Next they write the
 * organization, the server record, the Teamwork, floating-license and update modules, and the
 * roles and admin user, and finally activate licenses and the server. updateInstallation
 * reconfigures one module of a running server, and uploaded files are looked up only inside the
 * server temp directory through resolveTmpFile.
 */
package install;

import com.vp.vpserver.client.model.install.InstallContext;
import com.vp.vpserver.client.rpc.install.InstallControllerException;
import com.vp.vpserver.server.model.FLModule;
import com.vp.vpserver.server.model.FLModuleDAO;
import com.vp.vpserver.server.model.TWModule;
import com.vp.vpserver.server.model.TWModuleDAO;
import com.vp.vpserver.server.model.TmMilestoneStatus;
import com.vp.vpserver.server.model.TmMilestoneStatusDAO;
import com.vp.vpserver.server.model.UPModule;
import com.vp.vpserver.server.model.UPModuleDAO;
import com.vp.vpserver.server.model.UPVersion;
import com.vp.vpserver.server.model.UPVersionDAO;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPRole;
import com.vp.vpserver.server.model.VPRoleDAO;
import com.vp.vpserver.server.model.VPServer;
import com.vp.vpserver.server.model.VPServerDAO;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserInfoDAO;
import com.vp.vpserver.server.model.WebAssetTag;
import com.vp.vpserver.server.model.WebAssetTagDAO;
import com.vp.vpserver.server.model.WebDiagramPaletteTag;
import com.vp.vpserver.server.model.WebDiagramPaletteTagDAO;
import com.vp.vpserver.shared.admin.AdInstallContextDTO;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.Date;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.hibernate.exception.GenericJDBCException;
import org.orm.PersistentException;

import app.org.ServerDirectories;
import app.org.FileUtils2;
import app.org.ModuleInit;
import app.org.DiagramsBundleImporter;
import app.org.CryptoUtil;
import app.org.DatabaseSettings;
import app.org.InstanceConfig;
import app.org.InstanceType;
import app.org.StartupServlet;
import app.diskusage.OrganizationIdSequencer;
import app.upgrade.DbPatcher;
import app.pelviria.SelriTiaRefreshController;
import app.pelviria.ThumbnailContextListener;
import app.task.RefreshController;
import app.update.UpdateManager;
import app.update.UpdateUtils;
import app.checkin.SignedTokens;
import app.conditions.MmhToDbUpgrader;
import app.bootstrap.FloatingLicenseManager;
import app.bootstrap.TeamworkServerConfig;
import app.bootstrap.UpdateServerSetup;
import app.bootstrap.VPServerManager;
import app.license.LicenseManager2;
import app.config.LicenseProduct;

import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;

/**
 * Holds no fields, so an instance carries no state between calls; every step goes through static
 * managers, DAOs and the context passed in.
 */
public class InstallController2 {

    /**
     * Runs a full install from the form-backed InstallContext and returns false only when a new
     * schema could not be created. Each PersistentException in a block is logged and rethrown as
     * an InstallControllerException, which stops the remaining steps; blocks saved before it are
     * not rolled back here. A non-null existing installation path makes this a partial configure,
     * which also pulls legacy license files, Teamwork configuration and deployed web apps from the
     * older installation once the database rows are written.
     */
    @Deprecated
    public boolean installServer(ServletContext servletContext, InstallContext installContext, HttpServletRequest request) throws InstallControllerException {

        // Only null is tested, so any non-null path, even a blank one, counts as a partial
        // configure.
        boolean partialConfigure = installContext.getExistingInstallationPath() != null;
        boolean dbOk = false;
        boolean upgrade = false;
        // Configure the database according to the information that was
        // provided during setup.
        DatabaseSettings.configure(InstallServiceImpl.toAdDatabaseSettingDTO(installContext.getDbsetting()));
        // Only an exact match with DbPatcher's latest version makes this an upgrade that reuses
        // existing rows; a null result or any other version, older or not, goes to createSchema.
        String dbVersion = DbPatcher.getDbVersion(false);
        if ((dbVersion != null) && dbVersion.equals(new DbPatcher().getLatestVersion())) {
            dbOk = true;
            upgrade = true;
            // On upgrade the server is marked active before the organization, server and module
            // records are read back through InstanceConfig and the managers instead of being
            // created.
            VPServerManager.setActive(upgrade);
        } else {
            // createSchema's boolean decides everything that follows: false skips all later steps
            // and the method returns false.
            dbOk = DatabaseSettings.createSchema();
        }
        if (dbOk) { // create system users & roles

            // Real filesystem path of WEB-INF, passed to the update, license and Teamwork helpers
            // below; the servlet API returns null here when the web app is not expanded on disk.
            String appRoot = servletContext.getRealPath("/WEB-INF");

            VPOrganization org = null;
            try {
                if (upgrade)
                    org = InstanceConfig.getOrganization();
                else {
                    // A fresh install writes organization id 1 with domain localhost and product
                    // vpuml, starts the expiry date at the current time, and sets the evaluation
                    // expiry to a signed token built from the organization name and a fixed
                    // constant.
                    org = VPOrganizationDAO.createVPOrganization();
                    org.setId(1);
                    org.setCreateDate(new Timestamp(System.currentTimeMillis()));
                    org.setDomain("localhost");
                    org.setProduct("vpuml");
                    org.setExpiryDate(new Timestamp(System.currentTimeMillis()));
                    org.setEvaluationExpiryDate(SignedTokens.createToken(installContext.getOrganizationName(), 17164671205000L));
                }

                // Name and base URL are applied on both paths, so an upgrade overwrites the stored
                // values with what the form supplied.
                org.setName(installContext.getOrganizationName());
                org.setServerBaseUrl(installContext.getServerBaseUrl());
                VPOrganizationDAO.save(org);
            } catch (PersistentException e) {
                ErrorLogger.error(e);
                throw toInstallException(e);
            }

            // These start only after the organization is saved and before createAdminUser, which
            // draws a user-info id from OrganizationIdSequencer.getCurrent().
            OrganizationIdSequencer.initializeAll();
            RefreshController.initialize();
            SelriTiaRefreshController.initialize();
            // Fully qualified because the simple name RefreshController is already taken by the
            // import from app.task; this is a different class.
            app.file.RefreshController.initialize();

            try {
                VPServer server = null;
                if (upgrade)
                    server = VPServerManager.getServer();
                else
                    server = VPServerDAO.createVPServer();
                // Proxy and mail settings are copied from the form on both paths. A null or empty
                // port leaves the stored port unchanged. A non-numeric port makes Integer.parseInt
                // throw NumberFormatException, which the PersistentException catch does not
                // handle, so it leaves the method.
                server.setProxyEnabled(installContext.getUpdateUseProxy());
                server.setProxyHost(installContext.getProxyHost());
                if (installContext.getProxyPort() != null && installContext.getProxyPort().length() > 0)
                    server.setProxyPort(Integer.parseInt(installContext.getProxyPort()));
                server.setProxyUsername(installContext.getProxyUsername());
                server.setProxyPassword(installContext.getProxyPassword());
                server.setMailServerEmail(installContext.getServerEmail());
                server.setMailHost(installContext.getMailServerHost());
                if (installContext.getMailServerPort() != null && installContext.getMailServerPort().length() > 0)
                    server.setMailPort(Integer.parseInt(installContext.getMailServerPort()));
                server.setMailUsername(installContext.getMailServerUsername());
                server.setMailPassword(installContext.getMailServerPassword());
                server.setCharacterEncoding("ISO-8859-1");
                // Each folder path is stored first and then created with mkdirs; mkdirs returns
                // false when the folder already exists, and its result is not checked here.
                server.setLogFolder(ServerDirectories.getInstance().buildLogDir(servletContext).getAbsolutePath());
                new File(ServerDirectories.getInstance().buildLogDir(servletContext).getAbsolutePath()).mkdirs();
                server.setTempFolder(ServerDirectories.getInstance().buildTmpDir(servletContext).getAbsolutePath());
                new File(ServerDirectories.getInstance().buildTmpDir(servletContext).getAbsolutePath()).mkdirs();
                server.setFilesFolder(ServerDirectories.getInstance().buildFilesDir(servletContext).getAbsolutePath());
                new File(ServerDirectories.getInstance().buildFilesDir(servletContext).getAbsolutePath()).mkdirs();
                // All four version fields take DbPatcher's latest version, whether the schema was
                // just created or matched on upgrade. The background data version is set only
                // outside a partial configure and otherwise keeps its stored value.
                String version = new DbPatcher().getLatestVersion();
                server.setVersion(version);
                server.setDataVersion(version);
                server.setORMVersion(version);
                server.setSchemaVersion(version);
                if (!partialConfigure)
                    server.setBgDataVersion(version);
                server.setPatch("0");

                // Upgrade persists through VPServerManager.saveServer, pairing with the getServer
                // call that supplied the object; a new record goes through the DAO.
                if (upgrade)
                    VPServerManager.saveServer();
                else
                    VPServerDAO.save(server);
            } catch (PersistentException e) {
                ErrorLogger.error(e);
                throw toInstallException(e);
            }

            try {
                TWModule twModule = null;
                // On upgrade the configured flag is OR-ed with the form's choice, so a module once
                // configured stays configured. For example, stored true with form false gives
                // true, and stored false with form true gives true. A new module takes the form
                // value as is and starts with LDAP authentication off.
                if (upgrade) {
                    twModule = TeamworkServerConfig.getModule();
                    twModule.setConfigured(twModule.getConfigured() | installContext.getTeamwork());
                } else {
                    twModule = TWModuleDAO.createTWModule();
                    twModule.setConfigured(installContext.getTeamwork());
                    twModule.setLdapAuthentication(false);
                }
                // Enabled, debug off, version 1, patch 0 and purge are forced on every run,
                // whether new or upgrade.
                twModule.setEnabled(true);
                twModule.setDebug(false);
                twModule.setVersion("1");
                twModule.setPatch("0");
                // The repository folder belongs to the organization, which is saved a second time
                // here after the save in the first block.
                org.setRepositoryFolder(installContext.getRepositoryFolder());
                VPOrganizationDAO.save(org);
                twModule.setPurge(true);
                if (upgrade)
                    TeamworkServerConfig.saveModule();
                else
                    TWModuleDAO.save(twModule);
            } catch (PersistentException e) {
                ErrorLogger.error(e);
                throw toInstallException(e);
            }

            try {
                FLModule flModule = null;
                if (upgrade) {
                    flModule = FloatingLicenseManager.getModule();
                    // Same OR rule as for the Teamwork module, so an upgrade never clears an
                    // earlier configured license module.
                    flModule.setConfigured(flModule.getConfigured() | installContext.getLicense());
                } else {
                    flModule = FLModuleDAO.createFLModule();
                    flModule.setConfigured(installContext.getLicense());
                }
                flModule.setMailAdminEmail(installContext.getAdminEmail());
                flModule.setEnabled(true);
                flModule.setDebug(false);
                flModule.setVersion("1");
                flModule.setPatch("0");
                // Mail notifications follow the form's mail choice only when the license module
                // was requested; otherwise they are forced off.
                if (installContext.getLicense())
                    flModule.setMailEnabled(installContext.getLicenseServerConfigureMailServer());
                else
                    flModule.setMailEnabled(false);
                flModule.setSupportExportKey(true);

                if (upgrade)
                    FloatingLicenseManager.saveModule();
                else
                    FLModuleDAO.save(flModule);
            } catch (PersistentException e) {
                ErrorLogger.error(e);
                throw toInstallException(e);
            }

            try {
                UPModule updateModule = null;
                if (upgrade) {
                    updateModule = UpdateServerSetup.getModule();
                    // Same OR rule again for the update module.
                    updateModule.setConfigured(updateModule.getConfigured() | installContext.getUpdate());
                } else {
                    updateModule = UPModuleDAO.createUPModule();
                    updateModule.setConfigured(installContext.getUpdate());
                }
                updateModule.setEnabled(true);
                updateModule.setDebug(false);
                updateModule.setVersion("1");
                updateModule.setPatch("0");
                // Downloading is reset and recurrence set to 0 on every run, new or upgrade.
                updateModule.setDownloading(false);
                updateModule.setRecurrence(0);
                // Product choices and version rows are written only when the update module was
                // requested. Without it, the module keeps just the generic fields above and
                // saveUpdateVersions is not called.
                if (installContext.getUpdate()) {
                    updateModule.setBpva(installContext.getUpdateBPVA());
                    updateModule.setVpsuite(installContext.getUpdateVPSuite());
                    updateModule.setVpuml(installContext.getUpdateVPUML());
                    updateModule.setAg(installContext.getUpdateAG());
                    updateModule.setAccessInternet(installContext.getUpdateServerHasInternet());
                    String vpsuiteBuild = null, bpvaBuild = null, vpumlBuild = null, agBuild = null;
                    // With internet access the installer counts and the product-update flag come
                    // from the form, and nothing is unpacked here; the UpdateManager download is
                    // started near the end of the method.
                    if (installContext.getUpdateServerHasInternet()) {
                        updateModule.setInstallerWindows(installContext.getUpdateWindows());
                        updateModule.setInstallerLinux(installContext.getUpdateLinux());
                        updateModule.setInstallerMac(installContext.getUpdateMac());
                        updateModule.setInstallerUnix(installContext.getUpdateUnix());
                        updateModule.setUpdate(installContext.getUpdateProductUpdate());
                    } else {
                        // Offline, product update is forced on, the installer counts are zero, and
                        // each selected product is installed from a zip uploaded into the temp
                        // directory.
                        updateModule.setUpdate(true);
                        updateModule.setInstallerWindows(0);
                        updateModule.setInstallerLinux(0);
                        updateModule.setInstallerMac(0);
                        updateModule.setInstallerUnix(0);
                        if (installContext.getUpdateVPSuite()) {
                            // createTempFile reserves a unique name and delete frees it, so the
                            // unzip target is a fresh path. The zip name itself goes through
                            // resolveTmpFile, which rejects names that resolve outside the temp
                            // directory.
                            File tmpdir = ServerDirectories.getInstance().createTempFile(servletContext);
                            tmpdir.delete();
                            File f0 = resolveTmpFile(servletContext, installContext.getUpdateVpsuiteUpdateZip());
                            UpdateUtils.unzip(f0, tmpdir);
                            // The code reads two entries from the version info. Index 0 is the
                            // version passed to executeUpdate and recorded on the context; index 1
                            // is the build later stored by saveUpdateVersions. The numeric
                            // argument differs per product: 1 for the suite, 4 for BPVA, 2 for
                            // VPUML and 3 for AG.
                            String[] vinfo = UpdateUtils.readVersionInfo(tmpdir);
                            UpdateUtils.executeUpdate(servletContext, appRoot, tmpdir, 1, vinfo[0]);
                            // The context's version list is replaced by this single installed
                            // version, which saveUpdateVersions writes back; the zip and the
                            // unpacked folder are then deleted.
                            installContext.setUpdateVpsuiteVersions(new String[] { vinfo[0] });
                            f0.delete();
                            FileUtils2.deleteRecursively(tmpdir);
                            vpsuiteBuild = vinfo[1];
                        }
                        // Same steps as the suite block, using the BPVA zip, product code 4 and
                        // the BPVA version fields.
                        if (installContext.getUpdateBPVA()) {
                            File tmpdir = ServerDirectories.getInstance().createTempFile(servletContext);
                            tmpdir.delete();
                            File f0 = resolveTmpFile(servletContext, installContext.getUpdateBpvaUpdateZip());
                            UpdateUtils.unzip(f0, tmpdir);
                            String[] vinfo = UpdateUtils.readVersionInfo(tmpdir);
                            UpdateUtils.executeUpdate(servletContext, appRoot, tmpdir, 4, vinfo[0]);
                            installContext.setUpdateBpvaVersions(new String[] { vinfo[0] });
                            f0.delete();
                            FileUtils2.deleteRecursively(tmpdir);
                            bpvaBuild = vinfo[1];
                        }
                        // Same steps as the suite block, using the VPUML zip, product code 2 and
                        // the VPUML version fields.
                        if (installContext.getUpdateVPUML()) {
                            File tmpdir = ServerDirectories.getInstance().createTempFile(servletContext);
                            tmpdir.delete();
                            File f0 = resolveTmpFile(servletContext, installContext.getUpdateVpumlUpdateZip());
                            UpdateUtils.unzip(f0, tmpdir);
                            String[] vinfo = UpdateUtils.readVersionInfo(tmpdir);
                            UpdateUtils.executeUpdate(servletContext, appRoot, tmpdir, 2, vinfo[0]);
                            installContext.setUpdateVpumlVersions(new String[] { vinfo[0] });
                            f0.delete();
                            FileUtils2.deleteRecursively(tmpdir);
                            vpumlBuild = vinfo[1];
                        }
                        // Same steps as the suite block, using the AG zip, product code 3 and the
                        // AG version fields.
                        if (installContext.getUpdateAG()) {
                            File tmpdir = ServerDirectories.getInstance().createTempFile(servletContext);
                            tmpdir.delete();
                            File f0 = resolveTmpFile(servletContext, installContext.getUpdateAgUpdateZip());
                            UpdateUtils.unzip(f0, tmpdir);
                            String[] vinfo = UpdateUtils.readVersionInfo(tmpdir);
                            UpdateUtils.executeUpdate(servletContext, appRoot, tmpdir, 3, vinfo[0]);
                            installContext.setUpdateAgVersions(new String[] { vinfo[0] });
                            f0.delete();
                            FileUtils2.deleteRecursively(tmpdir);
                            agBuild = vinfo[1];
                        }
                    }
                    // Rewrites the stored versions from the context. On the internet path these
                    // are the form's lists; offline they are the single versions just installed,
                    // together with their builds.
                    saveUpdateVersions(installContext, vpsuiteBuild, bpvaBuild, vpumlBuild, agBuild);
                }
                if (upgrade)
                    UpdateServerSetup.saveModule();
                else
                    UPModuleDAO.save(updateModule);
            } catch (PersistentException e) {
                ErrorLogger.error(e);
                throw toInstallException(e);
            }

            try {
                if (upgrade) {
                    // On upgrade no roles or seed rows are added and only the admin password
                    // changes. The admin is found by the info email "Admin" that createAdminUser
                    // assigns; if no such user exists, nothing is saved.
                    VPUserCriteria crit = new VPUserCriteria();
                    crit.createInfoCriteria().email.eq("Admin");
                    VPUser admin = crit.uniqueVPUser();
                    if (admin != null) {
                        // save the admin user
                        if (installContext.getAdminPasswordEncoded())
                            admin.setPassword(installContext.getAdminPassword());
                        else
                            admin.setPassword(CryptoUtil.toUtf8String(installContext.getAdminPassword()));
                        VPUserDAO.save(admin);
                    }
                } else {
                    // create roles
                    VPRole roleAdmin = createRole("Administrator", null, true, // systemRole
                            true, // active
                            true, // adminSystem
                            true, // adminRole
                            true, // createUser
                            true, // updateUser
                            true, // createGroup
                            true, // updateGroup
                            true, // accessTeamwork
                            true, // createTWProject
                            true, // updateTWProject
                            true, // deleteTWProject
                            true, // accessElaborview
                            true, // evProjectOwner
                            true) // evReviewer
                    ;
                    // Project Controller has the Administrator's flags except adminSystem, which
                    // is false. User and Other get only systemRole and active. All four are system
                    // roles, and only the Administrator role is linked to the admin user.
                    createRole("Project Controller", null, true, true, false, true, true, true, true, true, true, true, true, true, true, true, true);
                    createRole("User", null, true, true, false, false, false, false, false, false, false, false, false, false, false, false, false);
                    createRole("Other", null, true, true, false, false, false, false, false, false, false, false, false, false, false, false, false);

                    // create admin user
                    String adminPassword;
                    // A password the form marks as already encoded is stored as given; otherwise
                    // it goes through CryptoUtil.toUtf8String first. The upgrade branch above uses
                    // the same rule.
                    if (installContext.getAdminPasswordEncoded())
                        adminPassword = installContext.getAdminPassword();
                    else
                        adminPassword = CryptoUtil.toUtf8String(installContext.getAdminPassword());
                    createAdminUser(adminPassword, roleAdmin);

                    // create the milestone statuses
                    createMilestoneStatuses();

                    // create the default WebPaletteTags
                    createPaletteTags();

                    OrganizationIdSequencer.createForCurrentOrganization(true);
                }
            } catch (PersistentException ex) {
                ErrorLogger.error(ex);
                throw toInstallException(ex);
            }

            // Activate the server.
            VPServerManager.setActive(true);
            // Data stores are initialized right after the server is marked active and before any
            // license or Teamwork files are imported.
            StartupServlet.initDataStores(servletContext);

            File existingAppRoot = null;
            if (partialConfigure) {
                // The existing installation path is the old server's folder; its web app root
                // (the folder holding WEB-INF) is looked up before its files are read.
                existingAppRoot = InstallContextBuilder.findInstallDir(installContext.getExistingInstallationPath());
            }

            // deployWebapps runs only for a partial configure and reads from the old
            // installation's app root; a fresh install skips it.
            if (installContext.getUpdate()) {
                if (partialConfigure)
                    UpdateServerSetup.deployWebapps(existingAppRoot, servletContext);
            }

            // A partial configure imports the old installation's license files and ignores any
            // uploaded key. Otherwise an uploaded key, if named, is imported. An IOException
            // during the import is logged and the install goes on.
            if (installContext.getLicense()) {
                if (partialConfigure)
                    FloatingLicenseManager.importLegacyFiles(existingAppRoot);
                else if (installContext.getFloatingLicenseKey() != null) {
                    try {
                        FloatingLicenseManager.importKeyFile(resolveTmpFile(servletContext, installContext.getFloatingLicenseKey()));
                    } catch (IOException ex) {
                        ErrorLogger.error(ex);
                    }
                }
            }
            // Teamwork setup first imports the old configuration on a partial configure. It then
            // stores an uploaded license key only if the resolved file exists, activates the
            // module with the repository folder, and runs MmhToDbUpgrader, whose failure is only
            // logged.
            if (installContext.getTeamwork()) {
                if (partialConfigure)
                    TeamworkServerConfig.importTeamworkConfig(installContext, appRoot, existingAppRoot);
                try {
                    String fileName = installContext.getTeamworkLicenseKey();
                    if (fileName != null) {
                        File license = resolveTmpFile(servletContext, fileName);
                        if (license.exists())
                            TeamworkServerConfig.storeZvplFile(LicenseProduct.Teamwork, license, appRoot);
                    }
                } catch (IOException ex) {
                    ErrorLogger.error(ex);
                }

                // Activate (configure) the Teamwork module.
                TeamworkServerConfig.activateTeamwork(installContext.getRepositoryFolder(), appRoot, request);
                try {
                    new MmhToDbUpgrader().upgradeMmhToDb(true);
                } catch (PersistentException ex) {
                    ErrorLogger.error(ex);
                }
            }

            // Final activation comes after every module is configured. The download starts only
            // when the update module was chosen and the server has internet, since offline
            // products were already unpacked above.
            VPServerManager.activate(true);

            if (installContext.getUpdate() && installContext.getUpdateServerHasInternet()) {
                UpdateManager updateMgr = UpdateManager.getInstance(servletContext);
                updateMgr.startUpdate();
            }

            // True is returned even when a key import or the Teamwork upgrade only logged an
            // error.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs a DTO-driven install that differs from installServer in several ways. An existing
     * database at any version other than the latest is refused, the proxy is always off, a new
     * update module stays unconfigured, and nothing is imported from an older installation. It can
     * also activate an evaluation Teamwork license, or a Publication Server license for
     * publication instances. It finishes by downloading galleries and updating the diagrams
     * bundle.
     */
    public boolean installFromDto(ServletContext servletContext, AdInstallContextDTO installContext, HttpServletRequest request) throws InstallControllerException {
        boolean dbOk = false;
        boolean upgrade = false;
        // Configure the database according to the information that was
        // provided during setup.
        DatabaseSettings.configure(installContext.getDbSetting());
        String dbVersion = DbPatcher.getDbVersion(false);
        // Three outcomes: no recorded version creates the schema, the latest version is an
        // upgrade, and any other version throws "database exists" before any row is written here.
        if (dbVersion == null) {
            dbOk = DatabaseSettings.createSchema();
        } else if(dbVersion.equals(new DbPatcher().getLatestVersion())) {
            dbOk = true;
            upgrade = true;
            VPServerManager.setActive(upgrade);
        } else {
            throw new InstallControllerException("database exists");
        }
        if (dbOk) { // create system users & roles

            String appRoot = servletContext.getRealPath("/WEB-INF");

            VPOrganization org = null;
            try {
                if (upgrade)
                    org = InstanceConfig.getOrganization();
                else {
                    org = VPOrganizationDAO.createVPOrganization();
                    org.setId(1);
                    org.setCreateDate(new Timestamp(System.currentTimeMillis()));
                    org.setDomain("localhost");
                    org.setProduct("vpuml");
                    org.setExpiryDate(new Timestamp(System.currentTimeMillis()));
                    // Only this path sets the Google-account flag on a new organization,
                    // explicitly to false.
                    org.setSupportGoogleAccount(false);
                    org.setEvaluationExpiryDate(SignedTokens.createToken(installContext.getOrgName(), 17164671205000L));
                }

                org.setName(installContext.getOrgName());
                org.setServerBaseUrl(installContext.getServerBaseUrl());
                VPOrganizationDAO.save(org);
            } catch (PersistentException e) {
                ErrorLogger.error(e);
                throw toInstallException(e);
            }

            OrganizationIdSequencer.initializeAll();
            RefreshController.initialize();
            SelriTiaRefreshController.initialize();
            app.file.RefreshController.initialize();

            try {
                VPServer server = null;
                if (upgrade)
                    server = VPServerManager.getServer();
                else
                    server = VPServerDAO.createVPServer();
                // The proxy is always disabled and the mail account fields are left untouched;
                // only the sender address is set.
                server.setProxyEnabled(false);
                server.setCharacterEncoding("ISO-8859-1");
                String serverEmail = installContext.getServerEmail();
                // A null or empty sender address defaults to no-reply at the server name of the
                // current request, so request must be non-null on this path.
                if (serverEmail == null || serverEmail.length() == 0)
                    serverEmail = "no-reply@" + request.getServerName();
                server.setMailServerEmail(serverEmail);
                server.setLogFolder(ServerDirectories.getInstance().buildLogDir(servletContext).getAbsolutePath());
                new File(ServerDirectories.getInstance().buildLogDir(servletContext).getAbsolutePath()).mkdirs();
                server.setTempFolder(ServerDirectories.getInstance().buildTmpDir(servletContext).getAbsolutePath());
                new File(ServerDirectories.getInstance().buildTmpDir(servletContext).getAbsolutePath()).mkdirs();
                server.setFilesFolder(ServerDirectories.getInstance().buildFilesDir(servletContext).getAbsolutePath());
                new File(ServerDirectories.getInstance().buildFilesDir(servletContext).getAbsolutePath()).mkdirs();
                String version = new DbPatcher().getLatestVersion();
                server.setVersion(version);
                server.setDataVersion(version);
                server.setORMVersion(version);
                server.setSchemaVersion(version);
                // Unlike installServer, the background data version is set on every run.
                server.setBgDataVersion(version);
                server.setPatch("0");

                if (upgrade)
                    VPServerManager.saveServer();
                else
                    VPServerDAO.save(server);
            } catch (PersistentException e) {
                ErrorLogger.error(e);
                throw toInstallException(e);
            }

            try {
                TWModule twModule = null;
                if (upgrade) {
                    twModule = TeamworkServerConfig.getModule();
                    twModule.setConfigured(twModule.getConfigured() | installContext.getTeamwork());
                } else {
                    twModule = TWModuleDAO.createTWModule();
                    twModule.setConfigured(installContext.getTeamwork());
                    twModule.setLdapAuthentication(false);
                }
                twModule.setEnabled(true);
                twModule.setDebug(false);
                twModule.setVersion("1");
                twModule.setPatch("0");
                org.setRepositoryFolder(installContext.getRepositoryFolder());
                VPOrganizationDAO.save(org);
                twModule.setPurge(true);
                if (upgrade)
                    TeamworkServerConfig.saveModule();
                else
                    TWModuleDAO.save(twModule);
            } catch (PersistentException e) {
                ErrorLogger.error(e);
                throw toInstallException(e);
            }

            try {
                FLModule flModule = null;
                // On upgrade the stored configured flag is kept as it is, with no OR against the
                // DTO; a new module takes the DTO's license choice. Mail notification is enabled
                // on both paths.
                if (upgrade) {
                    flModule = FloatingLicenseManager.getModule();
                } else {
                    flModule = FLModuleDAO.createFLModule();
                    flModule.setConfigured(installContext.getLicense());
                }
                flModule.setMailAdminEmail(installContext.getAdminEmail());
                flModule.setEnabled(true);
                flModule.setDebug(false);
                flModule.setVersion("1");
                flModule.setPatch("0");
                flModule.setMailEnabled(true);
                flModule.setSupportExportKey(true);

                if (upgrade)
                    FloatingLicenseManager.saveModule();
                else
                    FLModuleDAO.save(flModule);
            } catch (PersistentException e) {
                ErrorLogger.error(e);
                throw toInstallException(e);
            }

            try {
                UPModule updateModule = null;
                // The DTO configures no update products. A new module starts unconfigured, an
                // upgrade keeps its stored flag, and saveUpdateVersions is not called here.
                if (upgrade) {
                    updateModule = UpdateServerSetup.getModule();
                } else {
                    updateModule = UPModuleDAO.createUPModule();
                    updateModule.setConfigured(false);
                }
                updateModule.setEnabled(true);
                updateModule.setDebug(false);
                updateModule.setVersion("1");
                updateModule.setPatch("0");
                updateModule.setDownloading(false);
                updateModule.setRecurrence(0);

                if (upgrade)
                    UpdateServerSetup.saveModule();
                else
                    UPModuleDAO.save(updateModule);
            } catch (PersistentException e) {
                ErrorLogger.error(e);
                throw toInstallException(e);
            }

            try {
                if (upgrade) {
                    VPUserCriteria crit = new VPUserCriteria();
                    crit.createInfoCriteria().email.eq("Admin");
                    VPUser admin = crit.uniqueVPUser();
                    if (admin != null) {
                        // save the admin user
                        if (installContext.getAdminPasswordEncoded())
                            admin.setPassword(installContext.getAdminPassword());
                        else
                            admin.setPassword(CryptoUtil.toUtf8String(installContext.getAdminPassword()));
                        VPUserDAO.save(admin);
                    }
                } else {
                    // create roles
                    VPRole roleAdmin = createRole("Administrator", null, true, // systemRole
                            true, // active
                            true, // adminSystem
                            true, // adminRole
                            true, // createUser
                            true, // updateUser
                            true, // createGroup
                            true, // updateGroup
                            true, // accessTeamwork
                            true, // createTWProject
                            true, // updateTWProject
                            true, // deleteTWProject
                            true, // accessElaborview
                            true, // evProjectOwner
                            true) // evReviewer
                    ;
                    createRole("Project Controller", null, true, true, false, true, true, true, true, true, true, true, true, true, true, true, true);
                    createRole("User", null, true, true, false, false, false, false, false, false, false, false, false, false, false, false, false);
                    createRole("Other", null, true, true, false, false, false, false, false, false, false, false, false, false, false, false, false);

                    // create admin user
                    String adminPassword;
                    if (installContext.getAdminPasswordEncoded())
                        adminPassword = installContext.getAdminPassword();
                    else
                        adminPassword = CryptoUtil.toUtf8String(installContext.getAdminPassword());
                    createAdminUser(adminPassword, roleAdmin);

                    // create the milestone statuses
                    createMilestoneStatuses();

                    // create the default WebPaletteTags
                    createPaletteTags();

                    OrganizationIdSequencer.createForCurrentOrganization(true);
                }
            } catch (PersistentException ex) {
                ErrorLogger.error(ex);
                throw toInstallException(ex);
            }

            VPServerManager.setActive(true);
            StartupServlet.initDataStores(servletContext);

            // Only an uploaded key file is imported. A missing file name skips the import, and an
            // IOException is logged without stopping the install.
            if (installContext.getLicense()) {
                String fileName = installContext.getFloatingLicenseKey();
                if (fileName != null) {
                    try {
                        File license = resolveTmpFile(servletContext, fileName);
                        FloatingLicenseManager.importKeyFile(license);
                    } catch (IOException ex) {
                        ErrorLogger.error(ex);
                    }
                }
            }
            if (installContext.getTeamwork()) {
                String fileName = null;
                try {
                    // Evaluation activates the named Teamwork license through LicenseManager2
                    // instead of storing a key. Otherwise an uploaded key is stored only when its
                    // resolved file exists.
                    if (installContext.isEvaluate()) {
                        LicenseManager2.getInstance().activate("Teamwork Server Corporate");
                    } else {
                        fileName = installContext.getLicenseUploadId();
                        if (fileName != null) {
                            File license = resolveTmpFile(servletContext, fileName);
                            if (license.exists()) {
                                TeamworkServerConfig.storeZvplFile(LicenseProduct.Teamwork, license, appRoot);
                            }
                        }
                    }
                } catch (IOException ex) {
                    ErrorLogger.error(ex);
                }

                // Activate (configure) the Teamwork module.
                TeamworkServerConfig.activateTeamwork(installContext.getRepositoryFolder(), appRoot, request);
                try {
                    new MmhToDbUpgrader().upgradeMmhToDb(true);
                } catch (PersistentException ex) {
                    ErrorLogger.error(ex);
                }
            }
            //if we have a publication server product type, activate its license
            if (InstanceConfig.getInstance().getInstanceType() == InstanceType.Publication) {
                LicenseManager2.getInstance().activate("Publication Server");
            }

            VPServerManager.activate(true);

            // Gallery download and the diagrams bundle update run last, after the server is
            // activated.
            ModuleInit.downloadGalleries();

            DiagramsBundleImporter.updateDiagramsBundle(appRoot);
        } else {
            return false;
        }
    	
        return true;
    }

    /**
     * Resolves an uploaded file name inside the server temp directory. Both paths are made
     * absolute and normalized, and any name that then lies outside the directory or equals it
     * throws IllegalArgumentException. For example, "a.zip" gives tmp/a.zip and passes, "../a.zip"
     * normalizes to the directory's parent and fails, and "." normalizes to the directory itself
     * and fails. A null name makes the File constructor throw NullPointerException. normalize
     * works on the path text only and does not follow symbolic links.
     */
    private static File resolveTmpFile(ServletContext servletContext, String name) {
        File dir = new File(ServerDirectories.getInstance().getTmpDir(servletContext), "");
        File file = new File(ServerDirectories.getInstance().getTmpDir(servletContext), name);
        Path base = dir.toPath().toAbsolutePath().normalize();
        Path target = file.toPath().toAbsolutePath().normalize();
        if (!target.startsWith(base) || target.equals(base))
            throw new IllegalArgumentException("Invalid file name: " + name);
        return file;
    }

    /**
     * Builds the message from the first cause in the chain that is neither a GenericJDBCException
     * nor a PersistentException. For a PersistentException wrapping a GenericJDBCException
     * wrapping an SQLException, the message is that SQLException's toString. If the chain ends
     * before such a cause, e's own toString is used. Only the message text is carried into the new
     * exception.
     */
    private InstallControllerException toInstallException(PersistentException e) {
        Throwable th = e.getCause();
        // instanceof is false for null, so the loop also stops when the chain runs out.
        while ((th instanceof GenericJDBCException) || (th instanceof PersistentException)) {
            th = th.getCause();
        }

        String msg = null;
        if (th != null) {
            // Nicer exception message
            msg = th.toString();
        } else {
            msg = e.toString();
        }
        return new InstallControllerException(msg);
    }

    /**
     * Creates and saves the built-in administrator as a system user whose info name and email are
     * both "Admin"; the email is the key the upgrade branches search by. Every admin, Teamwork and
     * review permission is set on the user directly as well as through the given role. The
     * password is stored exactly as passed, so callers encode or convert it first. The user-info
     * id comes from the organization sequencer, which both install methods initialize earlier.
     */
    public static void createAdminUser(String decryptedPassword, VPRole role) throws PersistentException {
        VPUser user = VPUserDAO.createVPUser();
        user.setInfo(VPUserInfoDAO.createVPUserInfo());
        user.getInfo().setModifiedAt(System.currentTimeMillis());
        user.getInfo().setUserInfoId(OrganizationIdSequencer.getCurrent().nextUserInfoId());
        user.getInfo().setName("Admin");
        user.getInfo().setVpId(IdGenerator.generate());
        user.getInfo().setBaggageId(IdGenerator.generate());
        user.setPassword(decryptedPassword);
        user.getInfo().setEmail("Admin");
        user.setSystemUser(true);
        user.getInfo().setActive(true);

        user.setvPRole(role);
        user.setAdminSystem(true);
        user.setAdminRole(true);
        user.setCreateUser(true);
        user.setUpdateUser(true);
        user.setCreateGroup(true);
        user.setUpdateGroup(true);

        user.setAccessTeamwork(true);
        user.setTwActive(true);
        user.setTwId(IdGenerator.generate());
        user.setDefaultAuthentication(true);
        user.setLdapAuthentication(false);
        user.setCreateTWProject(true);
        user.setUpdateTWProject(true);
        user.setDeleteTWProject(true);

        user.setAccessElaborview(true);
        user.setEvActive(true);
        user.setEvProjectOwner(true);
        user.setEvReviewer(true);
        user.setEvProjectOwnerEmailNotify(true);
        user.setEvReviewerEmailNotify(true);

        // The client evaluation expiry is a signed token over the Teamwork id generated just above
        // and the same fixed constant the organization uses, so it has to follow setTwId.
        user.setClientEvalExpiryDate(SignedTokens.createToken(user.getTwId(), 17164671205000L));
        VPUserDAO.save(user);
    }

    /**
     * Creates and saves one role with the flags applied in parameter order, and returns the saved
     * role so users can be linked to it. With fifteen booleans in a row, a swapped argument
     * changes a permission without any error; the Administrator call above labels each position.
     */
    public static VPRole createRole(String name, String description, boolean systemRole, boolean active, boolean adminSystem, boolean adminRole, boolean createUser, boolean updateUser, boolean createGroup, boolean updateGroup, boolean accessTeamwork, boolean createTWProject, boolean updateTWProject, boolean deleteTWProject, boolean accessElaborview, boolean evProjectOwner, boolean evReviewer) throws PersistentException {
        VPRole role = VPRoleDAO.createVPRole();
        role.setName(name);
        role.setDescription(description);
        role.setSystemRole(systemRole);
        role.setActive(active);
        role.setAdminSystem(adminSystem);
        role.setAdminRole(adminRole);
        role.setCreateUser(createUser);
        role.setUpdateUser(updateUser);
        role.setCreateGroup(createGroup);
        role.setUpdateGroup(updateGroup);
        role.setAccessTeamwork(accessTeamwork);
        role.setCreateTWProject(createTWProject);
        role.setUpdateTWProject(updateTWProject);
        role.setDeleteTWProject(deleteTWProject);
        role.setAccessElaborview(accessElaborview);
        role.setEvProjectOwner(evProjectOwner);
        role.setEvReviewer(evReviewer);

        VPRoleDAO.save(role);
        return role;
    }

    /**
     * Seeds three milestone statuses with ids 0 to 2, and the id doubles as the list index, so
     * they list as Planning, Working, Closed. Working is the first to set kickOff. Only Closed
     * requires all tasks closed and makes tasks and the task list read-only.
     */
    public static void createMilestoneStatuses() throws PersistentException {
        createMilestoneStatus((short) 0, "Planning", false, false, false, false);
        createMilestoneStatus((short) 1, "Working", false, true, false, false);
        createMilestoneStatus((short) 2, "Closed", true, true, true, true);
    }

    private static void createMilestoneStatus(short statusId, String name, boolean allTasksClosed, boolean kickOff, boolean tasksReadOnly, boolean taskListReadOnly) throws PersistentException {
        TmMilestoneStatus obj = TmMilestoneStatusDAO.createTmMilestoneStatus();
        obj.setStatusId(statusId);
        obj.setName(name);
        obj.setModifiedAt(System.currentTimeMillis());
        obj.setOrganizationListIndex(statusId);
        obj.setAllTasksClosed(allTasksClosed);
        obj.setKickOff(kickOff);
        obj.setTasksReadOnly(tasksReadOnly);
        obj.setTaskListReadOnly(taskListReadOnly);

        TmMilestoneStatusDAO.save(obj);
    }

    /**
     * Reconfigures one module of an installed server and returns true. The license flag is checked
     * first, then Teamwork, then update, so when several are set only the first is handled; with
     * none set nothing changes and it returns false. The method declares no exceptions, so the
     * PersistentException cases it handles are only logged, and the server is not re-activated.
     */
    public boolean updateInstallation(ServletContext servletContext, InstallContext installContext, HttpServletRequest request) {
        // License branch: updates only the mail connection settings on the server record, then the
        // module's admin email and its enabled, configured and mail flags. It imports an uploaded
        // key if one is named and then calls FloatingLicenseManager.init.
        if (installContext.getLicense()) {
            VPServer server = VPServerManager.getServer();
            server.setMailHost(installContext.getMailServerHost());
            if (installContext.getMailServerPort() != null && installContext.getMailServerPort().length() > 0)
                server.setMailPort(Integer.parseInt(installContext.getMailServerPort()));
            server.setMailUsername(installContext.getMailServerUsername());
            server.setMailPassword(installContext.getMailServerPassword());
            VPServerManager.saveServer();

            FLModule floatingLicense = FloatingLicenseManager.getModule();
            floatingLicense.setMailAdminEmail(installContext.getAdminEmail());
            floatingLicense.setEnabled(true);
            floatingLicense.setConfigured(true);
            floatingLicense.setMailEnabled(installContext.getLicenseServerConfigureMailServer());
            FloatingLicenseManager.saveModule();

            String fileName = installContext.getFloatingLicenseKey();
            if (fileName != null) {
                File keyFile;
                try {
                    keyFile = resolveTmpFile(servletContext, fileName);
                    FloatingLicenseManager.importKeyFile(keyFile);
                } catch (IOException ex) {
                    ErrorLogger.error(ex);
                }
            }
            FloatingLicenseManager.init(servletContext);
            return true;
        } else if (installContext.getTeamwork()) {
            // Teamwork branch: a failure saving the repository folder is only logged as a warning
            // and the remaining steps still run.
            TWModule twmodule = TeamworkServerConfig.getModule();
            twmodule.setEnabled(true);
            twmodule.setConfigured(true);
            TeamworkServerConfig.saveModule();
            try {
                VPOrganization org = InstanceConfig.getOrganization();
                org.setRepositoryFolder(installContext.getRepositoryFolder());
                VPOrganizationDAO.save(org);
            } catch (PersistentException ex) {
                ErrorLogger.warn(ex);
            }

            String rootPath = servletContext.getRealPath("/WEB-INF");
            try {
                String fileName = installContext.getTeamworkLicenseKey();
                if (fileName != null) {
                    File keyFile;
                    keyFile = resolveTmpFile(servletContext, fileName);
                    TeamworkServerConfig.storeZvplFile(LicenseProduct.Teamwork, keyFile, rootPath);
                }
            } catch (IOException ex) {
                ErrorLogger.error(ex);
            }
            TeamworkServerConfig.activateTeamwork(installContext.getRepositoryFolder(), rootPath, request);
            // The thumbnail listener is re-initialized only when its static instance is set. The
            // sequencers and refresh controllers are then re-initialized as in a fresh install.
            if (ThumbnailContextListener._instance != null) {
                ThumbnailContextListener._instance.init();
            }
            OrganizationIdSequencer.initializeAll();
            RefreshController.initialize();
            SelriTiaRefreshController.initialize();
            app.file.RefreshController.initialize();
            return true;
        } else if (installContext.getUpdate()) {
            VPServer server = VPServerManager.getServer();
            server.setProxyEnabled(installContext.getUpdateUseProxy());
            server.setProxyHost(installContext.getProxyHost());
            if (installContext.getProxyPort() != null && installContext.getProxyPort().length() > 0)
                server.setProxyPort(Integer.parseInt(installContext.getProxyPort()));
            server.setProxyUsername(installContext.getProxyUsername());
            server.setProxyPassword(installContext.getProxyPassword());
            VPServerManager.saveServer();
            UPModule updater = UpdateServerSetup.getModule();

            updater.setEnabled(true);
            updater.setConfigured(true);

            updater.setBpva(installContext.getUpdateBPVA());
            updater.setVpsuite(installContext.getUpdateVPSuite());
            updater.setVpuml(installContext.getUpdateVPUML());
            updater.setAg(installContext.getUpdateAG());
            updater.setAccessInternet(installContext.getUpdateServerHasInternet());
            String vpsuiteBuild = null, bpvaBuild = null, vpumlBuild = null, agBuild = null;
            if (installContext.getUpdateServerHasInternet()) {
                updater.setInstallerWindows(installContext.getUpdateWindows());
                updater.setInstallerLinux(installContext.getUpdateLinux());
                updater.setInstallerMac(installContext.getUpdateMac());
                updater.setInstallerUnix(installContext.getUpdateUnix());
                updater.setUpdate(installContext.getUpdateProductUpdate());
            } else {
                updater.setUpdate(true);
                // appRoot is computed only on the offline path, the one path here that runs
                // executeUpdate.
                String appRoot = servletContext.getRealPath("/WEB-INF");
                if (installContext.getUpdateVPSuite()) {
                    File tmpdir = ServerDirectories.getInstance().createTempFile(servletContext);
                    tmpdir.delete();
                    File f0 = resolveTmpFile(servletContext, installContext.getUpdateVpsuiteUpdateZip());
                    UpdateUtils.unzip(f0, tmpdir);
                    String[] vinfo = UpdateUtils.readVersionInfo(tmpdir);
                    UpdateUtils.executeUpdate(servletContext, appRoot, tmpdir, 1, vinfo[0]);
                    installContext.setUpdateVpsuiteVersions(new String[] { vinfo[0] });
                    f0.delete();
                    FileUtils2.deleteRecursively(tmpdir);
                    vpsuiteBuild = vinfo[1];
                }
                if (installContext.getUpdateBPVA()) {
                    File tmpdir = ServerDirectories.getInstance().createTempFile(servletContext);
                    tmpdir.delete();
                    File f0 = resolveTmpFile(servletContext, installContext.getUpdateBpvaUpdateZip());
                    UpdateUtils.unzip(f0, tmpdir);
                    String[] vinfo = UpdateUtils.readVersionInfo(tmpdir);
                    UpdateUtils.executeUpdate(servletContext, appRoot, tmpdir, 4, vinfo[0]);
                    installContext.setUpdateBpvaVersions(new String[] { vinfo[0] });
                    f0.delete();
                    FileUtils2.deleteRecursively(tmpdir);
                    bpvaBuild = vinfo[1];
                }
                if (installContext.getUpdateVPUML()) {
                    File tmpdir = ServerDirectories.getInstance().createTempFile(servletContext);
                    tmpdir.delete();
                    File f0 = resolveTmpFile(servletContext, installContext.getUpdateVpumlUpdateZip());
                    UpdateUtils.unzip(f0, tmpdir);
                    String[] vinfo = UpdateUtils.readVersionInfo(tmpdir);
                    UpdateUtils.executeUpdate(servletContext, appRoot, tmpdir, 2, vinfo[0]);
                    installContext.setUpdateVpumlVersions(new String[] { vinfo[0] });
                    f0.delete();
                    FileUtils2.deleteRecursively(tmpdir);
                    vpumlBuild = vinfo[1];
                }
                if (installContext.getUpdateAG()) {
                    File tmpdir = ServerDirectories.getInstance().createTempFile(servletContext);
                    tmpdir.delete();
                    File f0 = resolveTmpFile(servletContext, installContext.getUpdateAgUpdateZip());
                    UpdateUtils.unzip(f0, tmpdir);
                    String[] vinfo = UpdateUtils.readVersionInfo(tmpdir);
                    UpdateUtils.executeUpdate(servletContext, appRoot, tmpdir, 3, vinfo[0]);
                    installContext.setUpdateAgVersions(new String[] { vinfo[0] });
                    f0.delete();
                    FileUtils2.deleteRecursively(tmpdir);
                    agBuild = vinfo[1];
                }
            }
            // save versions
            try {
                saveUpdateVersions(installContext, vpsuiteBuild, bpvaBuild, vpumlBuild, agBuild);
            } catch (PersistentException ex) {
                ErrorLogger.error(ex);
            }

            // The module is saved even when saving the versions above failed and was only logged.
            UpdateServerSetup.saveModule();
            if (installContext.getUpdateServerHasInternet()) {
                UpdateManager updateMgr = UpdateManager.getInstance(servletContext);
                updateMgr.startUpdate();
            }
            return true;
        }

        return false;
    }

    /**
     * Replaces every stored UPVersion row. All existing rows are deleted first, then one row is
     * saved per version string of each product, with exactly one product flag true. A null list
     * adds no rows for that product. A non-null build is stored, with the current time as
     * lastUpdate, on every row of that product; a null build leaves both unset. For example, suite
     * versions {"a","b"} with build "7" give two suite rows, each with build "7".
     */
    static void saveUpdateVersions(InstallContext installContext, String vpsuiteBuild, String bpvaBuild, String vpumlBuild, String agBuild) throws PersistentException {
        // delete previous stored versions
        UPVersion[] versions = UPVersionDAO.listUPVersionByQuery(null, null);
        for (int i = 0; i < versions.length; i++) {
            UPVersionDAO.delete(versions[i]);
        }
        String[] vpsuiteVersions = installContext.getUpdateVpsuiteVersions();
        String[] bpvaVersions = installContext.getUpdateBpvaVersions();
        String[] vpumlVersions = installContext.getUpdateVpumlVersions();
        String[] agVersions = installContext.getUpdateAgVersions();
        if (vpsuiteVersions != null) {
            for (String vpsuiteVersion : vpsuiteVersions) {
                UPVersion version = UPVersionDAO.createUPVersion();
                version.setBpva(false);
                version.setVpsuite(true);
                version.setVpuml(false);
                version.setAg(false);
                version.setVersion(vpsuiteVersion);
                if (vpsuiteBuild != null) {
                    version.setBuild(vpsuiteBuild);
                    version.setLastUpdate(new Date());
                }
                UPVersionDAO.save(version);
            }
        }
        if (bpvaVersions != null) {
            for (String bpvaVersion : bpvaVersions) {
                UPVersion version = UPVersionDAO.createUPVersion();
                version.setBpva(true);
                version.setVpsuite(false);
                version.setVpuml(false);
                version.setAg(false);
                version.setVersion(bpvaVersion);
                if (bpvaBuild != null) {
                    version.setBuild(bpvaBuild);
                    version.setLastUpdate(new Date());
                }
                UPVersionDAO.save(version);
            }
        }
        if (vpumlVersions != null) {
            for (String vpumlVersion : vpumlVersions) {
                UPVersion version = UPVersionDAO.createUPVersion();
                version.setBpva(false);
                version.setVpsuite(false);
                version.setVpuml(true);
                version.setAg(false);
                version.setVersion(vpumlVersion);
                if (vpumlBuild != null) {
                    version.setBuild(vpumlBuild);
                    version.setLastUpdate(new Date());
                }
                UPVersionDAO.save(version);
            }
        }
        if (agVersions != null) {
            for (String agVersion : agVersions) {
                UPVersion version = UPVersionDAO.createUPVersion();
                version.setBpva(false);
                version.setVpsuite(false);
                version.setVpuml(false);
                version.setAg(true);
                version.setVersion(agVersion);
                if (agBuild != null) {
                    version.setBuild(agBuild);
                    version.setLastUpdate(new Date());
                }
                UPVersionDAO.save(version);
            }
        }
    }

    /**
     * Seeds all palette tags and then the asset tags in a fixed order, and returns the first tag
     * saved, "shapes" with id 1. The palette ids used are 1, 2, 3, 7, 8, 9 and 11 to 20; ids 4, 5,
     * 6 and 10 are not assigned by these methods. Nothing here checks for existing rows, and only
     * the fresh-install branches call it.
     */
    public static WebDiagramPaletteTag createPaletteTags() throws PersistentException {
        WebDiagramPaletteTag newobject0 = createBasicPaletteTags();
        createFilterPaletteTags();
        createInfoChartsPaletteTag();
        createFramesPaletteTag();
        createCollagesPaletteTag();
        createAnimationsPaletteTag();
        createAssetTags();
        return newobject0;
    }

    /**
     * Each tag pairs a name key with a palette-tab string and a numeric id set explicitly rather
     * than taken from the DAO; the returned tag is the first one, "shapes".
     */
    public static WebDiagramPaletteTag createBasicPaletteTags() throws PersistentException {
        WebDiagramPaletteTag newobject0 = WebDiagramPaletteTagDAO.createWebDiagramPaletteTag();
        newobject0.setNameKey("shapes");
        newobject0.setPaletteTab("palette-tab-shapes");
        newobject0.setPaletteTagId(1);
        WebDiagramPaletteTagDAO.save(newobject0);

        WebDiagramPaletteTag newobject1;
        newobject1 = WebDiagramPaletteTagDAO.createWebDiagramPaletteTag();
        newobject1.setNameKey("artworks");
        newobject1.setPaletteTab("palette-tab-artworks");
        newobject1.setPaletteTagId(2);
        WebDiagramPaletteTagDAO.save(newobject1);

        WebDiagramPaletteTag newobject2;
        newobject2 = WebDiagramPaletteTagDAO.createWebDiagramPaletteTag();
        newobject2.setNameKey("blocks");
        newobject2.setPaletteTab("palette-tab-blocks");
        newobject2.setPaletteTagId(3);
        WebDiagramPaletteTagDAO.save(newobject2);

        WebDiagramPaletteTag newobject7;
        newobject7 = WebDiagramPaletteTagDAO.createWebDiagramPaletteTag();
        newobject7.setNameKey("text");
        newobject7.setPaletteTab("palette-tab-text");
        newobject7.setPaletteTagId(7);
        WebDiagramPaletteTagDAO.save(newobject7);

        WebDiagramPaletteTag newobject8;
        newobject8 = WebDiagramPaletteTagDAO.createWebDiagramPaletteTag();
        newobject8.setNameKey("infoArts");
        newobject8.setPaletteTab("palette-tab-infoarts");
        newobject8.setPaletteTagId(8);
        WebDiagramPaletteTagDAO.save(newobject8);

        WebDiagramPaletteTag newobject9;
        newobject9 = WebDiagramPaletteTagDAO.createWebDiagramPaletteTag();
        newobject9.setNameKey("photos");
        newobject9.setPaletteTab("palette-tab-photos");
        newobject9.setPaletteTagId(9);
        WebDiagramPaletteTagDAO.save(newobject9);

        WebDiagramPaletteTag newobject11;
        newobject11 = WebDiagramPaletteTagDAO.createWebDiagramPaletteTag();
        newobject11.setNameKey("maps");
        newobject11.setPaletteTab("palette-tab-maps");
        newobject11.setPaletteTagId(11);
        WebDiagramPaletteTagDAO.save(newobject11);

        WebDiagramPaletteTag newobject12;
        newobject12 = WebDiagramPaletteTagDAO.createWebDiagramPaletteTag();
        newobject12.setNameKey("quotes");
        newobject12.setPaletteTab("palette-tab-quotes");
        newobject12.setPaletteTagId(12);
        WebDiagramPaletteTagDAO.save(newobject12);

        WebDiagramPaletteTag newobject13;
        newobject13 = WebDiagramPaletteTagDAO.createWebDiagramPaletteTag();
        newobject13.setNameKey("layouts");
        newobject13.setPaletteTab("palette-tab-layouts");
        newobject13.setPaletteTagId(13);
        WebDiagramPaletteTagDAO.save(newobject13);

        WebDiagramPaletteTag newobject14;
        newobject14 = WebDiagramPaletteTagDAO.createWebDiagramPaletteTag();
        newobject14.setNameKey("basicShapes");
        newobject14.setPaletteTab("palette-tab-basic-shapes");
        newobject14.setPaletteTagId(14);
        WebDiagramPaletteTagDAO.save(newobject14);

        return newobject0;
    }

    /**
     * Filters and effects get ids 16 and 17, although they are created before infoCharts, which
     * gets id 15.
     */
    public static void createFilterPaletteTags() throws PersistentException {
        WebDiagramPaletteTag newobject0 = WebDiagramPaletteTagDAO.createWebDiagramPaletteTag();
        newobject0.setNameKey("filters");
        newobject0.setPaletteTab("palette-tab-filters");
        newobject0.setPaletteTagId(16);
        WebDiagramPaletteTagDAO.save(newobject0);

        WebDiagramPaletteTag newobject1 = WebDiagramPaletteTagDAO.createWebDiagramPaletteTag();
        newobject1.setNameKey("effects");
        newobject1.setPaletteTab("palette-tab-effects");
        newobject1.setPaletteTagId(17);
        WebDiagramPaletteTagDAO.save(newobject1);
    }

    public static void createInfoChartsPaletteTag() throws PersistentException {
        WebDiagramPaletteTag newobject0 = WebDiagramPaletteTagDAO.createWebDiagramPaletteTag();
        newobject0.setNameKey("infoCharts");
        newobject0.setPaletteTab("palette-tab-infocharts");
        newobject0.setPaletteTagId(15);
        WebDiagramPaletteTagDAO.save(newobject0);
    }

    public static void createFramesPaletteTag() throws PersistentException {
        WebDiagramPaletteTag newobject0 = WebDiagramPaletteTagDAO.createWebDiagramPaletteTag();
        newobject0.setNameKey("frames");
        newobject0.setPaletteTab("palette-tab-frames");
        newobject0.setPaletteTagId(18);
        WebDiagramPaletteTagDAO.save(newobject0);
    }

    public static void createCollagesPaletteTag() throws PersistentException {
        WebDiagramPaletteTag newobject0 = WebDiagramPaletteTagDAO.createWebDiagramPaletteTag();
        newobject0.setNameKey("collages");
        newobject0.setPaletteTab("palette-tab-collages");
        newobject0.setPaletteTagId(19);
        WebDiagramPaletteTagDAO.save(newobject0);
    }

    public static void createAnimationsPaletteTag() throws PersistentException {
        WebDiagramPaletteTag newobject0 = WebDiagramPaletteTagDAO.createWebDiagramPaletteTag();
        newobject0.setNameKey("animations");
        newobject0.setPaletteTab("palette-tab-animations");
        newobject0.setPaletteTagId(20);
        WebDiagramPaletteTagDAO.save(newobject0);
    }

    /**
     * Saves six asset tags, all of type system:character-action, with tag ids 1 to 6 in array
     * order: character-action is 1 and action-library is 6.
     */
    public static void createAssetTags() throws PersistentException {

        String[] values = { "character-action", "pose", "action.mixamo", "action.vroid", "action.webaverse", "action-library" };
        for (int i = 0; i < values.length; i++) {
            WebAssetTag newobject0 = WebAssetTagDAO.createWebAssetTag();
            newobject0.setType("system:character-action");
            newobject0.setName(values[i]);
            newobject0.setTagId(i + 1);
            WebAssetTagDAO.save(newobject0);
        }
    }

}
