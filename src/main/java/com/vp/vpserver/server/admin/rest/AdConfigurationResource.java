/*
 * Exposes the administration settings of the server under /config as JSON and plain-text REST
 * endpoints. The areas covered are mail, system and organization options, working days and
 * holidays, default client configuration files, licenses, the directory connector, and SAML2
 * identity providers. Most endpoints call checkLogin before doing any work, and each write goes
 * through a PersistentTransaction from VPServerDesignPersistentManager that is committed at the
 * end or rolled back on failure. Uploaded files are passed by id and mapped into the server temp
 * directory by resolveUploadFile. The HTTP session carries pending SAML2 settings from
 * confirmSaml2Configuration to verifySaml2Configuration, so those two calls must happen in that
 * order within one session.
 */
package com.vp.vpserver.server.admin.rest;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vp.vpserver.client.model.install.QueryBaseLicense;
import com.vp.vpserver.server.diagram.rest.WDProjectResource;
import com.vp.vpserver.server.model.DirectoryConnector;
import com.vp.vpserver.server.model.DirectoryConnectorDAO;
import com.vp.vpserver.server.model.Saml2IdP;
import com.vp.vpserver.server.model.Saml2IdPCriteria;
import com.vp.vpserver.server.model.Saml2IdPDAO;
import com.vp.vpserver.server.model.TWModule;
import com.vp.vpserver.server.model.TmHoliday;
import com.vp.vpserver.server.model.TmHolidayDAO;
import com.vp.vpserver.server.model.TmWorkingSetting;
import com.vp.vpserver.server.model.TmWorkingSettingDAO;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPRoleCriteria;
import com.vp.vpserver.server.model.VPServer;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.shared.admin.AdConfigureDSResultDTO;
import com.vp.vpserver.shared.admin.AdDSConnectorSettingDTO;
import com.vp.vpserver.shared.admin.AdDatabaseSettingDTO;
import com.vp.vpserver.shared.admin.AdDefaultClientConfigurationResultDTO;
import com.vp.vpserver.shared.admin.AdDefaultPermissionDTO;
import com.vp.vpserver.shared.admin.AdInstallTeamworkModuleDTO;
import com.vp.vpserver.shared.admin.AdKeyStringValueDTO;
import com.vp.vpserver.shared.admin.AdLicenseKeyResultDTO;
import com.vp.vpserver.shared.admin.AdLogFileDTO;
import com.vp.vpserver.shared.admin.AdMailSettingDTO;
import com.vp.vpserver.shared.admin.AdPasswordComplexityRulesDTO;
import com.vp.vpserver.shared.admin.AdPredefinedHolidayProfileDTO;
import com.vp.vpserver.shared.admin.AdSaml2ProviderDTO;
import com.vp.vpserver.shared.admin.AdSystemInfoDTO;
import com.vp.vpserver.shared.admin.AdSystemSettingsDTO;
import com.vp.vpserver.shared.admin.AdTrustedDeviceSettingsDTO;
import com.vp.vpserver.shared.admin.AdUpdateSystemSettingsDTO;
import com.vp.vpserver.shared.admin.AdVPPanesSettingDTO;
import com.vp.vpserver.shared.admin.AdWorkingSettingDTO;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.mail.MessagingException;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import net.fortuna.ical4j.data.ParserException;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.AppConfig;
import app.org.CryptoKeys;
import app.org.CryptoUtil;
import app.org.DatabaseSettingsStore;
import app.org.HttpUtil;
import app.org.InstanceConfig;
import app.org.LoginSession;
import app.org.MailConfigSync;
import app.org.MailSender;
import app.org.ServerDirectories;
import app.security.IdpSettings;
import app.security.OrganizationSettings;
import app.security.SettingUpdate;
import app.diskusage.InstanceManager;
import app.diskusage.OrganizationIdSequencer;
import app.organization.CreateOrganizationService;
import app.bootstrap.TeamworkServerConfig;
import app.bootstrap.VPServerManager;
import app.pelviria.SelriTiaRefreshController;
import app.pelviria.ThumbnailContextListener;
import app.task.HolidayUtil;
import app.teamwork.SsoLoginResult;
import app.teamwork.SessionUtil;
import app.teamwork.SsoManager;
import app.file.RefreshController;
import app.servercomm.ServerCommFacade;
import app.checkin.SignedTokens;
import app.checkin.UserManager;
import app.ldap.sync.LdapLog;
import app.config.LicenseProduct;
import app.license.LicenseManager2;

import core.io.FileCopier;
import core.util.CryptoHelper;
import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;
import common.info.AppInfo;
import app.org.FileUtils2;
import core.xml.XmlAttribute;
import common.xml.XmlDocument;
import util.xml.XmlElement;
import core.xml.XmlParser;
import core.xml.XmlText;

/**
 * Each endpoint path below is relative to /config. checkLogin and RoleType are used without
 * qualification, so they come from AdResource and its scope rather than from this class.
 */
@Path("/config")
public class AdConfigurationResource extends AdResource {

    /**
     * The servlet request is injected per call and is the only route to the HTTP session, the
     * servlet context and the login state used throughout.
     */
    @Context
    HttpServletRequest request;
    /**
     * The injected servlet response is used by resetAdminPassword to log the caller out and by
     * getDefaultClientConfigurationFile to stream the file body.
     */
    @Context
    HttpServletResponse response;

    @GET
    @Path("/db-setting")
    @Produces(MediaType.APPLICATION_JSON)
    public AdDatabaseSettingDTO getDbSetting() {
        // The database settings are read from the servlet context by DatabaseSettingsStore rather
        // than from the persistent VPServer record used by the mail endpoints.
        checkLogin(request, true);
        return DatabaseSettingsStore.loadSettings(request.getSession().getServletContext());
    }

    @GET
    @Path("/mail-setting")
    @Produces(MediaType.APPLICATION_JSON)
    public AdMailSettingDTO getMailServerSetting() {
        // The DTO is a direct read of the VPServer singleton held by VPServerManager, including
        // the stored password, and nothing is written back.
        checkLogin(request, true);

        AdMailSettingDTO settingDTO = new AdMailSettingDTO();
        VPServer server = VPServerManager.getServer();
        settingDTO.setServerEmail(server.getMailServerEmail());
        settingDTO.setMailServerHost(server.getMailHost());
        // The port is a nullable Integer and is converted to text only when set, so a stored 587
        // becomes "587" while an unset port leaves the DTO field at its default.
        if (server.getMailPort() != null) {
            settingDTO.setMailServerPort(String.valueOf(server.getMailPort()));
        }
        settingDTO.setMailServerUsername(server.getMailUsername());
        settingDTO.setMailServerPassword(server.getMailPassword());
        return settingDTO;
    }

    @PUT
    @Path("/mail-setting")
    @Consumes(MediaType.APPLICATION_JSON)
    public void saveMailServerSetting(AdMailSettingDTO settingDTO) {
        checkLogin(request, true);

        try {
            // The transaction is opened before VPServer is changed so that the save and the commit
            // cover all five mail fields together.
            PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            try {
                VPServer server = VPServerManager.getServer();
                server.setMailServerEmail(settingDTO.getServerEmail());
                server.setMailHost(settingDTO.getMailServerHost());
                // Integer.parseInt needs a decimal string. A NumberFormatException is not a
                // PersistentException, so neither handler below catches it and it propagates to
                // the JAX-RS layer.
                server.setMailPort(Integer.parseInt(settingDTO.getMailServerPort()));
                server.setMailUsername(settingDTO.getMailServerUsername());
                server.setMailPassword(settingDTO.getMailServerPassword());
                // saveServer persists the modified VPServer inside the open transaction, and the
                // commit that follows makes the new values durable.
                VPServerManager.saveServer();
                t.commit();

                // The content repository sync and applyMailSettings run only after a successful
                // commit, so a failed save never pushes half-written settings to the repository or
                // the live mailer.
                MailConfigSync.syncMailConfig(WDProjectResource.getContentRepositoryUrl(request));
                VPServerManager.applyMailSettings();
            } catch (PersistentException ex) {
                ErrorLogger.error(ex);
                t.rollback();
            }
        } catch (PersistentException ex) {
            ErrorLogger.error(ex);
        }
    }

    @POST
    @Path("/mail-setting/test")
    @Produces(MediaType.TEXT_PLAIN)
    public String testSendEmail(@QueryParam("host") String host,
            @QueryParam("port") String port,
            @QueryParam("username") String username, @QueryParam("password") String password,
            @QueryParam("sender") String sender,
            @QueryParam("recipient") String recipient) {
        // Sends one test mail with the given parameters without storing them, so an admin can try
        // settings before saving them through the PUT endpoint.
        checkLogin(request, true);

        // Host and port are required, and null and the empty string are treated alike. Username,
        // password, sender and recipient are passed on unchecked.
        if (host == null || host.length() == 0) {
            throw new BadRequestException("Missing host");
        }
        if (port == null || port.length() == 0) {
            throw new BadRequestException("Missing port");
        }
        // The port is parsed only for validation: "587" passes, while "abc" gives 400 "Invalid
        // port". The original string is what is handed to MailSender.
        try {
            Integer.parseInt(port);
        } catch (NumberFormatException ex) {
            throw new BadRequestException("Invalid port");
        }
        try {
            // MailSender.send receives the recipient, a fixed subject and body, a null argument,
            // and the sender last. Only a MessagingException is handled here.
            MailSender.send(host, port,
                    username, password,
                    recipient, "Test Email from VP Server",
                    "This is a test Email sent from VP Server. "
                            + "If you can read this Email, this means that the mail server settings are correct.",
                    null, sender);
            // A null body means success. A caller tells success from failure by whether any text
            // came back.
            return null;
        } catch (MessagingException ex) {
            ErrorLogger.error(ex);
            // On a send failure the exception text is returned as the response body with a normal
            // status instead of an HTTP error.
            return ex.toString();
        }
    }

    @GET
    @Path("/system/logs")
    @Produces(MediaType.APPLICATION_JSON)
    public AdLogFileDTO[] getSystemLogs() {
        checkLogin(request, true);

        // The log folder is taken as the parent of ErrorLogger's current log file, and only the
        // entries accepted by SystemLogFileFilter are listed.
        File[] files = ErrorLogger.getLogFile().getParentFile().listFiles(new SystemLogFileFilter(this));
        List<AdLogFileDTO> result = new ArrayList<AdLogFileDTO>();
        // listFiles returns null when the folder is missing or cannot be read. That case falls
        // through to an empty array rather than an error.
        if (files != null) {
            // The array is reordered with LogFileNewestFirstComparator before the DTOs are built,
            // so the response keeps the comparator's order.
            Arrays.sort(files, new LogFileNewestFirstComparator(this));
            for (File file : files) {
                AdLogFileDTO f = new AdLogFileDTO();
                f.setName(file.getName());
                f.setLastModified(file.lastModified());
                f.setSize(file.length());
                result.add(f);
            }
        }
        // The result is an array sized to the list, which is empty when no files matched.
        return result.toArray(new AdLogFileDTO[result.size()]);
    }

    /**
     * Maps an upload id from the client to a file inside tmpDir and rejects any id that leaves it.
     * For example, with tmpDir /srv/tmp, id "abc" resolves to /srv/tmp/abc, while "../WEB-INF/x"
     * canonicalises to /srv/WEB-INF/x and gets 400. The file's existence is not checked here, so
     * callers must handle a missing file.
     */
    private static File resolveUploadFile(File tmpDir, String uploadId) {
        File file = new File(tmpDir, uploadId);
        try {
            String base = tmpDir.getCanonicalPath();
            // The trailing separator stops a sibling folder from matching by prefix: /srv/tmp2/a
            // starts with "/srv/tmp" but not with "/srv/tmp/". It also rejects ids such as "" or
            // ".", which resolve to tmpDir itself.
            if (!base.endsWith(File.separator)) {
                base += File.separator;
            }
            if (!file.getCanonicalPath().startsWith(base)) {
                throw new BadRequestException("Invalid upload id");
            }
        } catch (IOException ex) {
            throw new BadRequestException("Invalid upload id");
        }
        return file;
    }

    /**
     * Engineering mode is represented only by the marker file WEB-INF/engineering_mode.txt, and
     * getSystemSettings reports it by checking whether that file exists.
     */
    private boolean setEngineeringMode(@QueryParam("enable") boolean enable) {
        File file = new File(request.getSession().getServletContext().getRealPath("/WEB-INF"),
                "engineering_mode.txt");
        // createNewFile returns false when the marker already exists, so false here can mean the
        // mode was already on.
        if (enable) {
            try {
                return file.createNewFile();
            } catch (IOException ex) {
                ErrorLogger.error(ex);
                return false;
            }
        } else {
            // delete returns false when the marker is absent, so turning off an already disabled
            // mode also yields false. updateSystemSettings ignores the result in any case.
            return file.delete();
        }
    }

    @POST
    @Path("/temp-files/clear")
    public void clearTempFile() {
        // The endpoint does no file work itself and delegates everything to
        // ServerCommFacade.clearAllSessions.
        checkLogin(request, true);

        ServerCommFacade.getInstance().clearAllSessions();
    }

    @GET
    @Path("/system-info")
    @Produces(MediaType.APPLICATION_JSON)
    public AdSystemInfoDTO getSystemInfo() {
        checkLogin(request, true);

        AdSystemInfoDTO result = new AdSystemInfoDTO();
        // The version and build strings are fixed literals, and only the build number takes the
        // AppInfo.BUILD_NUMBER_PREFIX prefix.
        result.setProductVersion("18.1");
        result.setProductBuildNumber(AppInfo.BUILD_NUMBER_PREFIX + "20260628");
        result.setProjectBuildNumber("20260622");
        // JVM system properties are listed only when the instance is not a non-default
        // organization. Otherwise the environments field stays unset.
        if (!InstanceConfig.isNonDefaultOrganization()) {
            Properties properties = System.getProperties();
            Enumeration<?> keys = properties.keys();
            List<AdKeyStringValueDTO> pairs = new ArrayList<AdKeyStringValueDTO>();
            while (keys.hasMoreElements()) {
                Object key = keys.nextElement();
                Object value = properties.get(key);

                AdKeyStringValueDTO n = new AdKeyStringValueDTO();
                n.setId(key.toString());
                // Each property becomes an id/value pair, and a null value is kept as null instead
                // of being turned into the text "null".
                n.setValue(value != null ? value.toString() : null);
                pairs.add(n);
            }
            // The pairs are reordered with SystemPropertyNameComparator, because Properties
            // enumerates keys in hash order.
            Collections.sort(pairs, new SystemPropertyNameComparator(this));
            result.setEnvironments(pairs.toArray(new AdKeyStringValueDTO[pairs.size()]));
        }
        return result;
    }

    @GET
    @Path("/webinf-path")
    @Produces(MediaType.TEXT_PLAIN)
    public String getWebInfoPath() {
        checkLogin(request, true);

        ServletContext servletContext = request.getSession().getServletContext();
        // getRealPath("/") may or may not end with a separator. It is normalised first, so
        // "/opt/app" and "/opt/app/" both give "/opt/app/WEB-INF/".
        String path = servletContext.getRealPath("/");
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        return path + "WEB-INF" + File.separator;
    }

    @POST
    @Path("/install/teamwork")
    @Consumes(MediaType.APPLICATION_JSON)
    public void installTeamworkModule(AdInstallTeamworkModuleDTO dto) {
        // The install steps run in a fixed order: mark the module enabled and configured, record
        // the repository folder, store the optional license, activate, then start the thumbnail
        // listener and refresh controllers.
        checkLogin(request, true);

        // The module flags are saved before anything else, so they stay set even if a later step
        // fails.
        TWModule module = TeamworkServerConfig.getModule();
        module.setEnabled(true);
        module.setConfigured(true);
        TeamworkServerConfig.saveModule();

        try {
            // A failure to save the repository folder is only logged as a warning, and
            // installation continues with activation.
            VPOrganization org = InstanceConfig.getOrganization();
            org.setRepositoryFolder(dto.getRepositoryPath());
            VPOrganizationDAO.save(org);
        } catch (PersistentException ex) {
            ErrorLogger.warn(ex);
        }

        ServletContext servletContext = request.getSession().getServletContext();
        String webAppPath = servletContext.getRealPath("/WEB-INF");
        try {
            String licenseUploadId = dto.getLicenseUploadId();
            // The license upload is optional and a null id skips it. An IOException while storing
            // it is logged, and installation goes on.
            if (licenseUploadId != null) {
                File tmpDir = ServerDirectories.getInstance().getTmpDir(servletContext);
                File file = resolveUploadFile(tmpDir, licenseUploadId);
                // storeZvplFile receives the product kind, the resolved upload file and the
                // WEB-INF path, and stores the file as the Teamwork license.
                TeamworkServerConfig.storeZvplFile(LicenseProduct.Teamwork, file, webAppPath);
            }
        } catch (IOException ex) {
            ErrorLogger.error(ex);
        }

        // Activation receives the repository path taken straight from the DTO, not the value saved
        // on the organization above.
        TeamworkServerConfig.activateTeamwork(dto.getRepositoryPath(), webAppPath, request);

        // The thumbnail listener instance is static and may be null. It is initialised only when
        // it exists.
        if (ThumbnailContextListener._instance != null) {
            ThumbnailContextListener._instance.init();
        }
        // The ID sequencers and the three refresh controllers are initialised only after
        // activation has run.
        OrganizationIdSequencer.initializeAll();
        app.task.RefreshController.initialize();
        SelriTiaRefreshController.initialize();
        RefreshController.initialize();
    }

    @POST
    @Path("/install/publication")
    @Consumes(MediaType.APPLICATION_JSON)
    public void installPublicationModule(AdInstallTeamworkModuleDTO dto) {
        // The publication install skips the module flags and the repository folder. It stores the
        // optional Publication license and then activates publication with the servlet context.
        checkLogin(request, true);

        ServletContext servletContext = request.getSession().getServletContext();
        String webAppPath = servletContext.getRealPath("/WEB-INF");
        try {
            String licenseUploadId = dto.getLicenseUploadId();
            if (licenseUploadId != null) {
                File tmpDir = ServerDirectories.getInstance().getTmpDir(servletContext);
                File file = resolveUploadFile(tmpDir, licenseUploadId);
                TeamworkServerConfig.storeZvplFile(LicenseProduct.Publication, file, webAppPath);
            }
        } catch (IOException ex) {
            ErrorLogger.error(ex);
        }

        TeamworkServerConfig.activatePublication(webAppPath, servletContext, request);
    }

    @GET
    @Path("/system")
    @Produces(MediaType.APPLICATION_JSON)
    public AdSystemSettingsDTO getSystemSettings() {
        // checkLogin is called with false here, and the isAdmin and manager-role flags computed
        // next decide which parts of the result are filled for this caller.
        checkLogin(request, false);

        boolean loginAsAdmin = LoginSession.isAdmin(request.getSession());
        // The manager role is enough for the sections gated by loginAsAdminOrManager. Purge
        // history and engineering mode need loginAsAdmin.
        boolean loginAsAdminOrManager = loginAsAdmin || LoginSession.hasManagerRole(request.getSession());
        try {
            VPOrganization org = InstanceConfig.getOrganization();

            AdSystemSettingsDTO result = new AdSystemSettingsDTO();
            // The email counts as confirmed once the organization has no confirmation token
            // pending.
            result.setEmailConfirmed(org.getConfirmationToken() == null);
            result.setSupportGoogleLogin(org.getSupportGoogleAccount());
            result.setSupportDesktop(org.getVpDesktopOptions());
            // Tabular is always reported as true here, whatever enableTabular flag
            // updateSystemSettings stores on VPServer.
            result.setEnableTabular(true);
            result.setVpOnline(InstanceManager.isOnline());
            // In cloud or embedded mode, admins and managers see disk usage and the query-base
            // license, and only admins see the license status. Elsewhere, admins and managers see
            // the repository path, the license status and the query-base license.
            if (InstanceConfig.isCloudOrEmbedded()) {
                if (loginAsAdminOrManager) {
                    result.setCurrentSize(org.getCurrentDiskUsage());
                    result.setTotalSize(org.getDiskUsageLimit());
                    result.setQueryBaseLicense(QueryBaseLicense.toDTO(InstanceConfig.getLicense()));
                }
                // The license status is computed from the WEB-INF folder of this web application
                // on every call.
                if (loginAsAdmin) {
                    result.setLicenseStatus(LicenseManager2.getInstance().getLicenseStatus(new File(request.getSession().getServletContext().getRealPath("/WEB-INF"))));
                }
            } else {
                if (loginAsAdminOrManager) {
                    result.setRepositoryPath(org.getRepositoryFolder());
                    result.setLicenseStatus(LicenseManager2.getInstance().getLicenseStatus(new File(request.getSession().getServletContext().getRealPath("/WEB-INF"))));
                    result.setQueryBaseLicense(QueryBaseLicense.toDTO(InstanceConfig.getLicense()));
                }
            }
            // The server base URL and every field up to the SAML2 names are filled for any
            // logged-in caller, whatever the role.
            result.setServerBaseUrl(InstanceConfig.getServerBaseUrl());
            result.setPredefinedHolidayProfiles(getPredefinedHolidayProfiles());
            result.setWorkingSetting(getWorkingSetting());
            result.setDsConnectorSetting(buildDsConnectorSetting());
            result.setDefaultClientConfiguration(getClientConfiguration(org));
            result.setPanesSetting(getPanesSetting());
            result.setSaml2IdPName(getSaml2IdpName());
            result.setSaml2SpEntityId(getSaml2SpEntityId());
            if (loginAsAdmin) {
                // A stored null purge flag is treated as true. updateSystemSettings uses the same
                // default, so an unset flag reads and compares as on.
                Boolean purgeDeltaHistory = TeamworkServerConfig.getModule().getPurge();
                if (purgeDeltaHistory == null) {
                    purgeDeltaHistory = true;
                }
                result.setPurgeDeltaHistory(purgeDeltaHistory);
                // Engineering mode is reported from the presence of the marker file that
                // setEngineeringMode creates or deletes.
                result.setEngineeringMode(
                        new File(request.getSession().getServletContext().getRealPath("/WEB-INF"),
                                "engineering_mode.txt").exists());
            }
            if (loginAsAdminOrManager) {
                AdDefaultPermissionDTO defaultPermission = new AdDefaultPermissionDTO();
                defaultPermission.setCreateProject(org.getAllowCreateProject());
                defaultPermission.setCreateMember(org.getAllowCreateMember());
                result.setDefaultPermissionDTO(defaultPermission);
            }
            if (loginAsAdminOrManager) {
                // OrganizationSettings is built for the organization id with exactly the eight
                // keys read below, and each getter supplies its default when a key is absent.
                OrganizationSettings settings = new OrganizationSettings(org.getId(), new String[]{
                            "password-complexity-rules.enable",
                            "password-complexity-rules.characters.enable",
                            "password-complexity-rules.minimum-length.enable",
                            "password-complexity-rules.disallowed-initial.enable",
                            "password-complexity-rules.expiry-days.enable",
                            "password-complexity-rules.minimum-length",
                            "password-complexity-rules.disallowed-initial",
                            "password-complexity-rules.expiry-days"
                        });
                // Missing enable flags read as false and missing numbers as 0, while a missing
                // disallowed initial comes back from getValue without a default.
                boolean on = settings.getBoolean("password-complexity-rules.enable", false);
                boolean charCatOn = settings.getBoolean("password-complexity-rules.characters.enable", false);
                boolean minLenOn = settings.getBoolean("password-complexity-rules.minimum-length.enable", false);
                boolean initialOn = settings.getBoolean("password-complexity-rules.disallowed-initial.enable", false);
                boolean expiryDaysOn = settings.getBoolean("password-complexity-rules.expiry-days.enable", false);
                // The minimum length and expiry days are stored as text, and getInt converts them,
                // for example "8" to 8.
                int minLen = settings.getInt("password-complexity-rules.minimum-length", 0);
                String initial = settings.getValue("password-complexity-rules.disallowed-initial");
                int expiryDays = settings.getInt("password-complexity-rules.expiry-days", 0);

                AdPasswordComplexityRulesDTO passwordComplexityRules = new AdPasswordComplexityRulesDTO();
                passwordComplexityRules.setOn(on);
                passwordComplexityRules.setCharCatOn(charCatOn);
                passwordComplexityRules.setMinLenOn(minLenOn);
                passwordComplexityRules.setInitialOn(initialOn);
                passwordComplexityRules.setExpiryDaysOn(expiryDaysOn);
                passwordComplexityRules.setMinLen(minLen);
                passwordComplexityRules.setInitial(initial);
                passwordComplexityRules.setExpiryDays(expiryDays);
                result.setPasswordComplexityRulesDTO(passwordComplexityRules);

            }

            if (loginAsAdminOrManager) {
                AdTrustedDeviceSettingsDTO trustedDeviceSettings = new AdTrustedDeviceSettingsDTO();
                trustedDeviceSettings.setTrustedDeviceExpiredTime(org.getTrustedDeviceExpiration());
                result.setTrustedDeviceSettingsDTO(trustedDeviceSettings);
            }

            return result;
        } catch (Throwable t) {
            ErrorLogger.error(t);
            throw new InternalServerErrorException(t.getMessage());
        }
    }

    @PUT
    @Path("/system")
    @Consumes(MediaType.APPLICATION_JSON)
    public void updateSystemSettings(AdUpdateSystemSettingsDTO info) {
        // A single transaction covers every part written below, and any failure rolls them all
        // back together.
        checkLogin(request, false);

        boolean loginAsAdmin = LoginSession.isAdmin(request.getSession());
        boolean loginAsAdminOrManager = loginAsAdmin || LoginSession.hasManagerRole(request.getSession());
        PersistentTransaction transaction = null;
        try {
            // The transaction opens before any check, so even a request that changes nothing
            // begins and commits one.
            transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

            // Only admins and managers may rename the organization or change its base URL.
            if (loginAsAdminOrManager) {
                updateOrganization(info.getOrganizationName(), info.getServerBaseUrl());
            }

            // The working setting, panes and trusted-device expiry are written for any logged-in
            // caller whenever the matching part is present. A null part is skipped.
            if (info.getWorkingSetting() != null) {
                saveWorkingSetting(info.getWorkingSetting());
            }
            if (info.getPanesSetting() != null) {
                savePanesSetting(info.getPanesSetting());
            }

            // A non-null DTO is enough to write the expiry, and a null expiry time inside it is
            // stored as null.
            AdTrustedDeviceSettingsDTO trustedDeviceSettingsDTO = info.getTrustedDeviceSettingsDTO();
            if (trustedDeviceSettingsDTO != null) {
                saveTrustedDeviceExpiration(trustedDeviceSettingsDTO.getTrustedDeviceExpiredTime());
            }

            if (loginAsAdmin) {
                // The purge flag is rewritten only when it differs from the stored value, with
                // null counted as true. For example, stored null and request true cause no write.
                Boolean purgeDeltaHistory = TeamworkServerConfig.getModule().getPurge();
                if (purgeDeltaHistory == null) {
                    purgeDeltaHistory = true;
                }
                // isPurgeDeltaHistory returns a primitive while the stored value is unboxed, so
                // the comparison is between two plain booleans.
                if (info.isPurgeDeltaHistory() != purgeDeltaHistory.booleanValue()) {
                    TeamworkServerConfig.getModule().setPurge(info.isPurgeDeltaHistory());
                    TeamworkServerConfig.saveModule();
                }
                // Engineering mode is set to the requested value on every admin update, and the
                // boolean result of the file operation is ignored.
                setEngineeringMode(info.isEngineeringMode());
            }
            if (loginAsAdminOrManager) {
                AdDefaultPermissionDTO defaultPermissionDTO = info.getDefaultPermissionDTO();

                // The Google login and desktop flags are saved only when the default permission
                // DTO is present, because they share the same organization save.
                if (defaultPermissionDTO != null) {
                    VPOrganization org = InstanceConfig.getOrganization();
                    org.setAllowCreateProject(defaultPermissionDTO.getCreateProject());
                    org.setAllowCreateMember(defaultPermissionDTO.getCreateMember());
                    org.setSupportGoogleAccount(info.isSupportGoogleLogin());
                    org.setVpDesktopOptions(info.isSupportDesktop());
                    VPOrganizationDAO.save(org);
                }
            }
            if (loginAsAdminOrManager) {
                AdPasswordComplexityRulesDTO passwordComplexityRulesDTO = info.getPasswordComplexityRulesDTO();
                if (passwordComplexityRulesDTO != null) {
                    // The password rules are stored as text under the same keys getSystemSettings
                    // reads. For example, on=true becomes "true" and minLen 8 becomes "8".
                    OrganizationSettings.saveSettings(InstanceConfig.getDefaultOrganizationId(), new SettingUpdate[]{
                                new SettingUpdate("password-complexity-rules.enable", String.valueOf(passwordComplexityRulesDTO.isOn())),
                                new SettingUpdate("password-complexity-rules.characters.enable", String.valueOf(passwordComplexityRulesDTO.isCharCatOn())),
                                new SettingUpdate("password-complexity-rules.minimum-length.enable", String.valueOf(passwordComplexityRulesDTO.isMinLenOn())),
                                new SettingUpdate("password-complexity-rules.disallowed-initial.enable", String.valueOf(passwordComplexityRulesDTO.isInitialOn())),
                                new SettingUpdate("password-complexity-rules.expiry-days.enable", String.valueOf(passwordComplexityRulesDTO.isExpiryDaysOn())),
                                new SettingUpdate("password-complexity-rules.minimum-length", String.valueOf(passwordComplexityRulesDTO.getMinLen())),
                                new SettingUpdate("password-complexity-rules.disallowed-initial", passwordComplexityRulesDTO.getInitial()),
                                new SettingUpdate("password-complexity-rules.expiry-days", String.valueOf(passwordComplexityRulesDTO.getExpiryDays())),});
                }
            }

            // The tabular flag is skipped for instance type 1 and is saved only when it differs
            // from the value on VPServer.
            if (InstanceConfig.getInstance().getType() != 1
                    && info.getEnableTabular() != VPServerManager.getServer().getEnableTabular()) {
                VPServerManager.getServer().setEnableTabular(info.getEnableTabular());
                VPServerManager.saveServer();
            }

            // The commit comes last, so a failure in any earlier part leaves every part unsaved.
            transaction.commit();
        } catch (Throwable t) {
            // A failure during rollback is only logged. The original error is the one reported as
            // 500.
            if (transaction != null) {
                try {
                    transaction.rollback();
                } catch (Throwable ex) {
                    ErrorLogger.error(ex);
                }
            }
            ErrorLogger.error(t);
            throw new InternalServerErrorException(t.getMessage());
        }
    }

    @PUT
    @Path("/license/{uploadId}")
    @Produces(MediaType.APPLICATION_JSON)
    public AdLicenseKeyResultDTO setLicenseKey(@PathParam("uploadId") String uploadId) {
        // The upload is stored as the Teamwork license under WEB-INF. An IOException is only
        // logged, so the validity check below still runs against whatever license is on disk.
        checkLogin(request, true);

        ServletContext servletContext = request.getSession().getServletContext();
        try {
            // resolveUploadFile rejects ids that leave the temp folder with 400 before anything is
            // stored.
            File file = resolveUploadFile(ServerDirectories.getInstance().getTmpDir(servletContext), uploadId);
            TeamworkServerConfig.storeZvplFile(LicenseProduct.Teamwork, file, servletContext.getRealPath("/WEB-INF"));
        } catch (IOException ex) {
            ErrorLogger.error(ex);
        }

        boolean success;
        // Success needs both a license present under WEB-INF and isLicenseValid returning true.
        // With no license, the result is false without calling isLicenseValid.
        if (LicenseManager2.getInstance().hasLicense(new File(servletContext.getRealPath("/WEB-INF")))) {
            success = LicenseManager2.getInstance().isLicenseValid();
        } else {
            success = false;
        }
        AdLicenseKeyResultDTO result = new AdLicenseKeyResultDTO();
        result.setSuccess(success);
        // The AppConfig feature flags are copied into the result whether or not the license is
        // valid.
        result.setFcPublisher(AppConfig.fcPublisher);
        result.setFcIxrevan(AppConfig.fcIxrevan);
        result.setFcUeXceler(AppConfig.fcUeXceler);
        result.setFcQuery(AppConfig.fcQuery);
        result.setFcConfigClientPermission(AppConfig.fcConfigClientPermission);
        return result;
    }

    /**
     * Renames the organization and re-signs the two name-bound tokens so they still verify under
     * the new name. Each token is checked against the old name before setName runs, because doing
     * it afterwards would verify against the wrong name.
     */
    private void updateOrganization(@QueryParam("organizationName") String name,
            @QueryParam("serverBaseUrl") String serverBaseUrl) throws PersistentException {
        VPOrganization org = InstanceConfig.getOrganization();
        // The signed text is verified with the old name. When verification returns null, the token
        // is left as it was and no new one is created.
        if (org.getBefore141() != null) {
            String text = SignedTokens.verifyText(org.getName(), org.getBefore141());
            if (text != null) {
                org.setBefore141(SignedTokens.signText(name, text));
            }
        }
        // The evaluation expiry is a signed Long. When it verifies, the same expiry value is
        // re-signed under the new name.
        if (org.getEvaluationExpiryDate() != null) {
            Long expire = SignedTokens.verifyToken(org.getName(), org.getEvaluationExpiryDate());
            if (expire != null) {
                org.setEvaluationExpiryDate(SignedTokens.createToken(name, expire));
            }
        }
        org.setName(name);
        // The base URL is left alone for instance type 1 and when the parameter is null.
        if (InstanceConfig.getInstance().getType() != 1) {
            if (serverBaseUrl != null) {
                // A non-blank URL gets a trailing slash, so "host/app" becomes "host/app/". A
                // blank string is stored as it is.
                if (serverBaseUrl.trim().length() > 0 && !serverBaseUrl.endsWith("/")) {
                    serverBaseUrl += "/";
                }
                org.setServerBaseUrl(serverBaseUrl);
            }
        }
        VPOrganizationDAO.save(org);
    }

    /**
     * Copies the five pane visibility flags of the organization into a DTO. savePanesSetting
     * writes the same five flags back.
     */
    private AdVPPanesSettingDTO getPanesSetting() {
        VPOrganization organization = InstanceConfig.getOrganization();
        AdVPPanesSettingDTO dto = new AdVPPanesSettingDTO();
        dto.setShowDiagramNavigator(organization.getShowPaneDiagramNavigator());
        dto.setShowModelExplorer(organization.getShowPaneModelExplorer());
        dto.setShowClassRepository(organization.getShowPaneClassRepository());
        dto.setShowLogicalView(organization.getShowPaneLogicalView());
        dto.setShowDiagramBacklog(organization.getShowPaneDiagramBacklog());
        return dto;
    }

    /**
     * All five pane flags are overwritten from the DTO, so the client must send every flag, not
     * only the changed ones.
     */
    private void savePanesSetting(AdVPPanesSettingDTO panesDTO) throws PersistentException {
        VPOrganization organization = InstanceConfig.getOrganization();
        organization.setShowPaneDiagramNavigator(panesDTO.getShowDiagramNavigator());
        organization.setShowPaneModelExplorer(panesDTO.getShowModelExplorer());
        organization.setShowPaneClassRepository(panesDTO.getShowClassRepository());
        organization.setShowPaneLogicalView(panesDTO.getShowLogicalView());
        organization.setShowPaneDiagramBacklog(panesDTO.getShowDiagramBacklog());
        VPOrganizationDAO.save(organization);
    }

    /**
     * The value is stored unchanged, including null, and no range is checked here.
     */
    private void saveTrustedDeviceExpiration(Integer TrustedDeviceExpirationTime) throws PersistentException {
        VPOrganization organization = InstanceConfig.getOrganization();
        organization.setTrustedDeviceExpiration(TrustedDeviceExpirationTime);
        VPOrganizationDAO.save(organization);
    }

    @PUT
    @Path("/client-config/{uploadId}/{configFile}")
    @Produces(MediaType.APPLICATION_JSON)
    public AdDefaultClientConfigurationResultDTO setDefaultClientConfiguration(@PathParam("uploadId") String uploadId,
            @PathParam("configFile") String configName) {
        // Uploading a default client configuration needs the Manager role.
        checkLogin(request, RoleType.Manager);

        // Only these two file names are accepted, which also keeps configName from naming any
        // other file in client_config.
        if (!"UserSpecific.options".equals(configName) && !"vplauncher.vmoptions".equals(configName)) {
            throw new BadRequestException("Unsupported Configuration: " + configName);
        }
        VPOrganization org = InstanceConfig.getOrganization();
        if (org == null) {
            throw new InternalServerErrorException("Failed to get organization");
        }
        // client_config sits in the organization's repository folder, and mkdirs creates it on
        // first use.
        File configFolder = new File(org.getRepositoryFolder(), "client_config");
        configFolder.mkdirs();
        ServletContext servletContext = request.getSession().getServletContext();
        // The upload is copied over any existing file with the same name. The response then
        // reflects which of the two files now exist.
        FileCopier.copyFile(resolveUploadFile(ServerDirectories.getInstance().getTmpDir(servletContext), uploadId),
                new File(configFolder, configName));

        return getClientConfiguration(org);
    }

    @GET
    @Path("/client-config")
    @Produces(MediaType.APPLICATION_JSON)
    public AdDefaultClientConfigurationResultDTO getDefaultClientConfiguration() {
        // This read has no login check and returns only which of the two config file names exist.
        VPOrganization org = InstanceConfig.getOrganization();
        if (org == null) {
            throw new InternalServerErrorException("Failed to get organization");
        }
        return getClientConfiguration(org);
    }

    /**
     * Reports each of the two known config files by name only when it exists. For example, if only
     * vplauncher.vmoptions is present, the user-specific field stays null.
     */
    private static AdDefaultClientConfigurationResultDTO getClientConfiguration(VPOrganization org) {
        File configFolder = new File(org.getRepositoryFolder(), "client_config");
        AdDefaultClientConfigurationResultDTO result = new AdDefaultClientConfigurationResultDTO();
        if (new File(configFolder, "UserSpecific.options").exists()) {
            result.setUserSpecificOptions("UserSpecific.options");
        }
        if (new File(configFolder, "vplauncher.vmoptions").exists()) {
            result.setVplauncherVmoptions("vplauncher.vmoptions");
        }
        return result;
    }

    @GET
    @Path("/client-config/{configFile}")
    @Produces(MediaType.APPLICATION_OCTET_STREAM)
    public Response getDefaultClientConfigurationFile(@Context HttpServletResponse response,
            @PathParam("configFile") String configName,
            @QueryParam("download") boolean download) throws IOException {

        // The same two-name whitelist as the upload applies, so no other file can be streamed.
        if (!"UserSpecific.options".equals(configName) && !"vplauncher.vmoptions".equals(configName)) {
            throw new BadRequestException("Unsupported Configuration: " + configName);
        }
        VPOrganization org = InstanceConfig.getOrganization();
        if (org == null) {
            throw new InternalServerErrorException("Failed to get organization");
        }
        File configFolder = new File(org.getRepositoryFolder(), "client_config");
        File configFile = new File(configFolder, configName);
        if (!configFile.exists()) {
            throw new NotFoundException("Config not found: " + configName);
        }

        // With download=true the file is sent as an attachment under its config name. Otherwise no
        // Content-Disposition header is set.
        if (download) {
            response.setContentType(MediaType.APPLICATION_OCTET_STREAM);
            response.setHeader("Content-Disposition", "attachment; filename=\"" + configName + "\"");
        }

        // The body is written straight to the servlet output stream, and both streams are closed
        // even when the copy fails.
        OutputStream output = this.response.getOutputStream();
        final FileInputStream in = new FileInputStream(configFile);
        try {
            FileUtils2.copy(in, output);
        } finally {
            in.close();
            output.close();
        }
        // The Response carries no entity, because the file bytes have already been written to the
        // stream above.
        return Response.ok().build();
    }

    @DELETE
    @Path("/client-config/{configFile}")
    public Response deleteDefaultClientConfiguration(@PathParam("configFile") String configName) {
        // Deletion needs the Manager role and uses the same two-name whitelist.
        checkLogin(request, RoleType.Manager);

        if (!"UserSpecific.options".equals(configName) && !"vplauncher.vmoptions".equals(configName)) {
            throw new BadRequestException("Unsupported Configuration: " + configName);
        }
        VPOrganization org = InstanceConfig.getOrganization();
        if (org == null) {
            throw new InternalServerErrorException("Failed to get organization");
        }
        File configFolder = new File(org.getRepositoryFolder(), "client_config");
        File configFile = new File(configFolder, configName);
        if (!configFile.exists()) {
            throw new NotFoundException("Config not found: " + configName);
        }
        // The return value of delete is ignored, so the call answers 200 once the file existed.
        configFile.delete();

        return Response.ok().build();
    }

    /**
     * Creates the working setting on first use and overwrites all seven weekday flags. The
     * predefined holiday profile is left untouched.
     */
    private void saveWorkingSetting(AdWorkingSettingDTO workingSetting) throws PersistentException {
        TmWorkingSetting setting = HolidayUtil.getWorkingSetting();
        if (setting == null) {
            setting = TmWorkingSettingDAO.createTmWorkingSetting();
        }
        setting.setMonday(workingSetting.isMonday());
        setting.setTuesday(workingSetting.isTuesday());
        setting.setWednesday(workingSetting.isWednesday());
        setting.setThursday(workingSetting.isThursday());
        setting.setFriday(workingSetting.isFriday());
        setting.setSaturday(workingSetting.isSaturday());
        setting.setSunday(workingSetting.isSunday());
        TmWorkingSettingDAO.save(setting);
    }

    /**
     * The profile list comes unchanged from HolidayUtil.getProfiles.
     */
    private AdPredefinedHolidayProfileDTO[] getPredefinedHolidayProfiles() {
        return HolidayUtil.getProfiles();
    }

    /**
     * Returns null when no working setting exists yet, so getSystemSettings then carries a null
     * working setting.
     */
    private AdWorkingSettingDTO getWorkingSetting() throws PersistentException {
        TmWorkingSetting setting = HolidayUtil.getWorkingSetting();
        AdWorkingSettingDTO workingSetting = null;
        // Besides the weekdays, the DTO also carries the chosen predefined holiday profile, which
        // may be null.
        if (setting != null) {
            workingSetting = new AdWorkingSettingDTO();
            workingSetting.setMonday(setting.getMonday());
            workingSetting.setTuesday(setting.getTuesday());
            workingSetting.setWednesday(setting.getWednesday());
            workingSetting.setThursday(setting.getThursday());
            workingSetting.setFriday(setting.getFriday());
            workingSetting.setSaturday(setting.getSaturday());
            workingSetting.setSunday(setting.getSunday());
            workingSetting.setPredefinedHolidayProfile(setting.getPredefinedHolidayProfile());
        }
        return workingSetting;
    }

    @PUT
    @Path("/holiday/profiles/{profileId}")
    public void setPredefinedHolidayProfile(@PathParam("profileId") String profileId) {
        // Any logged-in caller, as decided by checkLogin with false, may switch the holiday
        // profile.
        checkLogin(request, false);

        PersistentTransaction transaction = null;
        try {
            if ("none".equals(profileId)) { // User choose none.
                // "none" deletes every holiday and the working setting itself. If no setting
                // exists, nothing is done and no transaction is opened.
                TmWorkingSetting setting = HolidayUtil.getWorkingSetting();
                if (setting != null) {
                    transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
                    // listTmHolidayByQuery with two nulls is used to list every holiday, all of
                    // which are then deleted.
                    TmHoliday[] holidays = TmHolidayDAO.listTmHolidayByQuery(null, null);
                    for (TmHoliday holiday : holidays) {
                        TmHolidayDAO.delete(holiday);
                    }
                    TmWorkingSettingDAO.delete(setting);
                    transaction.commit();
                }

            } else if (profileId != null) {
                // Any other id switches the profile. A missing working setting is created first.
                TmWorkingSetting setting = HolidayUtil.getWorkingSetting();
                if (setting == null) {
                    setting = TmWorkingSettingDAO.createTmWorkingSetting();
                }
                // Re-selecting the current profile does nothing. Otherwise all holidays are
                // cleared before the new profile is imported, so holidays from the old profile
                // never remain.
                if (setting.getPredefinedHolidayProfile() == null
                        || !setting.getPredefinedHolidayProfile().equals(profileId)) {
                    transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
                    TmHoliday[] holidays = TmHolidayDAO.listTmHolidayByQuery(null, null);
                    for (TmHoliday holiday : holidays) {
                        TmHolidayDAO.delete(holiday);
                    }
                    // The profile id is saved on the setting before HolidayUtil.importProfile
                    // runs, and both happen inside the same transaction.
                    setting.setPredefinedHolidayProfile(profileId);
                    TmWorkingSettingDAO.save(setting);
                    HolidayUtil.importProfile(profileId);
                    transaction.commit();
                }

            }

        } catch (Throwable t) {
            if (transaction != null) {
                try {
                    transaction.rollback();
                } catch (Throwable ex) {
                    ErrorLogger.error(ex);
                }
            }
            ErrorLogger.error(t);
            throw new InternalServerErrorException(t.getMessage());
        }
    }

    /**
     * Imports holidays for a single year from an uploaded calendar file and returns how many were
     * imported. The working setting then has no predefined profile, and the upload is deleted
     * whatever the outcome.
     */
    @PUT
    @Path("/holiday/profiles/upload/{uploadResult}")
    public int uploadHolidayProfile(@PathParam("uploadResult") String uploadResult) {
        checkLogin(request, false);

        PersistentTransaction transaction = null;
        File file = null;
        InputStream input = null;
        try {

            transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

            // The upload id is resolved inside the temp folder, and the file is kept in a variable
            // so the finally block can delete it.
            file = resolveUploadFile(ServerDirectories.getInstance().getTmpDir(request.getSession().getServletContext()), uploadResult);
            // detectYear returns -1 when holidays cross a year boundary, and that case is rejected
            // with 400.
            int year = HolidayUtil.detectYear(file);
            if (year == -1) {
                throw new BadRequestException("The calendar file you uploaded contains holiday crossing a year which is not supported.");
            }
            // The stream is assigned inline so the finally block can close it even when importYear
            // fails.
            int count = HolidayUtil.importYear(year, input = new FileInputStream(file));
            TmWorkingSetting setting = HolidayUtil.getWorkingSetting();
            if (setting == null) {
                setting = TmWorkingSettingDAO.createTmWorkingSetting();
            }
            // Clearing the predefined profile marks the holidays as a custom upload. Selecting a
            // profile later clears them again.
            setting.setPredefinedHolidayProfile(null);
            TmWorkingSettingDAO.save(setting);
            transaction.commit();
            return count;

        } catch (Throwable t) {
            if (transaction != null) {
                try {
                    transaction.rollback();
                } catch (Throwable ex) {
                    ErrorLogger.error(ex);
                }
            }
            // A WebApplicationException such as the 400 above is rethrown unchanged, so the client
            // sees the real status.
            if (t instanceof WebApplicationException) {
                throw (WebApplicationException) t;
            }
            // A calendar parse failure from ical4j becomes 400 with a fixed message. Every other
            // failure becomes 500.
            if (t instanceof ParserException) {
                ErrorLogger.error(t);
                throw new BadRequestException("The file is not a valid .ics file.");
            }
            ErrorLogger.error(t);
            throw new InternalServerErrorException(t.getMessage());
        } finally {
            // If closing the stream fails, the finally block throws 500.
            if (input != null) {
                try {
                    input.close();
                } catch (Throwable ex) {
                    ErrorLogger.error(ex);
                    throw new InternalServerErrorException(ex.getMessage());
                }
            }

            // The upload is deleted whether the import succeeded or not. If immediate deletion
            // fails, it is scheduled for JVM exit.
            if (file != null && file.exists()) {
                if (!file.delete()) {
                    file.deleteOnExit();
                }
            }
        }
    }

    /**
     * Starts or restarts pairing of the directory connector. An existing connector first has its
     * LDAP users reset. The connector then gets a new 32-character token and a generation time,
     * and the response says when the token stops being valid.
     */
    @POST
    @Path("/sso/directory-service")
    @Produces(MediaType.APPLICATION_JSON)
    public AdConfigureDSResultDTO configureDSConnector() {
        checkLogin(request, false);

        PersistentTransaction transaction = null;
        try {
            try {
                transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

                // Two nulls load the single connector row. Only the first-time path creates one,
                // and reconfiguring an existing connector resets LDAP users.
                DirectoryConnector connector = DirectoryConnectorDAO.loadDirectoryConnectorByQuery(null, null);
                if (connector == null) {
                    connector = DirectoryConnectorDAO.createDirectoryConnector();
                } else {
                    resetLdapUsers();
                }
                // The token is produced by generateCommunicationKey and stored on the connector.
                // The same text is returned to the caller.
                String communicationToken = generateCommunicationKey(32);
                connector.setCommunicationToken(communicationToken);
                connector.setGeneratedAt(System.currentTimeMillis());
                DirectoryConnectorDAO.save(connector);

                transaction.commit();

                AdConfigureDSResultDTO result = new AdConfigureDSResultDTO();
                result.setCommunicationToken(communicationToken);
                // The token is valid for 1000*60*30 = 1,800,000 ms after generation. For example,
                // generatedAt 1,000,000 gives validTo 2,800,000.
                result.setValidTo(connector.getGeneratedAt() + 1000 * 60 * 30);
                result.setProductVersion("18.1");
                return result;
            } catch (Throwable t) {
                // The inner handler rolls back and rethrows. The outer handler logs and turns any
                // failure into 500.
                if (transaction != null) {
                    transaction.rollback();
                }
                throw t;
            }
        } catch (Throwable t) {
            ErrorLogger.error(t);
            throw new InternalServerErrorException(t.getMessage());
        }
    }

    @GET
    @Path("/sso/directory-service")
    @Produces(MediaType.APPLICATION_JSON)
    public AdDSConnectorSettingDTO getDSConnectorSetting() {
        checkLogin(request, false);

        try {
            return buildDsConnectorSetting();
        } catch (Throwable t) {
            ErrorLogger.error(t);
            throw new InternalServerErrorException(t.getMessage());
        }
    }

    /**
     * The connector counts as configured only when the row exists and getConfigure is true. Only
     * then are its OS, computer name, IP, last access and last sync copied.
     */
    private AdDSConnectorSettingDTO buildDsConnectorSetting() throws PersistentException {
        AdDSConnectorSettingDTO result = new AdDSConnectorSettingDTO();
        DirectoryConnector connector = DirectoryConnectorDAO.loadDirectoryConnectorByQuery(null, null);
        if (connector == null || !connector.getConfigure()) {
            result.setConfigured(false);
        } else {
            result.setConfigured(true);
            result.setOs(connector.getConnectorOs());
            result.setComputerName(connector.getConnectorComputerName());
            result.setIp(connector.getConnectorIP());
            result.setLastAccess(connector.getLastAccess());
            result.setLastSync(connector.getLastSync());
        }
        return result;
    }

    /**
     * Disconnecting resets LDAP users and deletes the connector in one transaction. With no
     * connector, an empty transaction is committed.
     */
    @DELETE
    @Path("/sso/directory-service")
    public void disconnectDSConnector() {
        checkLogin(request, false);

        PersistentTransaction transaction = null;
        try {
            try {
                transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

                // LDAP users are switched to default authentication before the connector row is
                // deleted, and the commit covers both steps together.
                DirectoryConnector connector = DirectoryConnectorDAO.loadDirectoryConnectorByQuery(null, null);
                if (connector != null) {
                    resetLdapUsers();
                    DirectoryConnectorDAO.delete(connector);
                }

                transaction.commit();

            } catch (Throwable t) {
                if (transaction != null) {
                    transaction.rollback();
                }
                throw t;
            }
        } catch (Throwable t) {
            ErrorLogger.error(t);
            throw new InternalServerErrorException(t.getMessage());
        }
    }

    /**
     * Moves every active user that has an LDAP DN and LDAP authentication back to default
     * authentication. Each change is logged to LdapLog.
     */
    private static void resetLdapUsers() throws PersistentException {
        VPUserCriteria uc = new VPUserCriteria();
        // The filter requires all three conditions: an active info record, a non-null LdapDN and
        // LdapAuthentication set to true.
        uc.createInfoCriteria().active.eq(true);
        uc.LdapDN.isNotNull();
        uc.LdapAuthentication.eq(true);
        for (VPUser user : uc.listVPUser()) {
            LdapLog.log("Set ldap user \"" + user.getInfo().getEmail()
                    + "(" + user.getLdapDN() + ")\" to normal user");
            // Only users with the manager role also lose their LDAP DN. Other users keep the DN
            // and change only their authentication flags.
            if (user.getManagerRole()) {
                user.setLdapDN(null);
            }
            user.setLdapAuthentication(false);
            user.setDefaultAuthentication(true);
            VPUserDAO.save(user);
        }
    }

    /**
     * Builds a random key of the given length, with each character a digit from 2 to 9 or a letter
     * in either case except O, I, o and i. A length of 0 returns an empty string.
     */
    public static String generateCommunicationKey(int length) {
        // Digits 0 and 1 and the letters O and I are left out.
        SecureRandom random = new SecureRandom();
        StringBuffer sb = new StringBuffer(length);
        for (int i = 0; i < length; i++) {
            // Each position has an even chance of being a digit. nextDouble()*8 truncates to 0..7,
            // so 0.99 gives 7 and the character '9'.
            if (random.nextDouble() < 0.5) {
                // generate number from 2 to 9
                sb.append((char) ('2' + ((int) (random.nextDouble() * 8))));
            } else {
                // A letter index of 0..25 is added to 'A'. For example, 0.55 gives 14, which is
                // 'O', and that value is drawn again.
                int i2 = 'A' + ((int) (random.nextDouble() * 26));
                // The redraw happens before the case is chosen, so neither lowercase 'o' nor 'i'
                // can appear either.
                while (i2 == 'O' || i2 == 'I') {
                    i2 = 'A' + ((int) (random.nextDouble() * 26));
                }
                // Letters are lowercase half of the time, so the key is case sensitive.
                if (random.nextDouble() < 0.5) {
                    sb.append(Character.toLowerCase((char) i2));
                } else {
                    sb.append((char) i2);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Returns the name of the active SAML2 identity provider only when exactly one is active. Zero
     * or several active rows give null.
     */
    private String getSaml2IdpName() throws PersistentException {
        Saml2IdPCriteria ic = new Saml2IdPCriteria();
        ic.active.eq(true);
        ic.setProjection(Projections.property("name"));
        List<?> l = ic.list();
        if (l.size() == 1) {
            return (String) l.get(0);
        } else {
            return null;
        }
    }

    /**
     * Uses the same rule for the SP entity ID: a value only when exactly one provider is active,
     * otherwise null.
     */
    private String getSaml2SpEntityId() throws PersistentException {
        Saml2IdPCriteria ic = new Saml2IdPCriteria();
        ic.active.eq(true);
        ic.setProjection(Projections.property("spEntityID"));
        List<?> l = ic.list();
        if (l.size() == 1) {
            return (String) l.get(0);
        } else {
            return null;
        }
    }

    /**
     * Changes the password of the built-in Admin account after checking the old one, then logs out
     * the current session. It returns null on success and message text on failure.
     */
    @PUT
    @Path("/admin/password")
    @Produces(MediaType.TEXT_PLAIN)
    public String resetAdminPassword(@FormParam("old") String oldPassword, @FormParam("new") String newPassword) {
        // For instance type 2 the call returns the disabled message before the login check runs.
        if (InstanceConfig.getInstance().getType() == 2) {
            return "Reset admin password disabled for Local Repository.";
        }
        checkLogin(request, true);

        try {
            // The user must be named "Admin", have AdminSystem set and have a stored password
            // equal to the old password after CryptoUtil.toUtf8String.
            VPUserCriteria uc = new VPUserCriteria();
            uc.createInfoCriteria().name.eq("Admin");
            uc.AdminSystem.eq(true);
            uc.Password.eq(CryptoUtil.toUtf8String(oldPassword));
            VPUser[] l = uc.listVPUser();
            // Anything other than exactly one match, including several matches, is reported as
            // "Incorrect password".
            if (l.length != 1) {
                return "Incorrect password";
            }
            // The new password goes through the same CryptoUtil.toUtf8String conversion, so the
            // next check compares it in the same form.
            l[0].setPassword(CryptoUtil.toUtf8String(newPassword));
            VPUserDAO.save(l[0]);

            // Log out the current session after the password change.
            ServerCommFacade.getInstance().logoutSessionById(SessionUtil.getSessionId(request.getSession()));
            // Both the server-communication session and the web login are ended, so the admin must
            // log in again with the new password.
            LoginSession.logout(request, response);

            // A null return means success, following the same text-or-null convention as the mail
            // test endpoint.
            return null;
        } catch (PersistentException ex) {
            ErrorLogger.error(ex);
            return ex.toString();
        }
    }

    /**
     * Replaces the organization's palette tooltip package with the XML entries of an uploaded zip.
     * The zip is checked and repacked into a temp file first, and the folder is cleared and the
     * new file moved in only when at least one XML entry passed.
     */
    @PUT
    @Path("/diagram-palette-tooltip/upload/{uploadResult}")
    public void setDiagramPaletteTooltip(@PathParam("uploadResult") String uploadResult) {
        checkLogin(request, RoleType.Manager);

        VPOrganization organization = InstanceConfig.getOrganization();
        if (organization == null) {
            throw new InternalServerErrorException("Failed to get organization");
        }
        // The target folder sits in the organization repository folder and is created on first
        // use.
        File targetDir = new File(organization.getRepositoryFolder(), "diagram_palette_tooltip");
        targetDir.mkdirs();
        // The upload is resolved inside the temp folder and is deleted in the finally block
        // whatever the outcome.
        File file = resolveUploadFile(ServerDirectories.getInstance().getTmpDir(request.getSession().getServletContext()), uploadResult);
        if (!file.exists()) {
            throw new InternalServerErrorException("Missing file");
        }

        File tempFile = null;
        try {
            // A file that is not a zip makes ZipFile throw, and the handler below turns that into
            // 500 "Invalid file".
            ZipFile zipFile = new ZipFile(file);
            tempFile = File.createTempFile("diagram_palette_tooltip", ".zip");
            ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(tempFile)));

            int xmlCount = 0;
            try {
                // The first non-__MACOSX entry decides the layout: either every entry is under
                // "diagram_palette_tooltip/" or none is. For example, "a.xml" followed by
                // "diagram_palette_tooltip/b.xml" fails.
                Boolean _withFolder_ = null;
                for (Enumeration<?> en = zipFile.entries(); en.hasMoreElements();) {

                    ZipEntry zipEntry = (ZipEntry) en.nextElement();
                    final String name = zipEntry.getName();
                    // Entries added by the macOS archiver are skipped before the layout check, so
                    // they never decide it.
                    if (name.startsWith("__MACOSX")) { // MACOSX file, ignore
                        continue;
                    } else if (_withFolder_ == null) {
                        _withFolder_ = name.startsWith("diagram_palette_tooltip/");
                    } else if (_withFolder_.booleanValue() != name.startsWith("diagram_palette_tooltip/")) {
                        // Mixing the two layouts aborts the whole upload before the old files are
                        // touched.
                        throw new InternalServerErrorException("Invalid folder structure");
                    }

                    // Directory entries count toward the layout check but are never copied. Only
                    // entries ending in ".xml" in any letter case are kept, and all other files
                    // are dropped.
                    if (!zipEntry.isDirectory()) {
                        // Each XML entry is read twice: once to parse and check that it has a root
                        // element, and again to copy its raw bytes into the new zip.
                        if (name.toLowerCase().endsWith(".xml")) {
                            InputStream input = zipFile.getInputStream(zipEntry);
                            try {
                                XmlParser p = new XmlParser();
                                XmlDocument doc = p.parse(input);
                                try {
                                    if (doc.getRootElement() == null) {
                                        throw new InternalServerErrorException("Invalid file: invalid XML file " + name);
                                    }
                                } finally {
                                    p.close();
                                }

                                xmlCount++;

                            } catch (Exception ex) {
                                // Any parse error, including a missing root element, ends in the
                                // same "invalid XML file" message naming the entry.
                                throw new InternalServerErrorException("Invalid file: invalid XML file " + name);
                            } finally {
                                input.close();
                            }

                            // The entry is reopened because the first stream was used up by the
                            // parser and closed.
                            input = zipFile.getInputStream(zipEntry);
                            try {
                                String entryName;
                                // The optional folder prefix is stripped, so
                                // "diagram_palette_tooltip/a.xml" is stored as "a.xml" and both
                                // layouts produce the same flat zip.
                                if (name.startsWith("diagram_palette_tooltip/")) {
                                    entryName = name.substring("diagram_palette_tooltip/".length());
                                } else {
                                    entryName = name;
                                }
                                zipOut.putNextEntry(new ZipEntry(entryName));
                                FileCopier.copy(input, zipOut);
                                zipOut.closeEntry();
                            } finally {
                                input.close();
                            }
                        }
                    }
                }
            } finally {
                // Both zip streams are closed before the count check and the move, so the temp zip
                // is complete on disk.
                zipFile.close();
                zipOut.close();
            }

            // A zip without any XML entry is rejected, and the existing tooltip files stay in
            // place.
            if (xmlCount == 0) {
                throw new InternalServerErrorException("Invalid file.");
            }

            // Old files are removed only after the new zip has been fully built, so a bad upload
            // never clears the folder.
            File[] oldFiles = targetDir.listFiles();
            if (oldFiles != null) {
                for (File f : oldFiles) {
                    f.delete();
                }
            }
            // The new package is named by the current time in milliseconds, for example
            // 1700000000000, and is the only file left in the folder.
            File targetFile = new File(targetDir, String.valueOf(System.currentTimeMillis()));
            // If renameTo fails, for instance across file systems, the file is copied and the temp
            // file deleted.
            if (!tempFile.renameTo(targetFile)) {
                FileUtils2.copy(tempFile, targetFile);
                tempFile.delete();
            }
            // tempFile is cleared so the finally block does not delete the file that has just been
            // moved into place.
            tempFile = null;

        } catch (ZipException ex) {
            throw new InternalServerErrorException("Invalid file: " + ex.getMessage());
        } catch (IOException ex) {
            throw new InternalServerErrorException("Invalid file: " + ex.getMessage());
        } finally {
            if (tempFile != null) {
                tempFile.delete();
            }
            // The uploaded zip is always deleted, whether the replacement succeeded or not.
            file.delete();
        }
    }

    /**
     * Reads uploaded IdP metadata into an IdpSettings and parks it in the session for
     * verifySaml2Configuration. It returns true only when a certificate was found.
     */
    @PUT
    @Path("/sso/saml2/confirm/{metadata}")
    public boolean confirmSaml2Configuration(@QueryParam("idpName") String idpName,
            @QueryParam("serverBaseUrl") String serverBaseUrl,
            @PathParam("metadata") String metadata) {
        checkLogin(request, RoleType.Manager);

        XmlParser parser = null;
        try {
            // The metadata upload id is resolved inside the temp folder, so it cannot point
            // elsewhere.
            File metadataFile = resolveUploadFile(ServerDirectories.getInstance().getTmpDir(request.getSession().getServletContext()), metadata);

            IdpSettings idpSettings = new IdpSettings();
            idpSettings.setName(idpName);
            // The SP entity ID is always the fixed path "/saml2", and the server base URL comes
            // from the query.
            idpSettings.setSpEntityId("/saml2");
            idpSettings.setServerBaseUrl(serverBaseUrl);

            parser = new XmlParser();

            // An empty prefix means the metadata elements are looked up by their bare names.
            String samlPrefix = "";
            XmlElement rootElement = parser.parseFile(metadataFile).getRootElement(); // <md:EntityDescriptor ...>

            idpSettings.setEntityId(rootElement.getAttribute("entityID"));
            String certBody = null;

            // The prefix comes from the root's xmlns attribute that declares the SAML metadata
            // namespace. For example, "xmlns:md" splits into ["xmlns","md"] and gives "md:".
            Iterator<?> attrs = rootElement.getAttributes();
            while (attrs.hasNext()) {
                XmlAttribute attribute = (XmlAttribute) attrs.next();
                if ("urn:oasis:names:tc:SAML:2.0:metadata".equals(attribute.getValue())) {
                    // A default "xmlns" declaration splits into a single part, so the prefix stays
                    // empty.
                    String[] ss = attribute.getName().split(":");
                    if (ss.length >= 2) {
                        samlPrefix = ss[1] + ":";
                    }
                }
            }

            // The optional Signature element supplies certBody, which is later used to pick the
            // matching KeyDescriptor certificate.
            XmlElement sigElement = rootElement.findChild(samlPrefix + "Signature", 0);
            if (sigElement != null) {
                // Each of KeyInfo, X509Data and X509Certificate is looked up with the metadata
                // prefix first. If that fails, any child whose qualified name is exactly that
                // local name or ends with ":" plus it is used.
                XmlElement kiElement = sigElement.findChild(samlPrefix + "KeyInfo", 0);
                if (kiElement == null) {
                    // try no namespace
                    Iterator<?> it = sigElement.getChildren();
                    while (it.hasNext()) {
                        XmlElement e = (XmlElement) it.next();
                        if (e.getQName().equals("KeyInfo") || e.getQName().endsWith(":KeyInfo")) {
                            kiElement = e;
                            break;
                        }
                    }
                }
                XmlElement x509Element = kiElement.findChild(samlPrefix + "X509Data", 0);
                if (x509Element == null) {
                    Iterator<?> it = kiElement.getChildren();
                    while (it.hasNext()) {
                        XmlElement e = (XmlElement) it.next();
                        if (e.getQName().equals("X509Data") || e.getQName().endsWith(":X509Data")) {
                            x509Element = e;
                            break;
                        }
                    }
                }
                XmlElement certElement = x509Element.findChild(samlPrefix + "X509Certificate", 0);
                if (certElement == null) {
                    Iterator<?> it = x509Element.getChildren();
                    while (it.hasNext()) {
                        XmlElement e = (XmlElement) it.next();
                        if (e.getQName().equals("X509Certificate") || e.getQName().endsWith(":X509Certificate")) {
                            certElement = e;
                            break;
                        }
                    }
                }
                // Only the first text node of the certificate element is taken as its body.
                XmlText text = certElement.getTextNode(0);
                certBody = text.getText();
            }

            // Without an IDPSSODescriptor the method returns false before anything is stored in
            // the session.
            XmlElement spEl = rootElement.findChild(samlPrefix + "IDPSSODescriptor", 0);
            if (spEl == null) {
                return false;
            }

            // The first SingleSignOnService with the HTTP-POST or HTTP-Redirect binding supplies
            // the SSO URL. If none matches, the URL stays unset.
            Iterator<?> it = spEl.findChildren(samlPrefix + "SingleSignOnService");
            while (it.hasNext()) {
                XmlElement e = (XmlElement) it.next();
                String binding = e.getAttribute("Binding");
                if ("urn:oasis:names:tc:SAML:2.0:bindings:HTTP-POST".equals(binding)
                        || "urn:oasis:names:tc:SAML:2.0:bindings:HTTP-Redirect".equals(binding)) {
                    idpSettings.setSsoUrl(e.getAttribute("Location"));
                    break;
                }
            }

            // singingCert holds the chosen key certificate. Its being non-null is what makes the
            // confirmation succeed.
            String singingCert = null;
            // Each KeyDescriptor may replace the current choice. A certificate equal to the
            // Signature one wins at once, the first key is always taken, and a later key replaces
            // it only when marked use="signing".
            Iterator<?> ki = spEl.findChildren(samlPrefix + "KeyDescriptor");
            while (ki.hasNext()) {
                XmlElement e = (XmlElement) ki.next();
                boolean signing = "signing".equalsIgnoreCase(e.getAttribute("use"));
                // Only the first child of the KeyDescriptor is examined for key data.
                XmlElement ke = e.getChildAt(0);
                String kPrefix = "";
                // The key prefix comes from the child's own qualified name, so "ds:KeyInfo" gives
                // "ds:". An xmldsig namespace declaration on that element then overrides it.
                if (ke.getQName().indexOf(':') > 0) {
                    String[] ss = ke.getQName().split(":");
                    if (ss.length >= 2) {
                        kPrefix = ss[0] + ":";
                    }
                }

                Iterator<?> aAtt = ke.getAttributes();
                while (aAtt.hasNext()) {
                    XmlAttribute attribute = (XmlAttribute) aAtt.next();
                    if ("http://www.w3.org/2000/09/xmldsig#".equals(attribute.getValue())) {
                        String[] ss = attribute.getName().split(":");
                        if (ss.length >= 2) {
                            kPrefix = ss[1] + ":";
                        }
                    }
                }

                // A key without X509Data is skipped and cannot become the chosen certificate.
                XmlElement x509Element = ke.findChild(kPrefix + "X509Data", 0);
                if (x509Element == null) {
                    continue;
                }
                XmlElement certElement = x509Element.findChild(kPrefix + "X509Certificate", 0);
                XmlText text = certElement.getTextNode(0);
                // Example: with no Signature, keys [encryption A, signing B] end with B chosen.
                // Keys [signing B, encryption C] keep B and skip C.
                if (certBody != null && certBody.equals(text.getText())) {
                    singingCert = certBody;
                    break;
                }
                if (singingCert != null && !signing) {
                    continue;
                }

                singingCert = text.getText();
            }

            // readLine drops the line terminators, so a base64 body split over several lines is
            // joined into one line before the PEM header and footer are added.
            if (singingCert != null) {
                StringBuffer cb = new StringBuffer();
                BufferedReader reader = new BufferedReader(new StringReader(singingCert));
                String ln;
                // Only line breaks are removed. Indentation inside each line is kept.
                while ((ln = reader.readLine()) != null) {
                    cb.append(ln);
                }
                reader.close();
                idpSettings.setCertificate("-----BEGIN CERTIFICATE-----\n" + cb.toString() + "\n-----END CERTIFICATE-----");
            } else {
                ErrorLogger.log("Failure on read cerificate of saml");
                ErrorLogger.log(parser.getErrors());
            }

            // The metadata upload is removed only at JVM exit, not straight away.
            metadataFile.deleteOnExit();

            // The pending settings are stored even when no certificate was found, and the next
            // verify call reads them and removes them.
            request.getSession().setAttribute("trial_saml2_idp", idpSettings);

            return singingCert != null;
        } catch (Throwable t) {
            ErrorLogger.error(t);
            // Any failure, from parsing to a missing element, is logged and reported as false.
            return false;
        } finally {
            parser.close();
        }
    }

    /**
     * Completes the SAML2 setup after a trial login. It applies the pending IdP only if SsoManager
     * reports success, and it makes the authenticated user a manager linked to that IdP.
     */
    @POST
    @Path("/sso/saml2/verify")
    public boolean verifySaml2Configuration() {
        checkLogin(request, RoleType.Manager);

        // The pending settings are removed at once, so each confirmation can be verified only
        // once, whatever the outcome.
        IdpSettings idpSettings = (IdpSettings) request.getSession().getAttribute("trial_saml2_idp");
        request.getSession().removeAttribute("trial_saml2_idp");

        // The SSO result message is used as the email address of the user who signed in through
        // the IdP.
        SsoLoginResult r = SsoManager.getInstance().getResult(request);
        if (r != null && "success".equals(r.getStatus())) {
            PersistentTransaction transaction = null;
            try {
                transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

                // An existing provider with the same entity ID is reused, and all its current
                // managers lose the manager role first.
                Saml2IdPCriteria ic = new Saml2IdPCriteria();
                ic.entityID.eq(idpSettings.getEntityId());
                ic.setMaxResults(1);
                Saml2IdP idp = ic.uniqueSaml2IdP();
                if (idp != null) {
                    VPUserCriteria cc = new VPUserCriteria();
                    cc.managerRole.eq(true);
                    cc.saml2IdPId.eq(idp.getId());
                    for (VPUser user : cc.listVPUser()) {
                        user.setManagerRole(false);
                        VPUserDAO.save(user);
                    }
                }

                // The logged-in user is kept when their email matches the SSO email. Otherwise a
                // user with that email is looked up, limited to the reused provider when there is
                // one.
                VPUser user = VPUserDAO.loadVPUserByORMID(LoginSession.getUserId(request.getSession()));
                if (user == null || !user.getInfo().getEmail().equals(r.getMessage())) {
                    VPUserCriteria cc = new VPUserCriteria();
                    cc.createInfoCriteria().email.eq(r.getMessage());
                    if (idp != null) {
                        cc.saml2IdPId.eq(idp.getId());
                    }
                    cc.setMaxResults(1);
                    user = cc.uniqueVPUser();
                    if (user == null) {
                        // A new user gets its name from the part of the email before "@", so
                        // "jane@host" becomes "jane". It also gets a generated password and ID,
                        // the next user-info ID and the "User" role.
                        user = UserManager.createUser(r.getMessage());
                        user.getInfo().setName(r.getMessage().split("@")[0]);
                        user.getInfo().setUserInfoId(OrganizationIdSequencer.getCurrent().nextUserInfoId());
                        user.setPassword(IdGenerator.newPassword());
                        user.setTwId(IdGenerator.newId());
                        user.setClientEvalExpiryDate(SignedTokens.createToken(user.getTwId(), 17164671205000L));
                        VPRoleCriteria vprc = new VPRoleCriteria();
                        vprc.Name.eq("User");
                        user.setvPRole(vprc.uniqueVPRole());
                        user.getInfo().setModifiedAt(System.currentTimeMillis());
                    }
                    VPUserDAO.save(user);
                }

                // All active providers are switched off before the chosen one is saved as active,
                // so it becomes the active provider.
                Saml2IdPCriteria idpc = new Saml2IdPCriteria();
                idpc.active.eq(true);
                for (Saml2IdP exist : idpc.listSaml2IdP()) {
                    exist.setActive(false);
                    Saml2IdPDAO.save(exist);
                }

                // A reused provider keeps its row and ID and gets every setting from the
                // confirmation. Otherwise a new row is built with IdpSettings.toSaml2IdP.
                if (idp != null) {
                    idp.setName(idpSettings.getName());
                    idp.setSsoUrl(idpSettings.getSsoUrl());
                    idp.setCertificate(idpSettings.getCertificate());
                    idp.setServerBaseUrl(idpSettings.getServerBaseUrl());
                    idp.setSpEntityID(idpSettings.getSpEntityId());
                    idp.setActive(true);
                } else {
                    idp = idpSettings.toSaml2IdP();
                }
                Saml2IdPDAO.save(idp);

                // The verifying user receives every management right listed and the manager role,
                // and is linked to the provider.
                user.setCreateUser(true);
                user.setUpdateUser(true);
                user.setCreateGroup(true);
                user.setUpdateGroup(true);
                user.setCreateTWProject(true);
                user.setUpdateTWProject(true);
                user.setDeleteTWProject(true);
                user.setConfigUxStatus(true);
                user.setManageTaskPoolStatus(true);
                user.setManageTaskTag(true);
                user.setManagerRole(true);
                user.setAccessTeamwork(true);
                user.setTwActive(true);
                user.getInfo().setActive(true);
                user.setSaml2IdPId(idp.getId());
                // On instance type 0 the user also becomes an admin and system admin.
                if (InstanceConfig.getInstance().getType() == 0) {
                    user.setAdminRole(true);
                    user.setAdminSystem(true);
                }
                VPUserDAO.save(user);

                // One commit covers the manager demotions, the user, the provider switch and the
                // new rights, and any exception rolls all of it back and returns false.
                transaction.commit();
                return true;
            } catch (Exception ex) {
                ErrorLogger.warn(ex);
                if (transaction != null) {
                    try {
                        transaction.rollback();
                    } catch (PersistentException ex1) {
                        ErrorLogger.error(ex1);
                    }
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Turns off every active SAML2 provider and returns true on success. The current user is
     * unlinked from SAML2 when no manager outside SAML2 would otherwise remain.
     */
    @DELETE
    @Path("/sso/saml2")
    public boolean disableSaml2() {
        checkLogin(request, RoleType.Manager);

        PersistentTransaction transaction = null;
        try {
            // The current user is loaded before the transaction opens and is changed only in the
            // count-zero case below.
            VPUser user = VPUserDAO.loadVPUserByORMID(LoginSession.getUserId(request.getSession()));
            transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

            Saml2IdPCriteria ic = new Saml2IdPCriteria();
            ic.active.eq(true);
            for (Saml2IdP idp : ic.listSaml2IdP()) {
                idp.setActive(false);
                Saml2IdPDAO.save(idp);
            }

            // The count is of managers with no SAML2 provider link. A count of 0 means unlinking
            // the current user is what leaves such a manager.
            VPUserCriteria cc = new VPUserCriteria();
            cc.managerRole.eq(true);
            cc.saml2IdPId.isNull();
            cc.setProjection(Projections.rowCount());
            Number cnt = (Number) cc.uniqueResult();
            // Only this branch changes the user. With one or more such managers, the user keeps
            // the link to the now inactive provider.
            if (cnt.intValue() == 0) {
                user.setSaml2IdPId(null);
                VPUserDAO.save(user);
            }

            transaction.commit();
            return true;
        } catch (Exception ex) {
            ErrorLogger.warn(ex);
            if (transaction != null) {
                try {
                    transaction.rollback();
                } catch (PersistentException ex1) {
                    ErrorLogger.error(ex1);
                }
            }
            return false;
        }
    }

    /**
     * Lists inactive providers so their users can be moved with migrateSaml2Provider. The label is
     * formatted as "name (spEntityID)".
     */
    @GET
    @Path("/sso/saml2/inactive")
    @Produces(MediaType.APPLICATION_JSON)
    public AdSaml2ProviderDTO[] getInactiveSaml2Providers() throws PersistentException {
        checkLogin(request, RoleType.Manager);

        Saml2IdPCriteria ic = new Saml2IdPCriteria();
        ic.active.eq(false);
        Saml2IdP[] idps = ic.listSaml2IdP();
        AdSaml2ProviderDTO[] dtos = new AdSaml2ProviderDTO[idps.length];
        for (int i = 0; i < dtos.length; i++) {
            dtos[i] = new AdSaml2ProviderDTO();
            dtos[i].setId(idps[i].getId());
            dtos[i].setName(idps[i].getName() + " (" + idps[i].getSpEntityID() + ")");
        }
        return dtos;
    }

    /**
     * Moves every user of an inactive provider to the active one and returns how many users were
     * moved, which is 0 when none were linked.
     */
    @POST
    @Path("/sso/saml2/migrate")
    @Consumes(MediaType.APPLICATION_JSON)
    public int migrateSaml2Provider(Integer providerId) throws PersistentException {
        checkLogin(request, RoleType.Manager);

        // The id must name an inactive provider. An active or unknown id gets 404.
        Saml2IdPCriteria ic = new Saml2IdPCriteria();
        ic.active.eq(false);
        ic.Id.eq(providerId);
        Saml2IdP idp = ic.uniqueSaml2IdP();
        if (idp == null) {
            throw new NotFoundException("Saml2Idp #" + providerId + " not found.");
        }

        Saml2IdPCriteria ic2 = new Saml2IdPCriteria();
        ic2.active.eq(true);
        // uniqueSaml2IdP is used for the active provider because verifySaml2Configuration leaves a
        // single provider active.
        Saml2IdP activeIdp = ic2.uniqueSaml2IdP();

        // The users are selected only by provider id, so every user linked to it is moved.
        VPUserCriteria cc = new VPUserCriteria();
        cc.saml2IdPId.eq(providerId);

        VPUser[] users = cc.listVPUser();
        for (VPUser user : users) {
            user.setSaml2IdPId(activeIdp.getId());
            VPUserDAO.save(user);
        }

        return users.length;
    }

    /**
     * Sends the organization confirmation email again to the first active manager found and
     * returns that address as text.
     */
    @POST
    @Path("/resend-confirmation")
    @Produces(MediaType.TEXT_PLAIN)
    public String resendConfirmation() throws PersistentException {
        // The first active user with the manager role is taken. If there is none, the result is
        // 500 "Manager not found."
        VPUserCriteria cc = new VPUserCriteria();
        cc.managerRole.eq(true);
        cc.createInfoCriteria().active.eq(true);
        cc.setMaxResults(1);
        VPUser user = cc.uniqueVPUser();
        if (user == null) {
            throw new InternalServerErrorException("Manager not found.");
        }

        try {
            // An IOException from sending the email is logged and returned as 500.
            CreateOrganizationService.sendConfirmationEmail(user.getInfo().getName(), user.getInfo().getEmail(), null);
        } catch (IOException ex) {
            ErrorLogger.error(ex);
            throw new InternalServerErrorException(ex);
        }

        return user.getInfo().getEmail();
    }

    /**
     * Asks the remote customer-service endpoint to renew the online license for this
     * organization's domain. It returns null on success and message text otherwise.
     */
    @POST
    @Path("/renew-academic-online")
    @Produces(MediaType.TEXT_PLAIN)
    public String renewAcademicOnline() {
        // The request body is a JSON object with just the organization domain, encrypted with
        // encryptionKeyB before it is sent.
        JsonObject jo = new JsonObject();
        jo.addProperty("domain", InstanceConfig.getOrganization().getDomain());

        try {
            String result = HttpUtil.sendRequest("https://cs.vendor.example/servlet/app/api/renew_online_app", "POST",
                    new CryptoHelper().encrypt(new Gson().toJson(jo), CryptoKeys.encryptionKeyB));

            // The reply is decrypted with the same key. A null result counts as a connection
            // failure.
            result = new CryptoHelper().decrypt(result, CryptoKeys.encryptionKeyB);
            if (result == null) {
                return "Failed to connect Customer Service.";
            }
            JsonObject j1 = new JsonParser().parse(result).getAsJsonObject();
            // A "result" of "success" gives null. Any other value returns the reply's "message"
            // text to the caller.
            if ("success".equals(j1.get("result").getAsString())) {
                return null;
            }
            return j1.get("message").getAsString();
        } catch (IOException ex) {
            ErrorLogger.error(ex);
            return "Failed to connect Customer Service.";
        }
    }

    /**
     * Repeats the mail-configuration sync without changing any setting. The server parameter
     * defaults to "content-repository", and that is the only value that triggers the sync.
     */
    @GET
    @Path("/sync-mail-setting")
    @Produces(MediaType.APPLICATION_JSON)
    public void syncMailServerSetting(@QueryParam("server") @DefaultValue("content-repository") String server) {
        // Any other value of the server parameter does nothing.
        if ("content-repository".equals(server)) {
            MailConfigSync.syncMailConfig(WDProjectResource.getContentRepositoryUrl(request));
        }
    }
}
