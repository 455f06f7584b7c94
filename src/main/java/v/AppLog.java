/*
 * Static logging entry point: AppLog's methods forward to ErrorLogger, whose logging methods all
 * end in one synchronized write. That write builds a line with time, level and thread name, can
 * add caller frames, and sends the line to the log file, the console or both. The log file, debug,
 * console and stack depth settings are static and shared by all threads. A successful setLogFile
 * turns console copies off, so console output must be switched on after it to keep them.
 * IdGenerator draws random ids and passwords from a SecureRandom, and ResourceLoader opens
 * class-path resources through a single instance.
 */
package v;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The server's log. Messages go to the log file once one is set (see {@link ErrorLogger#setLogFile}),
 * else to the console; debug messages only while debug mode is on.
 */
public final class AppLog {

	private AppLog() {
	}

	/**
	 * A Throwable passed as an Object is still logged with its stack trace, because write(level,
	 * Object) routes it.
	 */
	public static void error(Object message) { ErrorLogger.error(message); }
	public static void error(String message) { ErrorLogger.error(message); }
	public static void error(Throwable t) { ErrorLogger.error(t); }
	public static void error(String message, Throwable t) { ErrorLogger.error(message, t); }
	public static void logError(String message) { ErrorLogger.logError(message); }
	public static void logError(Throwable t) { ErrorLogger.logError(t); }
	public static void logException(Throwable t) { ErrorLogger.logException(t); }
	public static void logException(String message, Throwable t) { ErrorLogger.logException(message, t); }
	public static void severe(String message) { ErrorLogger.severe(message); }
	public static void severe(Throwable t) { ErrorLogger.severe(t); }
	public static void warn(String message) { ErrorLogger.warn(message); }
	public static void warn(Throwable t) { ErrorLogger.warn(t); }
	public static void warn(String message, Throwable t) { ErrorLogger.warn(message, t); }
	public static void info(String message) { ErrorLogger.info(message); }
	public static void info(Object message) { ErrorLogger.info(message); }
	/**
	 * log(String) writes at information level, but both log forms that take a throwable write at
	 * error level.
	 */
	public static void log(String message) { ErrorLogger.log(message); }
	public static void log(Throwable t) { ErrorLogger.log(t); }
	public static void log(String message, Throwable t) { ErrorLogger.log(message, t); }
	/** Prints the current log file to the console. */
	public static void printLog() {
		// With no file set, this is the default path in the working folder, printed only if such a
		// file exists.
		File file = ErrorLogger.getLogFile();
		if (!file.isFile()) {
			return;
		}
		try {
			// Reads the whole file into memory before writing it out.
			System.out.write(Files.readAllBytes(file.toPath()));
			System.out.flush();
		} catch (IOException e) {
			// A read failure goes through the same log, to the file when one is open.
			ErrorLogger.error(e);
		}
	}
	public static void debug(String message) { ErrorLogger.debug(message); }
	public static void debug(Object message) { ErrorLogger.debug(message); }
	public static void debug(Throwable t) { ErrorLogger.debug(t); }
	public static void debugException(Throwable t) { ErrorLogger.debugException(t); }
	/**
	 * trace is plain debug output: it is dropped unless debug mode is on.
	 */
	public static void trace(String message) { ErrorLogger.debug(message); }
	public static void trace(Throwable t) { ErrorLogger.debug(t); }
	public static boolean isDebugEnabled() { return ErrorLogger.isDebugEnabled(); }

	/** The log itself: levels, the log file, the debug and console switches. */
	public static final class ErrorLogger {

		/**
		 * write compares levels by reference, so only these constants should be passed as levels.
		 */
		private static final String DEBUG = "DEBUG", INFO = "INFO", WARN = "WARN", ERROR = "ERROR";

		/**
		 * logFile and fileOut are read and changed only under the ErrorLogger class lock, which
		 * all static synchronized methods here share.
		 */
		private static File logFile;
		/**
		 * While this is null, every message goes to the console whatever the console flag says.
		 */
		private static PrintStream fileOut;
		private static volatile boolean debug;
		private static volatile boolean engineeringMode;
		/**
		 * Starts on, so messages reach the console before any log file is set.
		 */
		private static volatile boolean console = true;
		/**
		 * Read by write on each message; 0 adds no frames.
		 */
		private static volatile int stackDepth;

		private ErrorLogger() {
		}

		// ---- settings

		/** Writes from now on to the given file (appending); the console gets copies only while console output is on. */
		public static synchronized void setLogFile(String path) {
			File file = new File(path);
			File parent = file.getAbsoluteFile().getParentFile();
			// If the folder cannot be made, opening the stream below fails and the failure is
			// logged.
			if (parent != null) {
				parent.mkdirs();
			}
			try {
				// Appends, flushes on each println, and writes UTF-8; an unsupported encoding is
				// also an IOException and is caught.
				PrintStream next = new PrintStream(new FileOutputStream(file, true), true, "UTF-8");
				// The new stream is opened before the old one is closed, so a failed switch keeps
				// writing to the previous file.
				if (fileOut != null) {
					fileOut.close();
				}
				fileOut = next;
				logFile = file.getAbsoluteFile();
				// Every successful switch turns console copies off again.
				console = false;
			} catch (IOException e) {
				// Logged under the old settings: to the previous file, or to the console.
				write(ERROR, "Cannot open log file " + file, e);
			}
		}

		public static void setFile(String path) { setLogFile(path); }
		public static void setLogFile(File file) { setLogFile(file.getPath()); }

		/** The current log file, or where it would be in the working folder while none is set. */
		public static synchronized File getLogFile() {
			return logFile != null ? logFile : new File("vpserver.log").getAbsoluteFile();
		}

		public static void setDebug(boolean on) { debug = on; }
		public static void setVerbose(boolean on) { debug = on; }
		public static boolean isDebug() { return debug; }
		public static boolean isDebugMode() { return debug; }
		public static boolean isDebugEnabled() { return debug; }

		/** Engineering mode: the second flag also turns debug output on or off. */
		public static void setEngineeringMode(boolean on, boolean withDebug) {
			engineeringMode = on;
			// Overwrites debug even when engineering mode is being turned off.
			debug = withDebug;
		}

		public static boolean isEngineeringMode() { return engineeringMode; }

		/** Console output: copies of every message go to the console (always so while no log file is set). */
		public static void setConsoleOutput(boolean on) { console = on; }
		public static void setConsoleMode(boolean on) { console = on; }
		public static void setEnabled(boolean on) { console = on; }
		/**
		 * Reports the console flag only; messages still reach the file whatever it says.
		 */
		public static boolean isEnabled() { return console; }

		/** For tools run by hand: console output on, and debug output as given. */
		public static void configure(boolean withDebug) {
			console = true;
			debug = withDebug;
		}

		/** Number of caller frames added below each later message (0: none). */
		public static void setStackDepth(int depth) { stackDepth = Math.max(0, depth); }

		/** The console stream of the tools. */
		public static PrintStream out() { return System.out; }

		// ---- errors

		public static void error(Object message) { write(ERROR, message); }
		/**
		 * Every alias in this group writes at error level. The throwable-only forms use the
		 * throwable's toString as the line and print its stack trace after it.
		 */
		public static void error(String message) { write(ERROR, message, null); }
		public static void error(Throwable t) { write(ERROR, null, t); }
		public static void error(String message, Throwable t) { write(ERROR, message, t); }
		public static void e(String message) { write(ERROR, message, null); }
		public static void e(Throwable t) { write(ERROR, null, t); }
		public static void e(String message, Throwable t) { write(ERROR, message, t); }
		public static void c(Throwable t) { write(ERROR, null, t); }
		public static void logError(Object message) { write(ERROR, message); }
		public static void logError(String message) { write(ERROR, message, null); }
		public static void logError(Throwable t) { write(ERROR, null, t); }
		public static void logError(String message, Throwable t) { write(ERROR, message, t); }
		public static void logErrorItem(Object item) { write(ERROR, item); }
		public static void logException(Throwable t) { write(ERROR, null, t); }
		public static void logException(String message, Throwable t) { write(ERROR, message, t); }
		public static void logThrowable(Throwable t) { write(ERROR, null, t); }
		public static void logStackTrace(Throwable t) { write(ERROR, null, t); }
		public static void logDetails(Throwable t) { write(ERROR, null, t); }
		public static void logFailure(String message) { write(ERROR, message, null); }
		public static void logFailure(Throwable t) { write(ERROR, null, t); }
		public static void logFailure(String message, Throwable t) { write(ERROR, message, t); }
		public static void logFatal(String message) { write(ERROR, message, null); }
		public static void logFatal(Throwable t) { write(ERROR, null, t); }
		public static void severe(String message) { write(ERROR, message, null); }
		public static void severe(Throwable t) { write(ERROR, null, t); }
		public static void severe(String message, Throwable t) { write(ERROR, message, t); }
		public static void logSevere(String message) { write(ERROR, message, null); }
		public static void logSevere(Throwable t) { write(ERROR, null, t); }
		public static void errorMessage(String message) { write(ERROR, message, null); }
		public static void logErrorMessage(String message) { write(ERROR, message, null); }
		public static void report(Throwable t) { write(ERROR, null, t); }
		public static void report(String message, Throwable t) { write(ERROR, message, t); }

		// ---- warnings

		public static void warn(Object message) { write(WARN, message); }
		/**
		 * Warnings, like errors, go to standard error on the console.
		 */
		public static void warn(String message) { write(WARN, message, null); }
		public static void warn(Throwable t) { write(WARN, null, t); }
		public static void warn(String message, Throwable t) { write(WARN, message, t); }
		public static void warning(String message) { write(WARN, message, null); }
		public static void warning(Throwable t) { write(WARN, null, t); }
		public static void logWarning(String message) { write(WARN, message, null); }
		public static void logWarning(Throwable t) { write(WARN, null, t); }
		public static void logWarning(String message, Throwable t) { write(WARN, message, t); }
		public static void warnException(Throwable t) { write(WARN, null, t); }
		public static void warnException(String message, Throwable t) { write(WARN, message, t); }
		public static void warnMessage(String message) { write(WARN, message, null); }
		public static void logWarningMessage(String message) { write(WARN, message, null); }
		public static void logIgnored(Throwable t) { write(WARN, null, t); }
		public static void logMinorException(Throwable t) { write(WARN, null, t); }

		// ---- information

		public static void info(Object message) { write(INFO, message); }
		/**
		 * Information messages go to standard output on the console.
		 */
		public static void info(String message) { write(INFO, message, null); }
		public static void info(Throwable t) { write(INFO, null, t); }
		public static void info(String message, Throwable t) { write(INFO, message, t); }
		public static void infoException(Throwable t) { write(INFO, null, t); }
		public static void logInfo(String message) { write(INFO, message, null); }
		public static void logMessage(String message) { write(INFO, message, null); }
		public static void notice(String message) { write(INFO, message, null); }
		public static void logNotice(String message) { write(INFO, message, null); }
		/** A message at information level; a throwable at error level. */
		public static void log(Object message) { write(message instanceof Throwable ? ERROR : INFO, message); }
		public static void log(String message) { write(INFO, message, null); }
		public static void log(Throwable t) { write(ERROR, null, t); }
		public static void log(String message, Throwable t) { write(ERROR, message, t); }

		// ---- debug (written only in debug mode)

		public static void debug(Object message) { write(DEBUG, message); }
		public static void debug(String message) { write(DEBUG, message, null); }
		public static void debug(Throwable t) { write(DEBUG, null, t); }
		public static void debug(String message, Throwable t) { write(DEBUG, message, t); }
		public static void d(String message) { write(DEBUG, message, null); }
		public static void d(Throwable t) { write(DEBUG, null, t); }
		public static void logDebug(String message) { write(DEBUG, message, null); }
		public static void logDebug(Throwable t) { write(DEBUG, null, t); }
		public static void debugException(Throwable t) { write(DEBUG, null, t); }
		public static void trace(String message) { write(DEBUG, message, null); }
		public static void trace(Throwable t) { write(DEBUG, null, t); }

		// ---- writing

		private static void write(String level, Object message) {
			// A Throwable keeps its stack trace this way; any other object becomes its
			// String.valueOf text, so null logs as "null".
			if (message instanceof Throwable) {
				write(level, null, (Throwable) message);
			} else {
				write(level, String.valueOf(message), null);
			}
		}

		/**
		 * Synchronized so that a message's line and stack trace stay together and fileOut cannot
		 * change during a write.
		 */
		private static synchronized void write(String level, String message, Throwable t) {
			// Debug messages are dropped here, after the caller has already built its message.
			if (level == DEBUG && !debug) {
				return;
			}
			StringBuilder line = new StringBuilder();
			// Line layout: date and time to the millisecond, the level, the thread name in
			// brackets, then the text.
			line.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()))
					.append(' ').append(level).append(" [").append(Thread.currentThread().getName()).append("] ");
			// The message wins over the throwable's toString; with neither, the text is "null".
			line.append(message != null ? message : t != null ? String.valueOf(t) : "null");
			if (stackDepth > 0) {
				// Frames start inside this method. Frames of AppLog and of its nested classes are
				// skipped, so with depth 2 the caller's frame and the one below it follow, each on
				// its own tab-indented "at" line.
				StackTraceElement[] frames = new Throwable().getStackTrace();
				int shown = 0;
				for (StackTraceElement frame : frames) {
					if (frame.getClassName().startsWith(AppLog.class.getName())) {
						continue;
					}
					line.append(System.lineSeparator()).append("\tat ").append(frame);
					if (++shown == stackDepth) {
						break;
					}
				}
			}
			// The file gets every line first; the console also gets it when no file is open or
			// console copies are on.
			if (fileOut != null) {
				fileOut.println(line);
				if (t != null) {
					t.printStackTrace(fileOut);
				}
			}
			if (fileOut == null || console) {
				// Errors and warnings go to standard error, information and debug to standard
				// output.
				PrintStream out = level == ERROR || level == WARN ? System.err : System.out;
				out.println(line);
				if (t != null) {
					t.printStackTrace(out);
				}
			}
		}
	}

	/** Random ids: 16 letters and digits, the length of the ids kept in the database. */
	public static final class IdGenerator {

		private static final char[] CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
		/**
		 * One shared generator serves every id and password.
		 */
		private static final SecureRandom RANDOM = new SecureRandom();
		private static final int ID_LENGTH = 16;

		private IdGenerator() {
		}

		/**
		 * Each alias draws a fresh random value of the same length; ids are not compared with
		 * earlier ones.
		 */
		public static String newId() { return random(ID_LENGTH); }
		public static String nextId() { return random(ID_LENGTH); }
		public static String next() { return random(ID_LENGTH); }
		public static String generate() { return random(ID_LENGTH); }
		public static String generateId() { return random(ID_LENGTH); }
		public static String generateVpId() { return random(ID_LENGTH); }
		public static String nextTwId() { return random(ID_LENGTH); }
		public static String generateReportId() { return random(ID_LENGTH); }

		/** A random initial password for a user created without one. */
		public static String newPassword() { return random(ID_LENGTH); }
		public static String nextPassword() { return random(ID_LENGTH); }
		public static String generatePassword() { return random(ID_LENGTH); }

		private static String random(int length) {
			char[] out = new char[length];
			for (int i = 0; i < length; i++) {
				// nextInt returns an index from 0 up to the table length minus one, so each
				// position takes one of the listed characters.
				out[i] = CHARS[RANDOM.nextInt(CHARS.length)];
			}
			return new String(out);
		}
	}

	/** Resources on the class path of the web application. */
	public static final class ResourceLoader {

		/**
		 * Created when the class loads; instance() always returns this object.
		 */
		private static final ResourceLoader INSTANCE = new ResourceLoader();

		private ResourceLoader() {
		}

		public static ResourceLoader instance() {
			return INSTANCE;
		}

		/** Opens the resource (a path on the class path, without a leading slash). */
		public InputStream openResource(String path) throws IOException {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			// The thread's context class loader is preferred; AppLog's own loader is used only
			// when the thread has none.
			InputStream in = (loader != null ? loader : AppLog.class.getClassLoader()).getResourceAsStream(path);
			if (in == null) {
				// A missing resource throws instead of returning null, so callers get either an
				// open stream, which they must close, or an exception.
				throw new FileNotFoundException(path);
			}
			return in;
		}
	}
}
