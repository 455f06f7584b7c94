/*
 * Exports a web-application installation into VPServerExport/vpserver_data.zip and
 * VPServerExport/vpserver_project.tar.gz, relative to the working directory. exportWebApp locates
 * the install and stores webAppDir and webInfDir, which every later helper reads, then checks the
 * server ports and picks one of two paths. Without WEB-INF/server.properties, only teamwork data
 * is exported and the details type is 2. With it, the license settings must check out, and the
 * floating license, update server, elaborview data and server properties are added too, with type
 * 1. Configuration, keys and elaborview data go into the zip, while the teamwork repository goes
 * into the gzipped tar; after details.xml is written the license keys are deleted.
 */
package app.export2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;

import install.InstallContextBuilder;
import core.io.FileCopier;
import v.AppLog.ErrorLogger;

/**================================================================================================================================
 * VPTeamwork Server Migration Tool
 */
public class WebAppExporter extends ServerExporter {  
    /**
     * Absolute install path with forward slashes and a trailing slash, set by exportWebApp before
     * any helper runs; webInfDir is this value plus "WEB-INF/".
     */
    private String webAppDir;
    private String webInfDir;
 
    /**
     * Returns true only when an export path completed and the data zip exists afterwards. Any
     * exception is logged and yields false, and the result line is printed in every case.
     */
    public boolean exportWebApp(String webAppPath, boolean isDebug) {
        ErrorLogger.setDebug(isDebug);
        super.printBuildInfo();

        File dataFile = null;
        File projectFile = null;
        ZipOutputStream zio = null;
        TarArchiveOutputStream taio = null;

        boolean exportOk = false;

        // A null or missing install directory skips everything and only logs the failure.
        File warFile = InstallContextBuilder.findInstallDir(webAppPath);
        if (warFile != null && warFile.exists()) {
            webAppDir = withTrailingSlash(warFile.getAbsolutePath());
            webInfDir = webAppDir + "WEB-INF/";

            try {
                // port가 사용중이거나 없을 경우 export 하지 않는다
                if (super.checkServerPorts(webInfDir)) {
                    // Both names are fixed, so repeated runs write to the same two files.
                    dataFile = new File("VPServerExport/vpserver_data.zip");
                    projectFile = new File("VPServerExport/vpserver_project.tar.gz");

                    // Existing output is never overwritten; if either archive is already present,
                    // the run stops without creating anything.
                    if (dataFile.exists() || projectFile.exists()) {
                        ErrorLogger.log("File already exists: " + dataFile.getAbsolutePath() + " or " + projectFile.getAbsolutePath());
                    }
                    else {
                        // The presence of server.properties selects the path: without it, only a
                        // teamwork key is required and only teamwork data is exported.
                        if (!new File(webInfDir + "server.properties").exists()) {
                            if(hasTeamworkLicense()) {
                                dataFile.getParentFile().mkdirs();
                                // The tar goes through GZIP with UTF-8 entry names, and the POSIX
                                // long-file mode allows repository paths longer than 100
                                // characters.
                                taio = new TarArchiveOutputStream(new GZIPOutputStream(new FileOutputStream(projectFile)), "UTF-8");   // gz
                                taio.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
                                // The zip is opened after the tar, but both exist before any
                                // export step, so the finally block can close whichever was
                                // created.
                                zio = new ZipOutputStream(new FileOutputStream(dataFile));

                                ExportDetails exportDetails = new ExportDetails();
                                exportTeamwork(zio, taio, exportDetails);
                                // Type 2 marks the teamwork-only export in details.xml.
                                writeDetailsXml(zio, 2, exportDetails);
                                // Keys are deleted only after they have been copied into the zip
                                // and details.xml is written. An exception earlier skips this step
                                // and leaves the keys in place.
                                deleteLicenseKeys();
                                exportOk = true;
                            } 
                        } 
                        else {
                            // A false result has already been logged by checkLicenses, and no
                            // archive is created in that case.
                            if (checkLicenses()) {
                                dataFile.getParentFile().mkdirs();
                                taio = new TarArchiveOutputStream(new GZIPOutputStream(new FileOutputStream(projectFile)), "UTF-8");   // gz
                                taio.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
                                zio = new ZipOutputStream(new FileOutputStream(dataFile));

                                ExportDetails exportDetails = new ExportDetails();
                                exportTeamwork(zio, taio, exportDetails);
                                exportFloatingLicense(zio);
                                exportUpdateServer(zio);
                                exportElaborView(zio);
                                exportServerProperties(zio);
                                // Type 1 marks the full export; details.xml is written last so it
                                // reflects the entry count set by exportTeamwork.
                                writeDetailsXml(zio, 1, exportDetails);

                                deleteLicenseKeys();
                                exportOk = true;
                            } 
                        }
                    }
                }

            } catch (Exception e) {
                ErrorLogger.error(e);
            } finally {
                // The tar is closed first and each close is guarded separately, so a failure
                // closing one stream still lets the other close.
                if (taio != null)
                    try{ taio.close(); }catch(IOException ex){ ErrorLogger.error(ex); }
                if (zio != null)
                    try{ zio.close(); }catch(IOException ex){ ErrorLogger.error(ex); }
            }

        } else {
            ErrorLogger.log("WebApp folder does not found.");
        }

        // The data zip is reported only on success; passing null makes printExportResult print the
        // failure message. The tar.gz file is not mentioned in the output.
        super.printExportResult(exportOk ? dataFile : null, null);
        if (exportOk && dataFile != null && dataFile.exists())
            return true;
        else
            return false;
    }

    /**================================================================================================
     * Floating License, Teamwork 가 활성화된 상태에 라이센스가 있는지 체크한다
     */
    private boolean checkLicenses() throws Exception {
        // Only called when server.properties exists; a read failure propagates and ends the export
        // through the caller's catch.
        File serverPropertyFile = new File(webInfDir + "server.properties");
        Properties properties = new Properties();
        FileInputStream ins = new FileInputStream(serverPropertyFile);
        properties.load(ins);
        ins.close();

        // Each setting is checked independently, and the method returns true when neither setting
        // is on.
        boolean exportLicenseActivated = getBooleanProperty(properties, "license_activated");
        boolean teamworkActivated = getBooleanProperty(properties, "teamwork_activated");

        // When the floating license is marked active, its key file must exist or the export is
        // refused.
        if (exportLicenseActivated) {
            // Floating License 가 설치된 경우 라이센스 존재 체크를 한다
            File floatingLicenseFile = getFloatingLicenseFile();
            if (!floatingLicenseFile.exists()) {
                ErrorLogger.log("Floating License Key does not found");
                return false;
            }
        }
        if (teamworkActivated) {
            // Teamwork 가 설치된 경우 라이센스 존재 체크를 한다
            File[] licenseFiles = getTeamworkLicenseFiles();
            if (licenseFiles == null || licenseFiles.length < 1) {
                ErrorLogger.log("Teamwork License Key does not found");
                return false;
            }
        }

        return true;
    }

    /**
     * The teamwork-only path's license check: at least one key file is needed, and both a null and
     * an empty list count as missing.
     */
    private boolean hasTeamworkLicense() {
        File[] licenseFiles = getTeamworkLicenseFiles();
        if (licenseFiles == null || licenseFiles.length < 1) {
            ErrorLogger.log("Teamwork License Key does not found");
            return false;
        }
        return true;
    }

    /**
     * Returns false when the property is absent.
     */
    private boolean getBooleanProperty(Properties properties, String propName) {        
        String value = properties.getProperty(propName);
        if (value != null) {
            // parseBoolean ignores case and returns false for anything other than "true". For
            // example, " TRUE " becomes true after trim, while "yes" or "1" give false.
            return Boolean.parseBoolean(value.trim());
        } else {
            return false;
        }
    }

    /**
     * Entries added with this root take the warFolder prefix, and their paths are computed against
     * webAppDir.
     */
    private ExportRoot newWarRoot() {       
        return new ExportRoot(this, warFolder, webAppDir);
    }    

    // *.zvpl file list
    @Override
    protected File[] getTeamworkLicenseFiles() {
        // Lists WEB-INF through LicenseFileFilter and returns listFiles' result unchanged, so it
        // is null if the folder cannot be listed.
        File[] files = new File(webInfDir).listFiles(new LicenseFileFilter(this));
        return files;
    }

    /**================================================================================================
     * Teamwork
     */
    private void exportTeamwork(ZipOutputStream zio, TarArchiveOutputStream taio, ExportDetails exportDetails) throws IOException {
        ErrorLogger.log("Performing Teamwork");

        // Without this properties file, nothing teamwork-related is exported, and the entry count
        // is never set.
        File twConfigFile = new File(webAppDir, "WEB-INF/VPTeamwork.properties");
        if (twConfigFile.exists()) {
            // Export Teamwork License keys(*.zvpl)
            addFilesToZip(getTeamworkLicenseFiles(), zio, newWarRoot());
            addFileToZip(twConfigFile, zio, newWarRoot());     

            // repository 경로를 알기 위해 VPTeamwork.properties를 읽는다
            String twRepository = null;
            Properties twProp = new Properties();
            try {
                FileInputStream ins = new FileInputStream(twConfigFile);
                twProp.load(ins);
                ins.close();
                // A failed read leaves twRepository null, and the repository is then skipped
                // without stopping the export.
                twRepository = twProp.getProperty("repository");
            } catch (IOException ex) {
                ErrorLogger.error(ex);
            }

            // repository Folder(twrepository)
            if (twRepository != null) {
                File repositoryFolder = new File(twRepository);
                if (repositoryFolder.exists()) {
                    if (getSkipTeamwork()) {
                        super.skipTeamworkRepository(exportDetails, repositoryFolder);
                    }
                    else {
                        // The repository path itself is the root, so entries become twrepository/
                        // followed by the path inside the repository. The returned number of files
                        // is stored as the entry count.
                        int entryCount = addFileToTar(repositoryFolder, taio, new ExportRoot(this, teamworkRepositoryFolder, twRepository));
                        exportDetails.setEntryCount(entryCount);                
                    }
                }
            }
        }
    }

    /**================================================================================================
     * Floating License
     */
    private void exportFloatingLicense(ZipOutputStream zio) throws IOException {
        ErrorLogger.log("Performing Floating License");
        // The whole vpfls folder is added, including floatinglicense.keys, which deleteLicenseKeys
        // later removes from disk.
        File folder = new File(webInfDir + "vpfls");   // WEB-INF/vpfls
        addFileToZip(folder, zio, newWarRoot());
    }

    /**================================================================================================
     * Update Server
     */
    private void exportUpdateServer(ZipOutputStream zio) throws IOException {
        ErrorLogger.log("Performing Update Server");
        File updateServer = new File(webInfDir + "updateserver.xml");   // WEB-INF/updateserver.xml

        addFileToZip(updateServer, zio, newWarRoot());
    }

    /**================================================================================================
     * ElaborView
     */
    private void exportElaborView(ZipOutputStream zio) throws IOException {
        ErrorLogger.log("Performing ElaborView");
        // Exported whole if present; a missing folder adds nothing.
        File evRepository = new File(webInfDir + "elaborview");
        addFileToZip(evRepository, zio, newWarRoot());

        // 현재의 DB type을 구하기 위해서 annotacian.properties를 읽는다
        File annotacFile = new File(webInfDir + "annotacian.properties");
        if (annotacFile.exists()) {
            addFileToZip(annotacFile, zio, newWarRoot());

            String dbName = null;
            Properties annotacian = new Properties();
            try {
                FileInputStream ins = new FileInputStream(annotacFile);
                annotacian.load(ins);
                ins.close();
                // The value is trimmed before comparison, so " 5" also selects the databaseName
                // lookup. Any other value, or a missing one, exports no separate database.
                String dbType = annotacian.getProperty("database");
                if (dbType != null) {
                    dbType = dbType.trim();
                    if ("5".equals(dbType)) {
                        // DB type 이 5 일 경우에만 db 경로를 알아낸다
                        dbName = annotacian.getProperty("databaseName");
                    }
                }
            } catch (IOException ex) {
                ErrorLogger.error(ex);
            }
            // The database path is taken as given in the properties file and is only added when it
            // exists on disk.
            if (dbName != null) {
                File dbFile = new File(dbName);
                if (dbFile.exists()) {
                    // evRepository 폴더 안에 DB 폴더가 있는 경우 zip에 추가될때 이미 추가되었는지 체크한다
                    if (!FileCopier.contains(evRepository, new File(dbName)))
                        addFileToZip(dbFile, zio, new ExportRoot(this, elaborviewDbFolder, dbName));
                }
            }
               
        }
    }

    /**================================================================================================
     * Server Property
     */
    private void exportServerProperties(ZipOutputStream zio) throws IOException {
        File folder = new File(webInfDir + "server.properties");   // WEB-INF/server.properties
        addFileToZip(folder, zio, newWarRoot());
    }
    
    /**================================================================================================
     * details.xml
     */
    private void writeDetailsXml(ZipOutputStream zio, int type, ExportDetails exportDetails) throws IOException {
        // The type is set on the details just before serializing, so the same ExportDetails
        // instance carries the entry count from exportTeamwork.
        exportDetails.setExportType(type);
        MigrationDetailsReader reader = new MigrationDetailsReader();
        String detailsXml = reader.serialize(exportDetails);
        // details.xml is always written as UTF-8, whatever the machine's default charset.
        byte[] detailsBytes = detailsXml.getBytes("UTF-8");

        // Written at the zip root without a prefix, after all other zip entries on both paths.
        zio.putNextEntry(new ZipEntry(detailsFileName));
        zio.write(detailsBytes);
        zio.closeEntry();
    }


    @Override
    protected File getFloatingLicenseFile() {
        // Always WEB-INF/vpfls/floatinglicense.keys under the install, whether or not the file
        // exists.
        File floatingLicenseFile = new File(webInfDir + "vpfls/" + "floatinglicense.keys");   // "WEB-INF/vpfls/floatinglicense.keys"
        return floatingLicenseFile;
    }

}
