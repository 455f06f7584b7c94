/*
 * Exports a server's state into up to three archives: a data zip holding database migration
 * records, license files, the vpfls and EV folders and a details.xml summary; a gzip tar holding
 * the repository folder and the content-repository database; and an optional content zip. export
 * drives the work. It picks the output paths by instance type, stops if any output already exists,
 * configures and optionally patches the database, checks license keys, and then runs the exporters
 * in a fixed order before closing every stream. basePath, webInfoPath and webContext are set at
 * the start of each export call and read by the private helpers, so those helpers only work after
 * export has set them. status holds the failure reason that getStatus reports.
 */
package app.export2;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vp.vpserver.server.model.FLModule;
import com.vp.vpserver.server.model.FLModuleCriteria;
import com.vp.vpserver.server.model.TWModule;
import com.vp.vpserver.server.model.TWModuleCriteria;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.UPModule;
import com.vp.vpserver.server.model.UPVersion;
import com.vp.vpserver.server.model.UPVersionCriteria;
import com.vp.vpserver.server.model.VPServer;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.shared.admin.AdDatabaseSettingDTO;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletContext;

import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import app.org.CryptoUtil;
import app.org.DatabaseSettings;
import app.org.DatabaseSettingsStore;
import app.org.HttpUtil;
import app.org.InstanceConfig;
import app.org.InstanceType;
import app.org.JwtTokens;
import app.dbexport.DatabaseExporter;
import app.diskusage.InstanceManager;
import app.diskusage.OrganizationIdSequencer;
import app.upgrade.DbPatcher;
import app.bootstrap.FloatingLicenseManager;
import app.bootstrap.TeamworkServerConfig;
import app.bootstrap.UpdateServerSetup;
import app.bootstrap.VPServerManager;
import app.migration2.DatabaseMigrator;
import app.migration2.WebAppContext;

import app.license.LicenseManager2;

import core.io.FileCopier;
import v.AppLog.ErrorLogger;
import app.org.FileUtils2;

/**
 * Overrides getTeamworkLicenseFiles and getFloatingLicenseFile so that checkLicenseKeys and
 * exportTeamwork look up license files under this exporter's WEB-INF folder and the organization's
 * repository folder.
 */
public class ServerExporter2 extends ServerExporter {
    /**
     * Web application root as given by options.webAppPath, with a trailing slash added, so that
     * plain string concatenation such as basePath + "WEB-INF/" yields a valid path.
     */
    String basePath;
    private String webInfoPath;
    private WebAppContext webContext;
    /**
     * Null until an export fails for a known reason, and reset at the start of every export call,
     * so it only ever describes the latest call.
     */
    private ExportStatus status = null;

    /**
     * Returns true only when every step succeeded and the data zip exists on disk afterwards. For
     * type 1 instances that also requires the remote content download to succeed. Every failure is
     * logged instead of thrown.
     */
    public boolean export(ExportOptions options) {
        // Clears the reason from any previous call, so a stale OutputFileAlreadyExists cannot be
        // reported for this run.
        status = null;
        basePath = withTrailingSlash(options.webAppPath);
        webInfoPath = basePath + "WEB-INF/";
        webContext = new WebAppContext(options.webAppPath);
        File dataFile = null;
        File projectFile = null;
        File contentFile = null;
        TarArchiveOutputStream projectArchive = null;
        ZipOutputStream dataArchive = null;
        CountingZipStream contentArchive = null;
        boolean success = false;
        // A leftover deferredLoader marker aborts the call before any file is touched. This return
        // bypasses the General fallback near the end, so getStatus returns null in this case.
        if (new File(webInfoPath, "deferredLoader").exists()) {
            ErrorLogger.info("Deferred restore not complete.");
            return false;
        }
        try {
            // Type 1 instances skip the server port check. For any other type, a failed port check
            // falls through with success false, and status ends up General.
            if (InstanceConfig.getInstance().getType() == 1 || super.checkServerPorts(webInfoPath)) {

                if (InstanceConfig.getInstance().getType() == 1) {
                    // InstanceManager is initialized lazily, and only once, with a context built
                    // from this exporter and the web application path.
                    if (InstanceManager.getInstance() == null) {
                        InstanceManager.initialize(new ExporterWebContext(this, options.webAppPath));
                    }
                    // Each organization gets its own folder named by its domain. For example, data
                    // folder D and domain x give D/instance/organization/x/vpserver_data.zip.
                    File instanceOrgPath = new File(InstanceManager.getInstance().getConfig().getDataFolderPath(),
                            "instance/organization/" + InstanceConfig.getOrganization().getDomain());
                    if (!instanceOrgPath.exists())
                        instanceOrgPath.mkdirs();
                    dataFile = new File(instanceOrgPath, "vpserver_data.zip");
                    projectFile = new File(instanceOrgPath, "vpserver_project.tar.gz");
                    contentFile = new File(instanceOrgPath, "vpserver_content.zip");
                } else if (options.outputDir == null) {
                    // These relative paths resolve against the process working directory. The
                    // VPServerExport folder itself is only created later, once the checks pass.
                    dataFile = new File("VPServerExport/vpserver_data.zip");
                    projectFile = new File("VPServerExport/vpserver_project.tar.gz");
                    contentFile = new File("VPServerExport/vpserver_content.zip");
                } else {
                    // Only outputDir is created here. Its VPServerExport subfolder is created at
                    // the mkdirs call below.
                    File outputDir = new File(options.outputDir);
                    outputDir.mkdirs();
                    dataFile = new File(outputDir, "VPServerExport/vpserver_data.zip");
                    projectFile = new File(outputDir, "VPServerExport/vpserver_project.tar.gz");
                    contentFile = new File(outputDir, "VPServerExport/vpserver_content.zip");
                }
                // If any one of the three outputs exists, nothing is overwritten and no archive is
                // opened.
                if (dataFile.exists() || projectFile.exists() || contentFile.exists()) {
                    ErrorLogger.info("File already exists: " + dataFile.getAbsolutePath()
                            + " or " + projectFile.getAbsolutePath() + " or " + contentFile.getAbsolutePath());
                    status = ExportStatus.OutputFileAlreadyExists;
                } else if (options.skipDatabase || applyDatabaseSettings(!options.keepLicenseKeys && InstanceConfig.getInstance().getType() != 1)) {
                    if (checkLicenseKeys()) {
                        // Creates the shared parent folder of all three outputs before any stream
                        // opens them.
                        dataFile.getParentFile().mkdirs();
                        projectArchive = new TarArchiveOutputStream(new GZIPOutputStream(new FileOutputStream(projectFile)), "UTF-8");
                        // POSIX long-file mode lets entry names longer than the classic
                        // 100-character tar limit be stored through PAX headers instead of
                        // failing.
                        projectArchive.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
                        dataArchive = new ZipOutputStream(new FileOutputStream(dataFile));

                        // Type 1 instances get their content from the remote dump further down,
                        // not from the local node folder.
                        if (options.exportContent && InstanceConfig.getInstance().getType() != 1) {
                            File contentBackup = new File(webInfoPath, "node/vpserver_content_backup.zip");
                            // A prebuilt backup is copied as it is. contentArchive then stays
                            // null, so exportTeamwork adds no org folder content and the
                            // empty-archive cleanup in finally does not run.
                            if (contentBackup.exists()) {
                                ErrorLogger.info("Found node/vpserver_content_backup.zip, export directly.");
                                FileUtils2.copyFile(contentBackup, contentFile);
                            } else {
                                contentArchive = new CountingZipStream(new FileOutputStream(contentFile));
                            }
                        }

                        // Folder where exportTeamwork may move the Projects folder aside when
                        // export is disabled.
                        File exportDir = projectFile.getParentFile();
                        ExportDetails details = new ExportDetails();
                        // The order matters. The database records go in first, exportTeamwork then
                        // sets the entry count on details, and writeDetails runs last so that
                        // details.xml carries that count.
                        exportDatabase(dataArchive);
                        // One organization's rows for the installer's restore, which reads vpserver_db.zip
                        // beside the data zip on MySQL alone
                        AdDatabaseSettingDTO database = DatabaseSettings.getSettings();
                        if (database.getDbType() == 2)
                            new DatabaseExporter().exportDatabase(CryptoUtil.buildJdbcUrl(database), database.getDbUser(), database.getDbPassword(), dataFile.getParentFile(), InstanceConfig.getDefaultOrganizationId());
                        // contentArchive may be null here, either because content export is off or
                        // because a backup was copied.
                        exportTeamwork(dataArchive, projectArchive, contentArchive, details, exportDir);
                        if (InstanceConfig.getInstance().getType() != 1) {
                            exportFloatingLicense(dataArchive);
                            exportUpdateServer(dataArchive);
                            exportElaborView(dataArchive);
                        }
                        // writeDetails can throw FileNotFoundException when Teamwork is enabled
                        // and live projects exist but the repository folder is missing or empty.
                        // That skips success = true, so the export fails.
                        writeDetails(dataArchive, details);

                        // Keys are deleted only for type 0. This is narrower than the type != 1
                        // condition that controls the database patch above.
                        if (!options.keepLicenseKeys && InstanceConfig.getInstance().getType() == 0)
                            deleteLicenseKeys();

                        // Set only once every local step has returned without an exception.
                        success = true;
                    }
                }
                // For type 1 the content comes from a remote dump. This call runs only after the
                // local export succeeded, and its result overwrites success.
                if (success && options.exportContent && InstanceConfig.getInstance().getType() == 1) {
                    String exportUrl = InstanceManager.getInstance().getConfig().getContentRepositoryUrl()
                            + "hook/vpserver";
                    // The organization id is numeric, so it is inserted into the JSON body
                    // unquoted.
                    String request = "{\"request\":\"dumpOrganization\", \"orgId\": " + InstanceConfig.getDefaultOrganizationId() + "}";
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Authorization", "Bearer " + JwtTokens.createUpdateToken(InstanceConfig.getDefaultOrganizationId(), -1, false));
                    // The response body is downloaded into contentFile, and the boolean result
                    // replaces success.
                    success = HttpUtil.postAndDownload(exportUrl, headers, request, contentFile);
                }
            }
        } catch (Exception exception) {
            // Exceptions are logged and not rethrown. The finally block still closes whatever
            // archives were opened.
            ErrorLogger.logException(exception);
        } finally {
            // Each stream is closed in its own try block, so one failing close does not stop the
            // others. Closing the tar also finishes the gzip stream beneath it.
            if (projectArchive != null) {
                try {
                    projectArchive.close();
                } catch (IOException e) {
                    ErrorLogger.logException(e);
                }
            }
            if (dataArchive != null) {
                try {
                    dataArchive.close();
                } catch (IOException e) {
                    ErrorLogger.logException(e);
                }
            }
            if (contentArchive != null) {
                try {
                    contentArchive.close();
                } catch (IOException e) {
                    ErrorLogger.logException(e);
                }
                // Removes a content zip that ended up empty or with no entries, for example when
                // the org folder did not exist. Otherwise a useless file would stay behind and
                // block the next run through the already-exists check.
                if ((contentFile != null && contentFile.length() == 0) || (contentArchive != null && contentArchive.getEntryCount() == 0)) {
                    contentFile.delete();
                }
            }
        }
        // On failure both paths are passed as null, so nothing is reported as produced.
        super.printExportResult(success ? dataFile : null, success ? projectFile : null);
        // Falls back to General only when no more specific reason was recorded earlier in this
        // call.
        if (!(success && dataFile != null && dataFile.exists()) && status == null) {
            status = ExportStatus.General;
        }
        return success && dataFile != null && dataFile.exists();
    }

    public ExportStatus getStatus() {
        return status;
    }

    /**
     * Reads the first floating-license module row and the first Teamwork module row. A module
     * marked configured must have its key file, or files, present. Empty tables and unconfigured
     * modules pass.
     */
    private boolean checkLicenseKeys() throws PersistentException {
        FLModuleCriteria flModuleCriteria = new FLModuleCriteria();
        flModuleCriteria.setMaxResults(1);
        FLModule[] flModule = flModuleCriteria.listFLModule();
        if (flModule.length == 1) {
            if (flModule[0].getConfigured()) {
                // Uses the overridden getFloatingLicenseFile. That method returns the repository
                // path even when neither candidate exists, so a missing key is detected here.
                if (!getFloatingLicenseFile().exists()) {
                    ErrorLogger.info("Floating License Key does not found");
                    return false;
                }
            }
        }

        TWModuleCriteria twModuleCriteria = new TWModuleCriteria();
        twModuleCriteria.setMaxResults(1);
        TWModule[] twModule = twModuleCriteria.listTWModule();
        if (twModule.length == 1) {
            if (twModule[0].getConfigured()) {
                File[] twLicense = getTeamworkLicenseFiles();
                // listFiles returns null when WEB-INF is not a readable directory, so null is
                // treated the same as no matching files.
                if (twLicense == null || twLicense.length < 1) {
                    ErrorLogger.info("Teamwork License Key does not found");
                    return false;
                }
            }
        }

        return true;
    }

    private ServletContext getWebContext() {
        return webContext;
    }

    /**
     * Returns false when no settings are stored. Otherwise it validates a file-based database,
     * applies the settings, optionally patches the database, briefly activates the server and its
     * Teamwork or publication license setup, and resets that state before returning true. A failed
     * patch throws, and export's catch logs it.
     */
    private boolean applyDatabaseSettings(boolean updateDbIfNeeded) throws Exception {
        ServletContext servletContext = getWebContext();
        AdDatabaseSettingDTO database = DatabaseSettingsStore.loadSettings(servletContext);
        if (database != null) {
            try {
                // file-based database: the database name is a file path
                if (database.getDbType() == 5) {
                    String dbName = database.getDbName();
                    // A name made only of whitespace counts as empty.
                    if (dbName == null || "".equals(dbName.trim())) {
                        ErrorLogger.severe("Database name empty.");
                        return false;
                    }
                    File dbFile = new File(dbName);
                    if (!dbFile.exists()) {
                        ErrorLogger.severe("File does not exist: " + dbFile);
                        return false;
                    }
                    if (!(dbFile.canWrite() && dbFile.canRead())) {
                        ErrorLogger.severe("No read/write permission on file: " + dbFile);
                        return false;
                    }
                }
                // The settings are applied before patching and activation, since both of those
                // steps work against the configured database.
                DatabaseSettings.configure(database);
                DbPatcher dbPatcher = null;
                if (updateDbIfNeeded) {
                    dbPatcher = new DbPatcher();
                    if (!dbPatcher.patchDatabase(database))
                        throw new Exception("Cannot update database");
                }

                VPServerManager.activate(false);
                if (InstanceConfig.getInstance().getType() != 1)
                    OrganizationIdSequencer.initializeAll();

                if (TeamworkServerConfig.getModule().getConfigured() && TeamworkServerConfig.getModule().getEnabled()) {
                    TeamworkServerConfig.startServer(webInfoPath);
                } else if (InstanceConfig.instanceType == InstanceType.Publication) {
                    LicenseManager2.getInstance().init(new File(webInfoPath));
                }
                if (dbPatcher != null)
                    dbPatcher.runBackgroundPatches(true);

                // Clears the active server and the cached Teamwork module, and closes the current
                // persistence session, before export continues.
                VPServerManager.clearServer();
                TeamworkServerConfig.resetModule();
                VPServerDesignPersistentManager.instance().getSession().close();
                return true;
            } catch (Exception ex) {
                throw ex;
            }
        } else {
            return false;
        }

    }

    /**
     * Each call builds a new root labelled "war" with basePath as its root, for entries taken from
     * the web application folder.
     */
    private ExportRoot createWarArchiver() {
        return new ExportRoot(this, "war", basePath);
    }

    /**
     * DatabaseMigrator writes the records into its migration folder, that folder is zipped into
     * the data archive, and then it is deleted. If zipping throws, the folder is left behind.
     */
    private void exportDatabase(ZipOutputStream dataArchive) throws PersistentException, IOException {
        ErrorLogger.info("Performing Database");
        DatabaseMigrator databaseMigrator = new DatabaseMigrator(basePath);
        databaseMigrator.exportRecords();
        File exportFile = new File(databaseMigrator.getMigrationDir());
        addFileToZip(exportFile, dataArchive, createWarArchiver());
        FileCopier.deleteRecursively(exportFile, (FileFilter) null);
    }

    /**
     * Adds the Teamwork license files for instances other than type 1, then tars the
     * organization's repository folder unless Teamwork is skipped. For local instances it also
     * adds the content-repository database to the tar and the organization's content folder to the
     * content zip. The running entry count is stored on details.
     */
    private void exportTeamwork(ZipOutputStream dataArchive, TarArchiveOutputStream projectsArchive, ZipOutputStream contentRepositoryArchive, ExportDetails details, File exportDir) throws IOException {
        ErrorLogger.info("Performing Teamwork");

        if (InstanceConfig.getInstance().getType() != 1) {
            File[] twLicense = getTeamworkLicenseFiles();
            addFilesToZip(twLicense, dataArchive, createWarArchiver());
        }

        String repositoryFolder = null;
        repositoryFolder = InstanceConfig.getOrganization().getRepositoryFolder();
        // When the repository folder is null or missing, nothing from the repository or the
        // content repository is exported, and details keeps its default entry count.
        if (repositoryFolder != null) {
            File targetFile = new File(repositoryFolder);
            if (targetFile.exists()) {
                if (getSkipTeamwork()) {
                    super.skipTeamworkRepository(details, targetFile);
                } else {
                    if (getExportDisabled()) {
                        // move the Projects folder aside and leave a marker folder in its place
                        File srcProjects = new File(targetFile, "Projects");
                        File dstProjects = new File(exportDir, "Projects_for_export");
                        // The move happens only when the source exists and the destination does
                        // not. A run that finds Projects_for_export already present leaves
                        // Projects where it is.
                        if (srcProjects.exists() && !dstProjects.exists()) {
                            // An atomic move throws if the repository folder and exportDir lie on
                            // different file stores. The exception aborts the whole export.
                            Files.move(srcProjects.toPath(), dstProjects.toPath(), StandardCopyOption.ATOMIC_MOVE);
                            File srcProjectsNew = new File(targetFile, "Projects");
                            // The empty Projects folder with its marker file is what the tar below
                            // records, instead of the moved projects.
                            if (!srcProjectsNew.exists()) {
                                srcProjectsNew.mkdir();
                                FileWriter fileWriter = new FileWriter(new File(srcProjectsNew, "projects_moved.txt"));
                                fileWriter.write("projects_moved");
                                fileWriter.close();
                            }
                        }
                    }
                    // addFileToTar returns the number of entries written. That number starts the
                    // running total stored on details.
                    int entryCount = addFileToTar(targetFile, projectsArchive, new ExportRoot(this, "twrepository", repositoryFolder));
                    details.setEntryCount(entryCount);

                    if (InstanceConfig.getInstance().getType() != 1) {
                        // exports content local database of content repository.
                        File contentRepoConfig = new File(new File(webInfoPath, "node"), "content-repository.conf");
                        if (contentRepoConfig.exists()) {
                            String dbType = null;
                            File dbFile = null;
                            File dataDir = null;
                            FileReader reader = new FileReader(contentRepoConfig);
                            try {
                                JsonParser jsonParser = new JsonParser();
                                JsonObject rootObject = jsonParser.parse(reader).getAsJsonObject();
                                // A missing "database", "type" or "path" key makes these calls
                                // throw, which aborts the export.
                                JsonObject databaseObject = rootObject.get("database").getAsJsonObject();
                                dbType = databaseObject.get("type").getAsString();
                                // The path is always joined onto WEB-INF/node, even when it is
                                // absolute.
                                dbFile = new File(new File(webInfoPath, "node"), databaseObject.get("path").getAsString());
                                if (rootObject.has("dataDir")) {
                                    String dataDirString = rootObject.get("dataDir").getAsString();
                                    // An absolute dataDir is used as it is, and a relative one is
                                    // joined onto WEB-INF/node. For example, "store" becomes
                                    // WEB-INF/node/store. Without the key, WEB-INF/node/data is
                                    // used only if it exists.
                                    if (new File(dataDirString).isAbsolute()) {
                                        dataDir = new File(dataDirString);
                                    } else {
                                        dataDir = new File(new File(webInfoPath, "node"), dataDirString);
                                    }
                                } else {
                                    File dataDirFolder = new File(new File(webInfoPath, "node"), "data");
                                    if (dataDirFolder.exists())
                                        dataDir = dataDirFolder;
                                }
                            } finally {
                                reader.close();
                            }
                            // Only the "nedb" type is copied into the tar. Any other type is
                            // logged and skipped, but the local content below is still exported.
                            if ("nedb".equals(dbType)) {
                                if (dbFile.exists()) {
                                    entryCount += addFileToTar(dbFile, projectsArchive, new ExportRoot(this, "content-repository", dbFile.getAbsolutePath()));
                                    details.setEntryCount(entryCount);
                                } else {
                                    ErrorLogger.warning("Content repository database not found: " + dbFile);
                                }
                            } else {
                                ErrorLogger.warning("Cannot backup content repository database type: " + dbType);
                            }
                            // Add local content to contentRepositoryArchive
                            if (contentRepositoryArchive != null && dataDir != null) {
                                // The content folder is named after the default organization id.
                                // For example, id 3 gives org_3 under dataDir.
                                File orgDir = new File(dataDir, "org_" + InstanceConfig.getDefaultOrganizationId());
                                // The stored count adds the content entries to the tar total,
                                // while the local total itself stays unchanged.
                                if (orgDir.exists())
                                    details.setEntryCount(entryCount + addFileToZip(orgDir, contentRepositoryArchive, new ExportRoot(this, "data", orgDir.getAbsolutePath())));
                            }
                        } else {
                            ErrorLogger.warning("Content repository config not found");
                        }
                    }
                }
            }
        }
    }

    @Override
    protected File[] getTeamworkLicenseFiles() {
        // Lists the WEB-INF entries accepted by ModuleFileFilter. The result is null if
        // webInfoPath is not a readable directory.
        return new File(webInfoPath).listFiles(new ModuleFileFilter(this));
    }

    private void exportFloatingLicense(ZipOutputStream dataArchive) throws IOException {
        ErrorLogger.info("Performing Floating License");
        // Copies the whole WEB-INF/vpfls folder into the data zip under the war root.
        addFileToZip(new File(webInfoPath + "vpfls"), dataArchive, createWarArchiver());
    }

    private void exportUpdateServer(ZipOutputStream dataArchive) {
        ErrorLogger.info("Performing Update Server");
    }

    private void exportElaborView(ZipOutputStream dataArchive) throws IOException {
        ErrorLogger.info("Performing ElaborView");
        // The EV folder sits inside the server's files folder and gets its own "evfiles" root.
        VPServer server = VPServerManager.getServer();
        String f = server.getFilesFolder();
        File evFiles = new File(f, "EV");
        addFileToZip(evFiles, dataArchive, new ExportRoot(this, "evfiles", evFiles.getAbsolutePath()));
    }

    /**
     * Fills details from the stored database settings and from the Teamwork, floating-license and
     * update modules, then writes it as the details.xml entry of the data zip. For instances other
     * than type 1, it throws when live projects exist but the repository folder is missing or
     * empty.
     */
    private void writeDetails(ZipOutputStream zos, ExportDetails details) throws IOException, PersistentException {
        AdDatabaseSettingDTO database = DatabaseSettingsStore.loadSettings(getWebContext());
        details.setDatabaseSettings(database);

        TWModule twModule = TeamworkServerConfig.getModule();
        if (twModule != null && twModule.getEnabled() && twModule.getConfigured()) {
            details.setTeamworkEnabled(true);
            if (InstanceConfig.getInstance().getType() != 1) {
                String twRepository = InstanceConfig.getOrganization().getRepositoryFolder();
                File repoFolder = new File(twRepository);
                boolean hasRepository = false;
                if (repoFolder.exists()) {
                    String[] files = repoFolder.list();
                    hasRepository = files != null && files.length > 0;
                }
                // Counts projects that are not deleted and whose status is not 1. For example, an
                // empty repository folder with two such projects throws, while zero such projects
                // lets the export continue.
                if (!hasRepository) {
                    TWProjectCriteria projectCriteria = new TWProjectCriteria();
                    projectCriteria.Deleted.eq(false);
                    projectCriteria.status.ne((short) 1);
                    projectCriteria.setProjection(Projections.rowCount());
                    int projCount = ((Number) projectCriteria.uniqueResult()).intValue();
                    if (projCount > 0) {
                        throw new FileNotFoundException("Repository not found: " + repoFolder.getAbsolutePath());
                    }
                }
            }
        }
        // Only the floating-license branch sets this flag, so the server mail settings are copied
        // only when that module is enabled and configured.
        boolean writeDetails = false;

        if (InstanceConfig.getInstance().getType() != 1) {
            FLModule flModule = FloatingLicenseManager.getModule();
            if (flModule != null) {
                // getEnabled can return null, and null is treated as disabled.
                if (flModule.getEnabled() != null && flModule.getEnabled() == true && flModule.getConfigured()) {
                    details.setFloatingEnabled(true);
                    writeDetails = true;

                    VPServer server = VPServerManager.getServer();
                    details.setMailAdminEmail(flModule.getMailAdminEmail());
                    Boolean enabled = flModule.getMailEnabled();
                    // mailEnabled is set only when it is true. Otherwise details keeps its own
                    // default.
                    if (enabled != null && enabled.booleanValue())
                        details.setMailEnabled(enabled);
                }
            }
        }

        if (InstanceConfig.getInstance().getType() != 1) {
            UPModule upModule = UpdateServerSetup.getModule();
            if (upModule != null) {
                if (upModule.getEnabled() && upModule.getConfigured()) {
                    details.setUpdateEnabled(true);

                    VPServer server = VPServerManager.getServer();
                    details.setVpsuiteEnabled(upModule.getVpsuite());
                    details.setBpvaEnabled(upModule.getBpva());
                    details.setVpumlEnabled(upModule.getVpuml());
                    details.setAgEnabled(upModule.getAg());
                    details.setUpdateOption(upModule.getUpdate());
                    if (upModule.getInstallerWindows() != null)
                        details.setInstallerWindows(upModule.getInstallerWindows());
                    if (upModule.getInstallerLinux() != null)
                        details.setInstallerLinux(upModule.getInstallerLinux());
                    if (upModule.getInstallerMac() != null)
                        details.setInstallerMac(upModule.getInstallerMac());
                    if (upModule.getInstallerUnix() != null)
                        details.setInstallerUnix(upModule.getInstallerUnix());
                    List<String> bpvaVersions = new ArrayList<String>();
                    List<String> vpsuiteVersions = new ArrayList<String>();
                    List<String> vpumlVersions = new ArrayList<String>();
                    List<String> agVersions = new ArrayList<String>();
                    // Each version goes into at most one list, tested in the order bpva, vpsuite,
                    // vpuml, ag, with null flags treated as false. For example, a version flagged
                    // for both vpsuite and ag lands only in the vpsuite list.
                    UPVersion[] upVersions = new UPVersionCriteria().listUPVersion();
                    for (UPVersion upVersion : upVersions) {
                        String v = upVersion.getVersion();
                        if (upVersion.getBpva() != null && upVersion.getBpva()) {
                            bpvaVersions.add(v);
                        } else {
                            if (upVersion.getVpsuite() != null && upVersion.getVpsuite()) {
                                vpsuiteVersions.add(v);
                            } else if (upVersion.getVpuml() != null && upVersion.getVpuml()) {
                                vpumlVersions.add(v);
                            } else if (upVersion.getAg() != null && upVersion.getAg()) {
                                agVersions.add(v);
                            }
                        }
                    }
                    details.setVpsuiteVersions(vpsuiteVersions.toArray(new String[vpsuiteVersions.size()]));
                    details.setBpvaVersions(bpvaVersions.toArray(new String[bpvaVersions.size()]));
                    details.setVpumlVersions(vpumlVersions.toArray(new String[vpumlVersions.size()]));
                    details.setAgVersions(agVersions.toArray(new String[agVersions.size()]));

                    details.setProxyEnabled(server.getProxyEnabled());
                    details.setProxyHost(server.getProxyHost());
                    // A numeric port is stored as text, and a null port stays null instead of
                    // becoming the string "null".
                    details.setProxyPort(server.getProxyPort() == null ? null : "" + server.getProxyPort());
                    details.setProxyUsername(server.getProxyUsername());
                    details.setProxyPassword(server.getProxyPassword());
                }
            }
        }

        if (writeDetails) {
            VPServer server = VPServerManager.getServer();
            details.setMailHost(server.getMailHost());
            details.setMailPort(server.getMailPort() == null ? null : "" + server.getMailPort());
            details.setMailUsername(server.getMailUsername());
            details.setMailPassword(server.getMailPassword());
        }

        MigrationDetailsReader detailsReader = new MigrationDetailsReader();
        String inputDetails = detailsReader.serialize(details);

        // details.xml is always written as UTF-8, whatever the machine's default charset.
        byte[] arhiveBytes = inputDetails.getBytes("UTF-8");
        zos.putNextEntry(new ZipEntry("details.xml"));
        zos.write(arhiveBytes);
        zos.closeEntry();
    }

    @Override
    protected File getFloatingLicenseFile() {
        // The repository copy is preferred, and the WEB-INF/vpfls copy is the fallback. When
        // neither exists, the missing repository path is returned so that callers' exists() checks
        // fail.
        File floatingLicenseFile = new File(InstanceConfig.getOrganization().getRepositoryFolder(), "vpfls/floatinglicense.keys");
        if (floatingLicenseFile.exists())
            return floatingLicenseFile;
        File webInfLicenseFile = new File(this.basePath + "WEB-INF/vpfls" + "/" + "floatinglicense.keys");
        if (webInfLicenseFile.exists())
            return webInfLicenseFile;
        return floatingLicenseFile;
    }
}
