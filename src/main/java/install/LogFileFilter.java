/*
 * Selects log files by name alone, ignoring the directory.
 */
package install;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts "vp*.log", "ldap*.log" and names such as "selritia_123.log",
 * "node-1_selritia_crash_5.log" or "selritia_log_7.log".
 */
class LogFileFilter implements FilenameFilter {

	final InstallServiceImpl owner;
	
	/*package*/ LogFileFilter(InstallServiceImpl installServiceImpl) {
		owner = installServiceImpl;
	}

	@Override
	public boolean accept(File dir, String name) {
		// The prefix checks are case-sensitive. The pattern accepts an optional
		// letter-digit-hyphen prefix ending in an underscore, then the fixed word, an optional
		// _crash or _log, then an underscore, digits and .log.
		return (name.startsWith("vp") && name.endsWith(".log"))
			|| (name.startsWith("ldap") && name.endsWith(".log"))
			|| name.matches("^([a-zA-Z0-9][a-zA-Z0-9\\-]*_)?postmania(_crash|_log)?_[0-9]+\\.log$");
	}

}
