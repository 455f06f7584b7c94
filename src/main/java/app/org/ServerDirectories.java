/*
 * Singleton holding the temporary, log and data directories. Each is either set explicitly through
 * setDirectories, which also creates it, or built lazily under WEB-INF on the first getter call
 * with a non-null context and cached afterwards. createTempFile places new temporary files in the
 * temporary directory and returns null after logging on failure.
 */
package app.org;

import v.AppLog.ErrorLogger;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletContext;

public class ServerDirectories {
    /**
     * Created at class load; the private constructor leaves this as the only instance.
     */
    private static ServerDirectories INSTANCE = new ServerDirectories();
    private File tmpDir;
    private File logDir;
    private File filesDir;

    private ServerDirectories() {
    }

    public static ServerDirectories getInstance() {
        return INSTANCE;
    }

    public File createTempFile(ServletContext servletContext) {
        File dir = getTmpDir(servletContext);
        if (dir == null) {
            ErrorLogger.logException(new IOException("Temporary directory is not set"));
            return null;
        }
        // mkdirs runs on every call, so the folder is recreated if it was removed after caching.
        dir.mkdirs();
        File f;

        try {
            f = File.createTempFile("vpserver", ".tmp", dir);
        } catch (IOException ex) {
            ErrorLogger.logException(ex);
            return null;
        }
        return f;
    }

    public File getTmpDir(ServletContext servletContext) {
        // Once cached, later contexts are ignored; with a null context and nothing cached the
        // result is null.
        if (tmpDir == null && servletContext!=null)
            tmpDir = buildTmpDir(servletContext);
        return tmpDir;
    }

    public File buildTmpDir(ServletContext servletContext) {
        // Example: if getRealPath("/WEB-INF") returns /srv/app/WEB-INF, the result is
        // /srv/app/WEB-INF/tmp.
        return new File(servletContext.getRealPath("/WEB-INF") + "/tmp");
    }

    public File getLogDir(ServletContext servletContext) {
        if (logDir == null && servletContext!=null)
            logDir = buildLogDir(servletContext);
        return logDir;
    }

    public File buildLogDir(ServletContext servletContext) {
        return new File(servletContext.getRealPath("/WEB-INF") + "/log");
    }

    public File getFilesDir(ServletContext servletContext) {
        if (filesDir == null && servletContext!=null)
            filesDir = buildFilesDir(servletContext);
        return filesDir;
    }

    public File buildFilesDir(ServletContext servletContext) {
        return new File(servletContext.getRealPath("/WEB-INF") + "/files");
    }

    /**
     * Replaces any cached directories, so later getters return these regardless of context; the
     * mkdirs results are not checked.
     */
    public void setDirectories(String tmp, String log, String files) {
        tmpDir    = new File(tmp);
        logDir    = new File(log);
        filesDir  = new File(files);

        tmpDir.mkdirs();
        logDir.mkdirs();
        filesDir.mkdirs();
    }
}
