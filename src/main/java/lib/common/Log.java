package lib.common;

import v.AppLog.ErrorLogger;

/** The server log under the name some callers use; writes through {@link ErrorLogger}. */
public final class Log {

	private Log() {
	}

	public static void error(Throwable t) {
		ErrorLogger.error(t);
	}

	public static void error(String message) {
		ErrorLogger.error(message);
	}

	public static void logException(Throwable t) {
		ErrorLogger.logException(t);
	}

	public static void warn(String message) {
		ErrorLogger.warn(message);
	}

	public static void debug(String message) {
		ErrorLogger.debug(message);
	}

	public static void logMessage(String message) {
		ErrorLogger.logMessage(message);
	}
}
