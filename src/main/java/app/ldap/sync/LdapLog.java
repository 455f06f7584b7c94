/*
 * Appends timestamped lines to ldap.log in the application's log directory and also copies them
 * into an in-memory buffer for threads that registered one. The file is opened lazily on the first
 * log call, rotated at that point if it exceeds 1 MB, and then kept open. Per-thread buffers and
 * marks live in two maps keyed by thread id, each guarded by its own lock.
 */
package app.ldap.sync;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import v.AppLog.ErrorLogger;

public class LdapLog {

	public static final long MAX_LOG_BYTES = 1024 * 1024;	// 1MB

	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private static boolean initialized = false;

	public static File logFile;

	private static PrintWriter writer;

	/**
	 * Keyed by Thread.getId(); log appends only for the calling thread, so startBuffer must
	 * receive the id of the thread that will do the logging.
	 */
	private static Map<Long, StringBuffer> buffers = new HashMap<Long, StringBuffer>();

	/**
	 * A per-thread flag set by markThread; a missing entry reads as false.
	 */
	private static Map<Long, Boolean> threadMarks = new HashMap<Long, Boolean>();

	public static void startBuffer(long thread) {
		synchronized (buffers) {
			// Replaces any earlier buffer for the same thread; the initial capacity is
			// MAX_LOG_BYTES characters.
			buffers.put(thread, new StringBuffer((int) MAX_LOG_BYTES));
		}
	}

	public static StringBuffer getBuffer(long thread) {
		synchronized (buffers) {
			return buffers.get(thread);
		}
	}

	public static void removeBuffer(long thread) {
		synchronized (buffers) {
			buffers.remove(thread);
		}

		synchronized (threadMarks) {
			threadMarks.remove(thread);
		}
	}

	public static void markThread(long thread) {
		synchronized (threadMarks) {
			threadMarks.put(thread, true);
		}
	}

	public static boolean isThreadMarked(long thread) {
		synchronized (threadMarks) {
			Boolean b = threadMarks.get(thread);
			return b != null && b;
		}
	}

	public static synchronized void openLogFile() {
		// only check & load once
		if (initialized)
			return;

		// Set before the try, so a failed open is not retried and writer stays null; log then only
		// fills buffers.
		initialized = true;

		try {
			// find out the log file
			File p = ErrorLogger.getLogFile().getParentFile();
			logFile = new File(p, "ldap.log");

			// rotate the log file if too large, or create it if not exist
			if (logFile.exists()) {
				if (logFile.length() > MAX_LOG_BYTES) {
					// rename the log file
					String fileName = "ldap" + new SimpleDateFormat("yyyyMMdd").format(new Date());
					File newOld = new File(logFile.getParentFile(), fileName + ".log");
					// Finds a free name: ldap<yyyyMMdd>.log first, then the same name with 1, 2
					// and so on before .log.
					int i = 0;
					while (newOld.exists()) {
						newOld = new File(logFile.getParentFile(), fileName + (++i) + ".log");
					}
					logFile.renameTo(newOld);
				}
			} else {
				logFile.createNewFile();
			}

			// init the writer
			writer = new PrintWriter(new FileOutputStream(logFile, true));
		} catch (Throwable t) {
			// log errors only
			ErrorLogger.error("Cannot init ldap.log");
			ErrorLogger.logException(t);
		}
	}

	public static synchronized void log(String log) {
		openLogFile();

		String logS = "[" + DATE_FORMAT.format(new Date()) + "] " + log;
		if (writer != null)  {
			writer.println(logS);
			writer.flush();
		}

		StringBuffer buf = getBuffer(Thread.currentThread().getId());
		if (buf != null) {
			buf.append(logS).append("\n");
		}
	}

	/**
	 * Does not reset initialized, so later openLogFile calls do not reopen the file.
	 */
	public static void close() {
		if (writer != null)  {
			writer.close();
		}
	}
}
