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

	/** The header of a project's log: the user (left out when null) and the time in milliseconds. */
	public static String createCheckinHeader(String user, long time) {
		StringBuilder header = new StringBuilder();
		if (user != null) {
			header.append(CHECK_IN_USER).append('=').append(user).append('\n');
		}
		header.append(CHECK_IN_TIME).append('=').append(time).append('\n');
		return header.toString();
	}
}
