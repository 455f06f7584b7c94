package app.checkin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.Properties;

import core.dto.ProjectLogSink;
import v.AppLog.ErrorLogger;

/**
 * The log file (".log") kept beside the first revision of a project: it starts with the check-in
 * header (user, time and description, as "key=value" lines) written when the project is imported.
 */
public class ProjectLogFile {
	private static final String USER = "checkInUser";
	private static final String TIME = "checkInTime";
	private static final String DESCRIPTION = "checkInDescription";

	private final Charset charset;

	/** A log read in the given charset; null reads it in the platform's, in which it is written. */
	public ProjectLogFile(Charset charset) {
		this.charset = charset == null ? Charset.defaultCharset() : charset;
	}

	/** The header of a log of a check-in by the user at that time. */
	public static String createCheckinHeader(String checkInUser, long checkInTime) {
		Properties p = new Properties();
		if (checkInUser != null) {
			p.setProperty(USER, checkInUser);
		}
		p.setProperty(TIME, Long.toString(checkInTime));
		StringWriter w = new StringWriter();
		try {
			p.store(w, null);
		} catch (IOException e) {
			ErrorLogger.error(e);
			return null;
		}
		return w.toString();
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
		log.setCheckInUserName(p.getProperty(USER));
		log.setCheckInDescription(p.getProperty(DESCRIPTION));
		try {
			log.setCheckInTime(Long.parseLong(p.getProperty(TIME, "0").trim()));
		} catch (NumberFormatException e) {
			log.setCheckInTime(0);
		}
		return log;
	}
}
