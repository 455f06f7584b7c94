/*
 * Exports a server installation into archives: recursive helpers copy single files or whole
 * directory trees into a zip or tar stream. Each entry is named from an ExportRoot prefix plus a
 * path relative to that root, and each helper returns how many files it wrote. Subclasses say
 * where the floating and teamwork license keys live, and deleteLicenseKeys removes those keys
 * after an export has copied them. The subclass calls checkServerPorts before opening any archive,
 * and it refuses when no port is configured or a port cannot be bound. Results go to ErrorLogger
 * and the console, and skipTeamworkRepository records repository details in place of archiving it.
 */
package app.export2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.Iterator;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;

import core.paths.ProjectPaths;
import core.io.FileCopier;
import v.AppLog.ErrorLogger;
import common.xml.XmlDocument;
import util.xml.XmlElement;
import core.xml.XmlParser;

public abstract class ServerExporter {
    /**
     * Fixed folder names. In the subclass, warFolder, teamworkRepositoryFolder and
     * elaborviewDbFolder are handed to ExportRoot and become the first segment of archive entry
     * names.
     */
    public static final String warFolder = "war";
    public static final String teamworkRepositoryFolder = "twrepository";
    public static final String contentRepositoryFolder = "content-repository";
    public static final String dataFolder = "data";
    public static final String evfilesFolder = "evfiles";
    public static final String elaborviewDbFolder = "elaborviewdb";

    /**
     * Name of the zip entry written at the archive root, with no prefix, by the subclass's
     * writeDetailsXml.
     */
    public static final String detailsFileName = "details.xml";

    /**
     * Defaults to false; when set, the subclass records repository counts through
     * skipTeamworkRepository in place of copying the repository into the tar.
     */
    private boolean skipTeamwork;
    private boolean exportDisabled = false;

    public boolean getSkipTeamwork() {
        return skipTeamwork;
    }

    public void setSkipTeamwork(boolean b) {
        skipTeamwork = b;
    }

    public boolean getExportDisabled() {
        return exportDisabled;
    }

    public void setExportDisabled(boolean b) {
        exportDisabled = b;
    }

    /**
     * Thin wrapper so both archive helpers build entry names the same way; the third argument to
     * ProjectPaths.getRelativePath is always true here.
     */
    private String RelativePath(String base, String path) {
        return ProjectPaths.getRelativePath(base, path, true);
    }

    /**
     * Sums the file counts of each element; a null array, as File.listFiles returns for an
     * unreadable folder, adds nothing and yields 0.
     */
    protected int addFilesToZip(File[] files, ZipOutputStream zio, ExportRoot root) throws IOException {
        int n = 0;
        if (files != null) {

            for (File file : files) {
                n += addFileToZip(file, zio, root);
            }
        }
        return n;
    }

    /**
     * Returns the number of regular files written: 1 for a file, the recursive total for a
     * directory. Directories themselves get no entry, so an empty folder adds nothing to the zip.
     */
    protected int addFileToZip(File file, ZipOutputStream zio, ExportRoot root) throws IOException {
        // A missing path is skipped quietly, so callers can pass optional files such as
        // updateserver.xml without checking first.
        if (!file.exists())
            return 0;

        int n = 0;
        // Recursion goes through addFilesToZip so that a null listFiles result is handled in one
        // place.
        if (file.isDirectory()) {
            n += addFilesToZip(file.listFiles(), zio, root);
        } else {
            String prefix = root.getPrefix();
            String path = root.getPath();
            String relativePath = RelativePath(file.getAbsolutePath(), path);
            // The entry name is the root prefix, a slash, and the relative path. For example, with
            // prefix "war" and a relative path of WEB-INF/server.properties, the entry becomes
            // war/WEB-INF/server.properties.
            String entryName = prefix + "/" + relativePath;
            zio.putNextEntry(new ZipEntry(entryName));
            FileCopier.copy(file, zio);
            zio.closeEntry();
            n++;
        }

        return n;
    }

    protected int addFilesToTar(File[] files, TarArchiveOutputStream taio, ExportRoot root) throws IOException {
        int n = 0;
        if (files != null) {

            for (File file : files) {
                n += addFileToTar(file, taio, root);
            }
        }
        return n;
    }

    /**
     * Tar version of addFileToZip, with the same counting, missing-file and directory rules.
     */
    protected int addFileToTar(File file, TarArchiveOutputStream taio, ExportRoot root) throws IOException {
        if (!file.exists())
            return 0;

        int n = 0;
        if (file.isDirectory()) {
            n += addFilesToTar(file.listFiles(), taio, root);
        } else {
            String prefix = root.getPrefix();
            String path = root.getPath();
            String relativePath = RelativePath(file.getAbsolutePath(), path);
            String entryName = prefix + "/" + relativePath;

            // The entry is built from the File so its size and modification time come from disk,
            // and only the name is replaced. Names over 100 characters depend on the POSIX
            // long-file mode the caller sets.
            TarArchiveEntry entry = new TarArchiveEntry(file);
            entry.setName(entryName);
            taio.putArchiveEntry(entry);
            FileCopier.copy(file, taio);
            taio.closeArchiveEntry();
            n++;
        }

        return n;
    }

    /**
     * Converts backslashes to slashes and ensures one trailing slash, so callers can append names
     * directly. For example, "C:\srv\app" becomes "C:/srv/app/", and "a/b/" stays unchanged.
     */
    public static String withTrailingSlash(String path) {
        String s = path.replaceAll("\\\\", "/");
        if (!s.endsWith("/")) {
            s += "/";
        }
        return s;
    }

    /**================================================================================================
     * License Key files 삭제
     */
    protected void deleteLicenseKeys() {
        // Runs after the keys have been written into the data zip. The floating key file is
        // removed only if present, and the teamwork list may be null when WEB-INF cannot be
        // listed.
        File floatingLicenseFile = getFloatingLicenseFile();   // WEB-INF/vpfls/floatinglicense.keys"
        if (floatingLicenseFile.exists()) {
            ErrorLogger.log("Delete Floating License Key : " + floatingLicenseFile);
            floatingLicenseFile.delete();
        }

        // WEB-INF 폴더안에 *.zvpl 로 끝나는 파일 모두 삭제 한다
        File[] licenseFiles = getTeamworkLicenseFiles();
        if (licenseFiles != null) {
            for (File f : licenseFiles) {
                ErrorLogger.log("Delete Teamwork License Key : " + f);
                f.delete();
            }
        }
    }

    /**
     * Returns the teamwork key files to export, check and delete; may return null or an empty
     * array.
     */
    protected abstract File[] getTeamworkLicenseFiles();

    /**
     * Returns the floating license key file; it need not exist, and callers check exists().
     */
    protected abstract File getFloatingLicenseFile();

    /**================================================================================================
     * printExportResult
     */
    public void printExportResult(File exportFile, File detailsFile) {
        // 결과 메세지를 출력하는 동안 로거 설정을 바꾸고 끝나면 debug 상태를 되돌린다
        boolean debugState = ErrorLogger.isDebug();
        // Turning debug off and console output on makes the result line appear on the console.
        // Only the debug flag is restored at the end; console output is left on.
        ErrorLogger.setDebug(false);
        ErrorLogger.setConsoleOutput(true);
        // A null exportFile means the caller is reporting a failed export, so both null and a
        // missing file print the failure message pointing at the log file.
        if (exportFile == null || !exportFile.exists()) {
            System.out.println("Export failed. Please check " + ErrorLogger.getLogFile().getName() + ".");
        } else {
            if (detailsFile == null)
                System.out.println(exportFile.getAbsolutePath() + " created.");
            else 
                System.out.println(exportFile.getAbsolutePath() + ", " + detailsFile.getAbsolutePath() + " created.");
        }
        ErrorLogger.setDebug(debugState);
    }

    /**================================================================================================
     * checkServerPorts
     */
    public boolean checkServerPorts(String warInfDir) {
        boolean hasPort = false;
        boolean useCurrentPort = false;

        File warFile = new File(warInfDir);
        // Goes up three levels from WEB-INF. For example, /opt/srv/webapps/ROOT/WEB-INF/ gives
        // ROOT, then webapps, then /opt/srv, where conf/server.xml is looked for.
        File installedRootDir = warFile.getParentFile().getParentFile().getParentFile();

        File serverXmlFile = new File(installedRootDir, "conf/server.xml");
        if (serverXmlFile.exists()) {
                // tomcat 설치 버젼일 경우
            XmlParser xmlParser = new XmlParser();
            XmlDocument server = xmlParser.parse(serverXmlFile);
            // Every Connector with a port attribute under every Service is checked; a connector
            // without one yields -1 and is ignored.
            Iterator iterSerivce = server.getRoot().getChildren("Service");

            // The outer loop also tests useCurrentPort, because the break in the inner loop leaves
            // only the Connector loop. The first busy port therefore stops the whole scan.
            while (!useCurrentPort && iterSerivce.hasNext()) {
                XmlElement service = (XmlElement)iterSerivce.next();
                Iterator iterConector = service.getChildren("Connector");

                while (iterConector.hasNext()) {
                    XmlElement connector = (XmlElement)iterConector.next();

                    // Any non-negative port counts as configured, even if it later turns out to be
                    // in use.
                    int port = connector.getIntAttribute("port", -1);
                    if (port >= 0) {
                        hasPort = true;

                        try {
                            // A successful bind means the port is free; the socket is closed
                            // right after.
                            ServerSocket serverSocket = new ServerSocket(port);
                            serverSocket.close();
                        } catch(IOException e) {
                            ErrorLogger.log("Port " + port + " in use, please shutdown server.");
                            useCurrentPort = true;
                            // One busy port is enough to refuse the export, so the remaining
                            // connectors of this service are not probed.
                            break;
                        }
                    }
                }
            }

            // Closed after the scan, whether or not a busy port was found.
            xmlParser.close();

        } 
        else {
            // 서버가 아니라 war 로 웹앱을 실행할 경우
            File configFile = new File(installedRootDir, "VPTeamwork_port.properties");
            // Without this file nothing sets hasPort, so the method logs that no port was found
            // and returns false.
            if (configFile.exists()) {
                try {
                    Properties properties = new Properties();
                    FileInputStream fins = new FileInputStream(configFile);
                    properties.load(fins);
                    fins.close();

                    String port = properties.getProperty("start_port");
                    if (port != null && !"".equals(port.trim())) {
                        // A value that is not a number throws NumberFormatException, which the
                        // outer catch logs. hasPort stays false, so the check fails.
                        int intPort = Integer.parseInt(port);
                        if (intPort >= 0) {
                            hasPort = true;

                            try {
                                ServerSocket serverSocket = new ServerSocket(intPort);
                                serverSocket.close();
                            } catch(IOException e) {
                                ErrorLogger.log("Port " + intPort + " in use, please shutdown server.");
                                useCurrentPort = true;
                            }
                        }
                    }

                } catch (Exception e) {
                    // Errors reading the file or parsing the port are logged here rather than
                    // thrown; the outcome is then decided by the flags set so far.
                    ErrorLogger.error(e);
                }
            } 
        }

        // Returns true only when at least one port was found and every probed port could be bound.
        // The "not found" message is logged only when no port was found, since a busy port has
        // already been logged.
        if (!hasPort || useCurrentPort) {
            if (!hasPort) {
                ErrorLogger.log("Server port does not found.");
            }
            return false;
        }

        return true;
    }

    public void printBuildInfo() {
        ErrorLogger.log("Build Number: 20260628");
        // Reports the JVM's maximum heap in whole megabytes, using integer division twice.
        ErrorLogger.log("Xmx: " + (int) (Runtime.getRuntime().maxMemory() / 1024 / 1024) + "MB");
    }
        
    /**
     * @param twRepositoryDir   서버 내의 Teamwork Repository 디렉터리
     */
    public void skipTeamworkRepository(ExportDetails details, File twRepositoryDir) {
        ErrorLogger.log("Skip export Teamwork repository");
        
        // Marks the export as data-only and stores the repository's absolute path, so the details
        // record where the unexported repository lives.
        details.setDataExportOnly(true);
        details.setRepositoryFolder(twRepositoryDir.getAbsolutePath());
        
        // Project Count만 기록한다
        int projectCount = 0;
        File projectsFolder = new File(twRepositoryDir, "Projects");
        if (projectsFolder.exists()) {
            // Counts every direct child of Projects, files and folders alike. It stays 0 if the
            // folder is missing or list() returns null.
            String[] childs = projectsFolder.list();
            if (childs != null) {
                projectCount = childs.length;
            }
        }
        details.setProjectCount(projectCount);
    }

}
