/*
 * Serves the server's logs over GET after an access check: either a zip of the application logs
 * plus recent container logs, or one named file from the log directory. The log directory is the
 * parent folder of ErrorLogger's log file. An AuthorizationException from the check is logged and
 * answered with 403.
 */
package app.org;

import com.vp.vpserver.client.rpc.AuthorizationException;

import v.AppLog.ErrorLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LogExportServlet extends HttpServlet {
    /**
     * Optional prefix of letters, digits and hyphens ending in an underscore, then the fixed word,
     * an optional _crash or _log, then an underscore, digits and .log. Example: the fixed word
     * followed by "_log_3.log" matches, as does the same with "node-1_" in front; names without
     * the digits do not.
     */
    public static final String LOG_FILE_PATTERN = "^([a-zA-Z0-9][a-zA-Z0-9\\-]*_)?postmania(_crash|_log)?_[0-9]+\\.log$";

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            // When access is refused, the exception is logged and the response answers 403.
            AccessChecker.checkAccess(request, true);
            File logDirectory = ErrorLogger.getLogFile().getParentFile();
            // Any value, even an empty one, selects zip mode; only a missing parameter falls
            // through to single-file mode.
            if (request.getParameter("zip") != null) {
                response.setHeader("Content-Disposition", "attachment; filename=\"vpserver_log.zip\"");
                response.setContentType("application/zip");
                ServletOutputStream outputStream = response.getOutputStream();
                // Closing this stream at the end finishes the archive and also closes the response
                // stream.
                ZipOutputStream zipOutputStream = new ZipOutputStream(outputStream);
                File[] logFiles = logDirectory.listFiles(new LogExportFileFilter());
                if (logFiles != null) {
                    for (File file : logFiles) {
                        // An IOException from one of these files propagates out of doGet, whereas
                        // the container logs below are logged and skipped one by one.
                        addFileToZip(file, zipOutputStream);
                    }
                }
                // add tomcat logs
                String realPath = getServletContext().getRealPath("/");
                if (realPath != null) {
                    // Example: a real path of /srv/tc/webapps/app gives /srv/tc/webapps here, its
                    // parent /srv/tc, and addLogs then reads /srv/tc/logs.
                    File file = new File(realPath).getParentFile();
                    if (file != null) {
                        addLogs(file.getParent(), zipOutputStream);
                    }
                }
                zipOutputStream.close();
            } else {
                // A missing "file" parameter answers 400.
                String fileName = request.getParameter("file");
                if (fileName == null) {
                    response.sendError(HttpServletResponse.SC_BAD_REQUEST);
                    return;
                }
                File requestedFile = new File(logDirectory, fileName);
                if (requestedFile.exists()) {
                    // Compares canonical forms, so the file must sit directly in the log
                    // directory. Example: "x.log" passes, while "sub/x.log" or "../conf/x" resolve
                    // to another parent and get 403.
                    if (!logDirectory.getCanonicalPath().equals(requestedFile.getCanonicalFile().getParent())) {
                        response.sendError(HttpServletResponse.SC_FORBIDDEN);
                        return;
                    }
                    response.setHeader("Content-Disposition", "attachment; filename=\"" + requestedFile.getName() + "\"");
                    response.setContentType("text/plain");
                    ServletOutputStream outputStream = response.getOutputStream();
                    FileInputStream fileInputStream = new FileInputStream(requestedFile);
                    try {
                        byte[] tmp = new byte[8192];
                        int len;
                        // Stops at the first read returning 0 or -1; the response stream is closed
                        // inside the try while the file stream is closed in the finally.
                        while ((len = fileInputStream.read(tmp)) > 0) {
                            outputStream.write(tmp, 0, len);
                        }
                        outputStream.close();
                    } finally {
                        fileInputStream.close();
                    }
                } else {
                    // A missing file is answered with 403 as well, not with 404.
                    response.sendError(HttpServletResponse.SC_FORBIDDEN);
                }
            }
        } catch (AuthorizationException ex) {
            ErrorLogger.logError("ExportVPLogServlet: " + ex.getMessage());
            response.sendError(HttpServletResponse.SC_FORBIDDEN);
        }
    }

    /**
     * Does nothing if the logs folder is absent; each of the five prefixes is handled
     * independently.
     */
    private void addLogs(String catalinaHome, ZipOutputStream zipOutputStream) {
        File logsDir = new File(catalinaHome, "logs");
        if (logsDir.exists()) {
            addLogsWithPrefix(logsDir, "admin.", zipOutputStream);
            addLogsWithPrefix(logsDir, "catalina.", zipOutputStream);
            addLogsWithPrefix(logsDir, "host-manager.", zipOutputStream);
            addLogsWithPrefix(logsDir, "localhost.", zipOutputStream);
            addLogsWithPrefix(logsDir, "manager.", zipOutputStream);
        }
    }

    private void addLogsWithPrefix(File logsDir, String prefix, ZipOutputStream zipOutputStream) {
        File[] logs = logsDir.listFiles(new PrefixLogFileFilter(prefix));
        if (logs != null) {
            // After sorting with the comparator only the first three are added; min keeps count
            // within range when fewer exist, and zero files adds nothing.
            Arrays.sort(logs, new ReverseFileNameComparator());
            int count = Math.min(3, logs.length);
            for (int i = 0; i < count; i++) {
                try {
                    addFileToZip(logs[i], zipOutputStream);
                } catch (IOException e) {
                    ErrorLogger.logException(e);
                }
            }
        }
    }

    private void addFileToZip(File file, ZipOutputStream zipOutputStream) throws IOException {
        // The entry takes only the file name, so every file lands at the root of the archive.
        ZipEntry entry = new ZipEntry(file.getName());
        zipOutputStream.putNextEntry(entry);
        try {
            byte[] tmp = new byte[8192 * 10];
            FileInputStream fileInputStream = new FileInputStream(file);
            try {
                int len = fileInputStream.read(tmp);
                while (len > 0) {
                    zipOutputStream.write(tmp, 0, len);
                    len = fileInputStream.read(tmp);
                }
            } finally {
                fileInputStream.close();
            }
        } finally {
            // closeEntry runs in the finally, so the entry is closed even when opening or reading
            // the file fails.
            zipOutputStream.closeEntry();
        }
    }
}
