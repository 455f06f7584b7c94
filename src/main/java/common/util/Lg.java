package common.util;

import app.ldap.sync.LdapLog;
import v.AppLog.ErrorLogger;

/**
 * The short log calls of the LDAP code: every line goes to ldap.log (and the buffer of a running
 * sync); errors also go to the server log, debug lines only while debug logging is on.
 */
public final class Lg {

	private Lg() {
	}

	public static void l(String message) {
		LdapLog.log(message);
	}

	/** A failure: its stack trace goes to ldap.log and to the server log. */
	public static void l(Throwable t) {
		java.io.StringWriter trace = new java.io.StringWriter();
		t.printStackTrace(new java.io.PrintWriter(trace));
		LdapLog.log(trace.toString());
		ErrorLogger.error(t);
	}

	public static void e(String message) {
		LdapLog.log(message);
		ErrorLogger.error(message);
	}

	public static void d(String message) {
		if (ErrorLogger.isDebugEnabled()) {
			LdapLog.log(message);
		}
	}
}
