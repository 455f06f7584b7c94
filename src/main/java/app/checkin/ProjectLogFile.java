package app.checkin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.Properties;

import core.dto.ProjectLogSink;
import v.AppLog.ErrorLogger;

/**
 * The log file kept beside the first revision of a project ("name.v1.log"): its header names who
 * checked the project in and when, one "key=value" line each.
 */
public class ProjectLogFile {
	static final String CHECK_IN_USER = "CheckInUser";
	static final String CHECK_IN_TIME = "CheckInTime";
	static final String CHECK_IN_DESCRIPTION = "CheckInDescription";

	private final Charset charset;

	/** A log read in the given charset; null reads it in the platform's, in which it is written. */
	public ProjectLogFile(Charset charset) {
		this.charset = charset == null ? Charset.defaultCharset() : charset;
	}

	/** The header of a project's log: the user (left out when null) and the time in milliseconds. */
	public static String createCheckinHeader(String user, long time) {
		StringBuilder header = new StringBuilder();
		if (user != null) {
			header.append(CHECK_IN_USER).append('=').append(user).append('\n');
		}
		header.append(CHECK_IN_TIME).append('=').append(time).append('\n');
		return header.toString();
	}

	/**
	 * Reads the check-in header of the log at path (resolved against folder when relative and a
	 * folder is given). The header is the only part the server writes, so the flags choosing the
	 * other parts of a client's log select nothing more. Null when the file cannot be read.
	 */
	public ProjectLogSink readProjectLog(File folder, String path, int revision, boolean... parts) {
		File f = new File(path);
		if (folder != null && !f.isAbsolute()) {
			f = new File(folder, path);
		}
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(f); Reader r = new InputStreamReader(in, charset)) {
			p.load(r);
		} catch (IOException e) {
			ErrorLogger.error(e);
			return null;
		}
		ProjectLogSink log = new ProjectLogSink();
		log.setCheckInUserName(p.getProperty(CHECK_IN_USER));
		log.setCheckInDescription(p.getProperty(CHECK_IN_DESCRIPTION));
		try {
			log.setCheckInTime(Long.parseLong(p.getProperty(CHECK_IN_TIME, "0").trim()));
		} catch (NumberFormatException e) {
			log.setCheckInTime(0);
		}
		return log;
	}
}
