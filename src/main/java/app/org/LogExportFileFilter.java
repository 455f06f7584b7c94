package app.org;

import java.io.File;
import java.io.FilenameFilter;

class LogExportFileFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        // Accepts vp*.log, ldap*.log, and names matching LOG_FILE_PATTERN such as
        // "selritia_log_3.log".
        return (name.startsWith("vp") && name.endsWith(".log")) || (name.startsWith("ldap") && name.endsWith(".log")) || name.matches(LogExportServlet.LOG_FILE_PATTERN);
    }

}
